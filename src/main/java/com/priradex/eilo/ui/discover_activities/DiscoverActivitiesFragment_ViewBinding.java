/*
 * Sets DiscoverActivitiesFragment's bound fields: the recycler view, the empty-list view, the
 * preferences button, and the column count from an integer resource. unbind nulls the three view
 * fields and can run only once; a second call throws.
 */
package com.priradex.eilo.ui.discover_activities;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.EmptyListView;

// Generated code from Butter Knife. Do not modify!
public class DiscoverActivitiesFragment_ViewBinding<T extends DiscoverActivitiesFragment> implements Unbinder {
  protected T target;

  public DiscoverActivitiesFragment_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.activitiesRecyclerView = finder.findRequiredViewAsType(source, R.id.discover_activities_recycler_view, "field 'activitiesRecyclerView'", RecyclerView.class);
    target.emptyListView = finder.findRequiredViewAsType(source, R.id.discover_activities_empty_list_view, "field 'emptyListView'", EmptyListView.class);
    target.discoverPreferencesButton = finder.findRequiredView(source, R.id.discover_preferences_fab, "field 'discoverPreferencesButton'");
    // Read once at bind time, before initActivitiesList uses it as the grid span count.
    target.columns = res.getInteger(R.integer.discover_activities_columns);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activitiesRecyclerView = null;
    target.emptyListView = null;
    // columns is a primitive and keeps its value after unbinding.
    target.discoverPreferencesButton = null;

    this.target = null;
  }
}
