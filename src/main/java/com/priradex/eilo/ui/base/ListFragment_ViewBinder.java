package com.priradex.eilo.ui.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found through the superclass by ButterKnife for every list screen.
 */
public final class ListFragment_ViewBinder implements ViewBinder<ListFragment> {
  /**
   * Binds the three list views of any ListFragment subclass through ListFragment_ViewBinding.
   */
  @Override public Unbinder bind(Finder finder, ListFragment target, Object source) {
    return new ListFragment_ViewBinding<>(target, finder, source);
  }
}
