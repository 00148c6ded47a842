/*
 * Drives the recommended-activities screen. initialize either reuses a list the view restored or
 * loads a fresh one, and the row actions go to the navigator or back to the view. Each shown list
 * is paired with the preferences update time it was made for, stored on the view, so a change of
 * preferences forces a reload.
 */
package com.priradex.eilo.ui.discover_activities;

import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.domain.GetRecommendedActivities;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;
import com.priradex.eilo.util.PreferenceHandler;

import java.util.List;

import rx.Subscriber;

/**
 * Recommends the scheduled activities tagged with the sectors and interests chosen in the
 * discover preferences.
 */
public class DiscoverActivitiesPresenter extends BasePresenter<DiscoverActivitiesMvpView> {

    private final Navigator navigator = Navigator.getInstance();
    private GetRecommendedActivities getRecommendedActivities;

    /**
     * A restored list is shown again while the preferences are those it was made for; otherwise
     * the activities are loaded.
     */
    public void initialize(List<Poi> recommendedActivities) {
        PreferenceHandler preferenceHandler = new PreferenceHandler(getView().getApplicationContext());
        // Example: a list restored with time 100, while the saved preferences now have time 250,
        // is reloaded; with matching times it is shown as is, with no request.
        if (recommendedActivities != null
                && getView().getPreferencesUpdateTime() == preferenceHandler.getPreferencesUpdateTime()) {
            showRecommendedActivities(recommendedActivities);
        } else {
            loadRecommendedActivities(preferenceHandler);
        }
    }

    @Override
    public void detachView() {
        unsubscribe(getRecommendedActivities);
        super.detachView();
    }

    public void onDiscoverPreferencesButtonClick() {
        navigator.showDiscoverPreferencesView();
    }

    public void onListItemClick(Poi poi) {
        navigator.showScheduleItemDetailView(poi);
    }

    public void onListItemGoClick(Poi poi) {
        navigator.showMapView(poi);
    }

    public void onListItemAddToCalendarClick(Poi poi) {
        getView().startAddToCalendarIntent(poi);
    }

    public void onRetryActionClick() {
        // hideError runs only when an error is actually shown.
        if (getView().isErrorShowed()) {
            getView().hideError();
        }
        // The preferences are read again, so a retry reflects any new choices.
        loadRecommendedActivities(new PreferenceHandler(getView().getApplicationContext()));
    }

    private void loadRecommendedActivities(PreferenceHandler preferenceHandler) {
        // Taken before the request, so if the preferences change while it runs, the stored time
        // stays old and the next initialize reloads.
        long preferencesUpdateTime = preferenceHandler.getPreferencesUpdateTime();
        getView().showLoading(true);
        getRecommendedActivities = new GetRecommendedActivities(EiloApplication.getZaltarenSdkHandler(),
                preferenceHandler.getSectors(), preferenceHandler.getInterests());
        getRecommendedActivities.execute(new Subscriber<List<Poi>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showErrorGettingRecommendedActivities();
            }

            @Override
            public void onNext(List<Poi> activities) {
                getView().showLoading(false);
                showRecommendedActivities(activities);
                // Only a success records the time; after an error the view keeps its previous
                // time.
                getView().setPreferencesUpdateTime(preferencesUpdateTime);
            }
        });
    }

    private void showRecommendedActivities(List<Poi> activities) {
        // The empty list is still set on the view before the message shows.
        getView().setRecommendedActivities(activities);
        if (activities.isEmpty()) {
            getView().showNoRecommendedActivitiesMessage();
        }
    }
}
