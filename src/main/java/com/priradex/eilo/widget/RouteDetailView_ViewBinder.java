/*
 * Creates the Butterknife binding for a RouteDetailView; the returned Unbinder holds the bound
 * views until unbind is called.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteDetailView_ViewBinder
    implements ViewBinder<RouteDetailView> {
  @Override
  public Unbinder bind(Finder finder, RouteDetailView target, Object source) {
    return new RouteDetailView_ViewBinding<>(target, finder, source);
  }
}
