/*
 * Looks up the four views of an exhibitor row by resource id when constructed and stores them in
 * the holder's fields. On unbind it nulls them, so the holder no longer refers to the row's views.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RecommendedExhibitorsListAdapter$RecommendedExhibitorViewHolder_ViewBinding<T extends RecommendedExhibitorsListAdapter.RecommendedExhibitorViewHolder> implements Unbinder {
  protected T target;

  public RecommendedExhibitorsListAdapter$RecommendedExhibitorViewHolder_ViewBinding(T target,
      Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if an id is absent or the view has another type, the finder throws
    // and names the field in its message.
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
