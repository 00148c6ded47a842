/*
 * Builds an EmptyListView_ViewBinding for the given target and source and returns it as the
 * Unbinder.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyListView_ViewBinder implements ViewBinder<EmptyListView> {
	@Override public Unbinder bind(Finder finder, EmptyListView target, Object source) {
		return new EmptyListView_ViewBinding<>(target, finder, source);
	}
}
