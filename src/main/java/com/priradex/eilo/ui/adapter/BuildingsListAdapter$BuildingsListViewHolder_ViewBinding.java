/*
 * Finds the row's title, body and image views in the source and stores them in the holder's
 * fields. Unbind clears those fields and the target, so a second unbind throws.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class BuildingsListAdapter$BuildingsListViewHolder_ViewBinding<T extends BuildingsListAdapter.BuildingsListViewHolder> implements Unbinder {
  protected T target;

  public BuildingsListAdapter$BuildingsListViewHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type; the quoted text
    // names the field in that error.
    target.title = finder.findRequiredViewAsType(source, R.id.simple_list_row_title, "field 'title'", TextView.class);
    target.body = finder.findRequiredViewAsType(source, R.id.simple_list_row_body, "field 'body'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.simple_list_row_image, "field 'image'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.body = null;
    target.image = null;

    this.target = null;
  }
}
