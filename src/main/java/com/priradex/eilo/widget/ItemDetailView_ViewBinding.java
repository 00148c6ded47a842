/*
 * Provides the Butter Knife binding for ItemDetailView. The constructor looks up every bound view
 * by id in the source and reads the colour and dimension resources. unbind releases the view
 * references, and a binding can be unbound only once.
 */
package com.priradex.eilo.widget;

import android.content.res.Resources;
import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.priradex.eilo.R;

public class ItemDetailView_ViewBinding<T extends ItemDetailView> implements Unbinder {
  protected T target;

  /**
   * findRequiredView and findRequiredViewAsType fail with an error naming the field when an id is
   * missing from the inflated layout. The AsType variant also checks the view's class.
   */
  public ItemDetailView_ViewBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.buildingDetailHeader = finder.findRequiredView(source, R.id.item_detail_header, "field 'buildingDetailHeader'");
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.item_detail_title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = finder.findRequiredViewAsType(source, R.id.item_detail_subtitle, "field 'subtitleTextView'", TextView.class);
    target.addressTextView = finder.findRequiredViewAsType(source, R.id.item_detail_address, "field 'addressTextView'", TextView.class);
    target.descriptionTextView = finder.findRequiredViewAsType(source, R.id.item_detail_description, "field 'descriptionTextView'", TextView.class);
    target.detailImageView = finder.findRequiredViewAsType(source, R.id.item_detail_image, "field 'detailImageView'", ImageView.class);
    target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.item_detail_thumbnail, "field 'thumbnailImageView'", ImageView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.item_detail_scroll, "field 'scrollView'", NestedScrollView.class);
    target.sponsorTag = finder.findRequiredView(source, R.id.item_detail_sponsor_tag, "field 'sponsorTag'");

    // Colours are resolved against the theme passed in, so theme-dependent colour values follow
    // it.
    target.colorPrimary = Utils.getColor(res, theme, R.color.primary);
    target.colorPrimaryBackground = Utils.getColor(res, theme, R.color.primary_background);
    target.colorPrimaryText = Utils.getColor(res, theme, R.color.primary_text);
    target.colorPrimaryTextDark = Utils.getColor(res, theme, R.color.primary_text_light);
    target.colorSecondaryText = Utils.getColor(res, theme, R.color.secondary_text);
    // getDimensionPixelSize converts the dimension to whole pixels, rounding so that a non-zero
    // size is at least one pixel.
    target.detailImageHeight = res.getDimensionPixelSize(R.dimen.detail_image_height);
    target.detailHeaderPaddingLeft = res.getDimensionPixelSize(R.dimen.detail_header_padding_left);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are nulled; the colour and dimension ints keep their values.
    target.buildingDetailHeader = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.addressTextView = null;
    target.descriptionTextView = null;
    target.detailImageView = null;
    target.thumbnailImageView = null;
    target.scrollView = null;
    target.sponsorTag = null;

    this.target = null;
  }
}
