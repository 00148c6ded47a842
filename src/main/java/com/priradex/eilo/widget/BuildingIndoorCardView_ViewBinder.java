/*
 * Supplies a BuildingIndoorCardView_ViewBinding for a target and its view source, returned as the
 * Unbinder that later releases those bindings.
 */
package com.priradex.eilo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuildingIndoorCardView_ViewBinder implements ViewBinder<BuildingIndoorCardView> {
	@Override public Unbinder bind(Finder finder, BuildingIndoorCardView target, Object source) {
		return new BuildingIndoorCardView_ViewBinding<>(target, finder, source);
	}
}
