/*
 * bind creates a binding object for an error row holder, which fills the holder's message and
 * button from the source view and can later clear them.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendedActivitiesListAdapter$ErrorViewHolder_ViewBinder implements ViewBinder<RecommendedActivitiesListAdapter.ErrorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecommendedActivitiesListAdapter.ErrorViewHolder target, Object source) {
    return new RecommendedActivitiesListAdapter$ErrorViewHolder_ViewBinding<>(target, finder, source);
  }
}
