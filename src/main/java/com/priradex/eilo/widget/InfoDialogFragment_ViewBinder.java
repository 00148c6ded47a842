/*
 * Constructs an InfoDialogFragment_ViewBinding for the fragment and view source, returned as the
 * Unbinder that clears the bound fields.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InfoDialogFragment_ViewBinder implements ViewBinder<InfoDialogFragment> {
	@Override public Unbinder bind(Finder finder, InfoDialogFragment target, Object source) {
		return new InfoDialogFragment_ViewBinding<>(target, finder, source);
	}
}
