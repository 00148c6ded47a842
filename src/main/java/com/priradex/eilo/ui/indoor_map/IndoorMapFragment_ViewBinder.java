/*
 * Creates the IndoorMapFragment_ViewBinding for a fragment, passing the Resources and Theme of the
 * context the finder gives for the source.
 */
package com.priradex.eilo.ui.indoor_map;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndoorMapFragment_ViewBinder implements ViewBinder<IndoorMapFragment> {
  @Override public Unbinder bind(Finder finder, IndoorMapFragment target, Object source) {
    Context context = finder.getContext(source);
    return new IndoorMapFragment_ViewBinding<>(target, finder, source, context.getResources(), context.getTheme());
  }
}
