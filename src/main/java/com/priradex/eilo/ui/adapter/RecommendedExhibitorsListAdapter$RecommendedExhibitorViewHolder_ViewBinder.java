/*
 * Supplies ButterKnife with a factory that takes a finder and a source view and builds the binding
 * that fills a RecommendedExhibitorViewHolder's title, subtitle, summary and image views.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendedExhibitorsListAdapter$RecommendedExhibitorViewHolder_ViewBinder implements ViewBinder<RecommendedExhibitorsListAdapter.RecommendedExhibitorViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final RecommendedExhibitorsListAdapter.RecommendedExhibitorViewHolder target, Object source) {
    return new RecommendedExhibitorsListAdapter$RecommendedExhibitorViewHolder_ViewBinding<>(target, finder, source);
  }
}
