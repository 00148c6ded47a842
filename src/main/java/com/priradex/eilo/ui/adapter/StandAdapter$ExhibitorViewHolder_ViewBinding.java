/*
 * Looks up the row's title, body and image views in source and stores them in the holder's fields.
 * unbind sets those fields back to null and drops the holder.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class StandAdapter$ExhibitorViewHolder_ViewBinding<T extends StandAdapter.ExhibitorViewHolder> implements Unbinder {
  protected T target;

  public StandAdapter$ExhibitorViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing from source or the view has
    // another type.
    target.title = finder.findRequiredViewAsType(source, R.id.simple_list_row_title, "field 'title'", TextView.class);
    target.body = finder.findRequiredViewAsType(source, R.id.simple_list_row_body, "field 'body'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.simple_list_row_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.body = null;
    target.image = null;

    this.target = null;
  }
}
