/*
 * Sets a PoiViewHolder's title, summary and image fields from its row view by id, failing with the
 * field name in the message if a view is missing or of the wrong type. unbind nulls the fields and
 * the stored target, so a second call throws IllegalStateException.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class PoisListAdapter$PoiViewHolder_ViewBinding<T extends PoisListAdapter.PoiViewHolder> implements Unbinder {
  protected T target;

  public PoisListAdapter$PoiViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.pois_list_row_title, "field 'title'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.pois_list_row_summary, "field 'summary'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.pois_list_row_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.summary = null;
    target.image = null;

    this.target = null;
  }
}
