/*
 * Creates the binding for a schedule day holder by passing the finder, the holder and the source
 * view straight to its binding class.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchedulePoisListAdapter$ScheduleDayViewHolder_ViewBinder implements ViewBinder<SchedulePoisListAdapter.ScheduleDayViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SchedulePoisListAdapter.ScheduleDayViewHolder target, Object source) {
    return new SchedulePoisListAdapter$ScheduleDayViewHolder_ViewBinding<>(target, finder, source);
  }
}
