/*
 * Creates the CheckboxGridView_ViewBinding for a grid view and its source, returned as the
 * Unbinder for clearing those bindings.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckboxGridView_ViewBinder implements ViewBinder<CheckboxGridView> {
	@Override public Unbinder bind(Finder finder, CheckboxGridView target, Object source) {
		return new CheckboxGridView_ViewBinding<>(target, finder, source);
	}
}
