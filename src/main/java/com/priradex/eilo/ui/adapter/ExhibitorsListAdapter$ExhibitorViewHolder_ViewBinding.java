/*
 * Sets an ExhibitorViewHolder's title, subtitle, summary and image fields from its row view, and
 * clears them on unbind. Each lookup is by id and fails if the view is missing or not of the
 * expected type, naming the field in the message. unbind nulls all four fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class ExhibitorsListAdapter$ExhibitorViewHolder_ViewBinding<T extends ExhibitorsListAdapter.ExhibitorViewHolder> implements Unbinder {
  protected T target;

  public ExhibitorsListAdapter$ExhibitorViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.exhibitors_list_row_title, "field 'title'", TextView.class);
    target.subtitle = finder.findRequiredViewAsType(source, R.id.exhibitors_list_row_subtitle, "field 'subtitle'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.exhibitors_list_row_summary, "field 'summary'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.exhibitors_list_row_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subtitle = null;
    target.summary = null;
    target.image = null;

    this.target = null;
  }
}
