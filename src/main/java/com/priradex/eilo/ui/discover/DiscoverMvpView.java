/*
 * View contract for the discover screen; it adds nothing to MvpView.
 */
package com.priradex.eilo.ui.discover;

import com.priradex.eilo.ui.base.MvpView;

public interface DiscoverMvpView extends MvpView {
}
