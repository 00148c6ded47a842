/*
 * ButterKnife calls bind to wire up a PoiViewHolder. It passes the holder, finder and source view
 * to a new PoiViewHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PoisListAdapter$PoiViewHolder_ViewBinder implements ViewBinder<PoisListAdapter.PoiViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PoisListAdapter.PoiViewHolder target, Object source) {
    return new PoisListAdapter$PoiViewHolder_ViewBinding<>(target, finder, source);
  }
}
