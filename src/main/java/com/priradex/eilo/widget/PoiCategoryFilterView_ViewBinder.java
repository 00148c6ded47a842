/*
 * Creates a PoiCategoryFilterView_ViewBinding for the given view, finder and source, and returns
 * it as the Unbinder that later releases those bindings.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PoiCategoryFilterView_ViewBinder implements ViewBinder<PoiCategoryFilterView> {
  @Override
  public Unbinder bind(Finder finder, PoiCategoryFilterView target, Object source) {
    return new PoiCategoryFilterView_ViewBinding<>(target, finder, source);
  }
}
