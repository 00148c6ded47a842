/*
 * Builds the unbinder for a DiscoverPreferencesFragment: it takes the Resources from the context
 * the finder gives for the source and hands them, with the target, to
 * DiscoverPreferencesFragment_ViewBinding.
 */
package com.priradex.eilo.ui.discover_preferences;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverPreferencesFragment_ViewBinder implements ViewBinder<DiscoverPreferencesFragment> {
  @Override
  public Unbinder bind(Finder finder, DiscoverPreferencesFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new DiscoverPreferencesFragment_ViewBinding<>(target, finder, source, res);
  }
}
