/*
 * Lets ButterKnife bind an ExhibitorViewHolder by creating the view binding that fills the
 * holder's views and returns the Unbinder that clears them.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StandAdapter$ExhibitorViewHolder_ViewBinder
  implements ViewBinder<StandAdapter.ExhibitorViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, StandAdapter.ExhibitorViewHolder target, Object source) {
    return new StandAdapter$ExhibitorViewHolder_ViewBinding<>(target, finder, source);
  }
}
