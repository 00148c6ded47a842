/*
 * Binds the filter view's RecyclerView from the source view into the target's field. unbind nulls
 * that field and drops the target, so a second unbind throws.
 */
package com.priradex.eilo.widget;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class PoiCategoryFilterView_ViewBinding<T extends PoiCategoryFilterView> implements Unbinder {
  protected T target;

  public PoiCategoryFilterView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails at bind time if the id is absent or not a RecyclerView.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.poi_category_filter_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
