/*
 * Hands ButterKnife a MainActivity_ViewBinding for the activity; the returned Unbinder clears its
 * bound views.
 */
package com.priradex.eilo.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
