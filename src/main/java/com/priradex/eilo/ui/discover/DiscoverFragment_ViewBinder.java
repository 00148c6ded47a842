/*
 * Butter Knife binder for DiscoverFragment. It gets Resources from the source's context and
 * returns a DiscoverFragment_ViewBinding, whose constructor makes the bindings and whose unbind
 * removes them.
 */
package com.priradex.eilo.ui.discover;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DiscoverFragment_ViewBinder implements ViewBinder<DiscoverFragment> {
  @Override
  public Unbinder bind(Finder finder, DiscoverFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new DiscoverFragment_ViewBinding<>(target, finder, source, res);
  }
}
