/*
 * Creates the Butterknife binding for a RouteStepsAdapter.RouteStepViewHolder, filling its
 * instructions and distance fields from the item view passed as source.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteStepsAdapter$RouteStepViewHolder_ViewBinder
    implements ViewBinder<RouteStepsAdapter.RouteStepViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RouteStepsAdapter.RouteStepViewHolder target, Object source) {
    return new RouteStepsAdapter$RouteStepViewHolder_ViewBinding<>(target, finder, source);
  }
}
