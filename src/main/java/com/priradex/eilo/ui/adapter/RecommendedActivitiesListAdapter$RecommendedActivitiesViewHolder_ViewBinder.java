/*
 * bind creates a binding object for an activity row holder, which fills the holder's image, four
 * texts and two buttons from the source view and can later null them again.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendedActivitiesListAdapter$RecommendedActivitiesViewHolder_ViewBinder implements ViewBinder<RecommendedActivitiesListAdapter.RecommendedActivitiesViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecommendedActivitiesListAdapter.RecommendedActivitiesViewHolder target, Object source) {
    return new RecommendedActivitiesListAdapter$RecommendedActivitiesViewHolder_ViewBinding<>(target, finder, source);
  }
}
