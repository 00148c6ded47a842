/*
 * Binds the grid's title TextView and its RecyclerView from the source view into the target's
 * fields when constructed. unbind nulls both fields and drops the target, so a second unbind
 * throws.
 */
package com.priradex.eilo.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class CheckboxGridView_ViewBinding<T extends CheckboxGridView> implements Unbinder {
  protected T target;

  public CheckboxGridView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another type fails here at bind time rather than leaving a null
    // field.
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.checkbox_grid_title, "field 'titleTextView'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.checkbox_grid_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
