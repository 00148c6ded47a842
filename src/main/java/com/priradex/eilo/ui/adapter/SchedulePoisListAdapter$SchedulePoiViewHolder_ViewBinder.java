/*
 * Creates the binding for a schedule point-of-interest holder by passing the finder, the holder
 * and the source view to its binding class.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchedulePoisListAdapter$SchedulePoiViewHolder_ViewBinder implements ViewBinder<SchedulePoisListAdapter.SchedulePoiViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SchedulePoisListAdapter.SchedulePoiViewHolder target, Object source) {
    return new SchedulePoisListAdapter$SchedulePoiViewHolder_ViewBinding<>(target, finder, source);
  }
}
