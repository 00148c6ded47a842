package com.priradex.eilo.ui.discover_activities;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.base.MvpView;

import java.util.List;

/**
 * The activities tab's view. Unlike the list screens, it can show a restored list without loading.
 */
public interface DiscoverActivitiesMvpView extends MvpView {

    /**
     * Null clears the list.
     */
    void setRecommendedActivities(List<Poi> activities);

    /**
     * The time of the preferences the shown list was made for.
     */
    void setPreferencesUpdateTime(long preferencesUpdateTime);

    long getPreferencesUpdateTime();

    void startAddToCalendarIntent(Poi poi);

    void showLoading(boolean active);

    void showErrorGettingRecommendedActivities();

    void showNoRecommendedActivitiesMessage();

    void hideError();

    /**
     * Lets a retry hide the error only when one is shown.
     */
    boolean isErrorShowed();

}
