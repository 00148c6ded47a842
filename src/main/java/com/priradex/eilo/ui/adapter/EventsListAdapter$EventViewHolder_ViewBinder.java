/*
 * ButterKnife calls bind to wire up an EventViewHolder. It passes the holder, finder and source
 * view to a new EventViewHolder_ViewBinding, which does the view lookups and is returned as the
 * Unbinder.
 */
package com.priradex.eilo.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventsListAdapter$EventViewHolder_ViewBinder implements ViewBinder<EventsListAdapter.EventViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EventsListAdapter.EventViewHolder target, Object source) {
    return new EventsListAdapter$EventViewHolder_ViewBinding<>(target, finder, source);
  }
}
