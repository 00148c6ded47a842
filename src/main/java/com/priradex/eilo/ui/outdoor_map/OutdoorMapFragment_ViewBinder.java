/*
 * Creates the OutdoorMapFragment_ViewBinding for a fragment, passing the Resources and Theme of
 * the context the finder gives for the source.
 */
package com.priradex.eilo.ui.outdoor_map;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OutdoorMapFragment_ViewBinder implements ViewBinder<OutdoorMapFragment> {
  @Override public Unbinder bind(Finder finder, OutdoorMapFragment target, Object source) {
    Context context = finder.getContext(source);
    return new OutdoorMapFragment_ViewBinding<>(target, finder, source, context.getResources(), context.getTheme());
  }
}
