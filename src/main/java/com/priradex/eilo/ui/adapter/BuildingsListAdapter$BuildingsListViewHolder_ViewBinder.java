/*
 * Creates the view binding for a BuildingsListViewHolder, passing the finder and source through so
 * the holder's title, body and image fields receive their views.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuildingsListAdapter$BuildingsListViewHolder_ViewBinder implements ViewBinder<BuildingsListAdapter.BuildingsListViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final BuildingsListAdapter.BuildingsListViewHolder target,
      Object source) {
    return new BuildingsListAdapter$BuildingsListViewHolder_ViewBinding<>(target,
    finder, source);
  }
}
