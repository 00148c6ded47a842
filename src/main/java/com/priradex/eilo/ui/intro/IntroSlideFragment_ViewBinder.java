/*
 * Creates the binding that fills IntroSlideFragment's three views from the source and later clears
 * them.
 */
package com.priradex.eilo.ui.intro;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntroSlideFragment_ViewBinder implements ViewBinder<IntroSlideFragment> {
  @Override
  public Unbinder bind(Finder finder, IntroSlideFragment target, Object source) {
    return new IntroSlideFragment_ViewBinding<>(target, finder, source);
  }
}
