/*
 * Supplies ButterKnife with a factory that takes a finder and a source view and creates the
 * binding that looks up and assigns an ErrorViewHolder's message and button views.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendedExhibitorsListAdapter$ErrorViewHolder_ViewBinder implements ViewBinder<RecommendedExhibitorsListAdapter.ErrorViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final RecommendedExhibitorsListAdapter.ErrorViewHolder target, Object source) {
    return new RecommendedExhibitorsListAdapter$ErrorViewHolder_ViewBinding<>(target, finder, source);
  }
}
