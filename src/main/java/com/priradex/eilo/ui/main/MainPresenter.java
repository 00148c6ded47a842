/*
 * Turns drawer choices into Navigator calls and picks the first screen when the main activity
 * starts. It shares the singleton Navigator, giving it the current activity on each attach and
 * clearing it on destroy. initialize follows one start path: the intro when the preferences ask
 * for it, the outdoor map at a location shared in the launching Intent, or the first drawer item.
 * The view's initialized flag keeps that choice from being made again.
 */
package com.priradex.eilo.ui.main;

import android.content.Intent;

import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;
import com.priradex.eilo.util.IntentUtils;
import com.priradex.eilo.util.PreferenceHandler;
import com.google.android.gms.maps.model.LatLng;

public class MainPresenter extends BasePresenter<MainMvpView> {

    private final Navigator navigator;

    public MainPresenter() {
        this.navigator = Navigator.getInstance();
    }

    @Override
    public void attachView(MainMvpView mvpView) {
        super.attachView(mvpView);
        // Each attach hands the Navigator the current activity, so a recreated activity replaces
        // the old one before any screen opens.
        navigator.setActivity(getView().getActivity());
    }

    public void initialize(Intent intent) {
        if (!getView().isInitialized()) {
            // A first run shows the intro; its done comes back here, to the first screen.
            if (new PreferenceHandler(getView().getActivity()).isShowIntro()) {
                navigator.showIntroView();
                // Returns before setInitialized, so the flag stays false and the next initialize
                // call chooses a start screen again.
                return;
            }
            // A non-null LatLng from the launching Intent opens the outdoor map at that point
            // instead of the first drawer item.
            LatLng sharedLocation = IntentUtils.getSharedLocation(intent);
            if (sharedLocation != null) {
                navigator.showOutdoorMapView(sharedLocation);
            } else {
                getView().selectFirstMenuItem();
            }
            getView().setInitialized(true);
        }
    }

    public void destroy() {
        // Leaves the shared Navigator with no activity once this activity ends without recovery.
        navigator.setActivity(null);
    }

    /**
     * Each handler from here on maps one drawer entry to a single Navigator call; MainActivity
     * sets the matching toolbar logo itself.
     */
    public void onNavigationMapItemSelected() {
        navigator.showOutdoorMapView();
    }

    public void onNavigationScheduleItemSelected() {
        navigator.showScheduleView();
    }

    public void onNavigationExhibitorsListItemSelected() {
        navigator.showExhibitorsListView();
    }

    public void onNavigationSponsorsListItemSelected() {
        navigator.showSponsorsListView();
    }

    public void onNavigationInfoItemSelected() {
        navigator.showInfoView();
    }

    public void onNavigationDiscoverItemSelected() {
        navigator.showDiscoverView();
    }

    public void onNavigationDiscoverActivitiesItemSelected() {
        navigator.showDiscoverActivitiesView();
    }

    public void onNavigationPromotersListItemSelected() {
        navigator.showPromotersListView();
    }

    public void onNavigationPointsOfInterestListItemSelected() {
        navigator.showPointsOfInterestListView();
    }

}
