/*
 * ButterKnife calls bind to wire up an ExhibitorViewHolder. It passes the holder, finder and
 * source view to a new ExhibitorViewHolder_ViewBinding, which looks up the views and is returned
 * as the Unbinder.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExhibitorsListAdapter$ExhibitorViewHolder_ViewBinder implements ViewBinder<ExhibitorsListAdapter.ExhibitorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ExhibitorsListAdapter.ExhibitorViewHolder target, Object source) {
    return new ExhibitorsListAdapter$ExhibitorViewHolder_ViewBinding<>(target, finder, source);
  }
}
