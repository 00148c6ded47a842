/*
 * Butter Knife binder for DiscoverActivitiesFragment. It gets Resources from the source's context,
 * which the binding needs for the column count, and returns a
 * DiscoverActivitiesFragment_ViewBinding that makes the bindings in its constructor.
 */
package com.priradex.eilo.ui.discover_activities;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DiscoverActivitiesFragment_ViewBinder implements ViewBinder<DiscoverActivitiesFragment> {
  @Override
  public Unbinder bind(Finder finder, DiscoverActivitiesFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new DiscoverActivitiesFragment_ViewBinding<>(target, finder, source, res);
  }
}
