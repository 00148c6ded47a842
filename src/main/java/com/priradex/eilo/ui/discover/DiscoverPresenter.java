/*
 * Presenter for the discover screen. It takes the Navigator from Navigator.getInstance() when it
 * is built and turns a preferences button click into a call that shows the discover preferences
 * view.
 */
package com.priradex.eilo.ui.discover;

import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;

public class DiscoverPresenter extends BasePresenter<DiscoverMvpView> {

    private final Navigator navigator;

    public DiscoverPresenter() {
        navigator = Navigator.getInstance();
    }

    public void initialize() {

    }

    public void onDiscoverPreferencesButtonClick() {
        navigator.showDiscoverPreferencesView();
    }
}
