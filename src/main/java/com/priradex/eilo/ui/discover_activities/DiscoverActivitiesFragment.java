/*
 * Shows recommended activities in a grid and keeps the last list, the preferences update time and
 * the button flag across recreation through the saved bundle. onCreate restores those values.
 * onCreateView then binds views, attaches the presenter, builds the adapter and passes the
 * restored list to the presenter's initialize. After that the presenter drives the screen through
 * the view methods: it sets the list, toggles loading, and shows or hides errors, while item and
 * button clicks go back to it. Errors appear either as a full empty-list view or inline in the
 * adapter, depending on whether a list is held.
 */
package com.priradex.eilo.ui.discover_activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.adapter.RecommendedActivitiesListAdapter;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.util.CalendarUtils;
import com.priradex.eilo.widget.EmptyListView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivitiesFragment extends BaseFragment implements DiscoverActivitiesMvpView {

    private static final String TAG = "fragment_discover_activities";

    /**
     * The flag is set on the field, not in arguments, so after recreation it comes only from the
     * saved bundle key written in onSaveInstanceState.
     */
    public static DiscoverActivitiesFragment newInstance(boolean showDiscoverPreferencesButton) {
        DiscoverActivitiesFragment instance = new DiscoverActivitiesFragment();
        instance.showDiscoverPreferencesButton = showDiscoverPreferencesButton;
        return instance;
    }

    private DiscoverActivitiesPresenter presenter = new DiscoverActivitiesPresenter();

    @BindView(R.id.discover_activities_recycler_view)
    RecyclerView activitiesRecyclerView;

    @BindView(R.id.discover_activities_empty_list_view)
    EmptyListView emptyListView;

    @BindView(R.id.discover_preferences_fab)
    View discoverPreferencesButton;
    private boolean showDiscoverPreferencesButton;

    @BindInt(R.integer.discover_activities_columns)
    int columns;
    private GridLayoutManager layoutManager;

    private RecommendedActivitiesListAdapter activitiesListAdapter;
    /**
     * Null means no list has been received; showErrorGettingRecommendedActivities uses this to
     * decide where the error goes.
     */
    private ArrayList<Poi> recommendedActivities = null;
    /**
     * Stays -1 until the presenter sets a time; restoring with this value as the default keeps -1
     * when the key is absent.
     */
    private long preferencesUpdateTime = -1;
    private boolean errorShowed = false;

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // Null on a first creation, in which case the defaults above are kept.
        if (savedInstanceState != null) {
            recommendedActivities = savedInstanceState.getParcelableArrayList("recommended_activities");
            preferencesUpdateTime = savedInstanceState.getLong("preferences_update_time", preferencesUpdateTime);
            // getBoolean defaults to false when the key is missing.
            showDiscoverPreferencesButton = savedInstanceState.getBoolean("show_discover_preferences_button");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_activities, container, false);
        ButterKnife.bind(this, view);

        presenter.attachView(this);

        discoverPreferencesButton.setVisibility(showDiscoverPreferencesButton ? View.VISIBLE : View.GONE);
        discoverPreferencesButton.setOnClickListener(v -> presenter.onDiscoverPreferencesButtonClick());

        // Must run before initialize, because setRecommendedActivities and showLoading use the
        // adapter built here and the presenter may call them from initialize.
        initActivitiesList();

        // Passes the restored list, or null on a fresh start, to the presenter.
        presenter.initialize(recommendedActivities);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null list is stored as null and restores as null, so the error path still sees no
        // list.
        outState.putParcelableArrayList("recommended_activities", recommendedActivities);
        outState.putLong("preferences_update_time", preferencesUpdateTime);
        outState.putBoolean("show_discover_preferences_button", showDiscoverPreferencesButton);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void setRecommendedActivities(List<Poi> activities) {
        // Null clears both the kept copy and the adapter, so a later error shows the full empty
        // view. Otherwise the list is copied into an ArrayList, the type the bundle needs, and the
        // adapter gets the list as passed.
        if (activities == null) {
            recommendedActivities = null;
            activitiesListAdapter.setActivities(null);
        } else {
            recommendedActivities = new ArrayList<>(activities);
            activitiesListAdapter.setActivities(activities);
        }
    }

    @Override
    public void setPreferencesUpdateTime(long preferencesUpdateTime) {
        this.preferencesUpdateTime = preferencesUpdateTime;
    }

    @Override
    public long getPreferencesUpdateTime() {
        return preferencesUpdateTime;
    }

    @Override
    public void startAddToCalendarIntent(Poi poi) {
        startActivity(CalendarUtils.getAddPoiEventIntent(poi));
    }

    private void initActivitiesList() {
        // The span count comes from the columns resource, so a value of 2 puts two items on each
        // row.
        layoutManager = new GridLayoutManager(getContext(), columns);
        activitiesRecyclerView.setLayoutManager(layoutManager);

        // Each of the three item callbacks passes the clicked Poi to its own presenter handler.
        activitiesListAdapter = new RecommendedActivitiesListAdapter(
                getContext(),
                poi -> presenter.onListItemClick(poi),
                poi -> presenter.onListItemGoClick(poi),
                poi -> presenter.onListItemAddToCalendarClick(poi));
        activitiesRecyclerView.setAdapter(activitiesListAdapter);
        activitiesRecyclerView.setHasFixedSize(false);
    }

    @Override
    public void showLoading(boolean active) {
        activitiesListAdapter.showLoading(active);
    }

    @Override
    public void showErrorGettingRecommendedActivities() {
        errorShowed = true;
        // With no list held, the error fills the screen as the empty-list view with a retry
        // action. With a list held, say of five items, those items stay visible and the adapter
        // shows the error and retry inline.
        if (recommendedActivities == null) {
            emptyListView.setTitle(getString(R.string.discover_activities_error_getting_recommended_activities_title));
            emptyListView.setSubtitle(getString(R.string.discover_activities_error_getting_recommended_activities_subtitle));
            emptyListView.setAction(getString(R.string.discover_activities_error_getting_recommended_activities_action), v -> presenter.onRetryActionClick());
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            activitiesListAdapter.showError(getString(R.string.discover_activities_error_getting_recommended_activities_subtitle),
                    getString(R.string.discover_activities_error_getting_recommended_activities_action),
                    v -> presenter.onRetryActionClick());
        }
    }

    @Override
    public void showNoRecommendedActivitiesMessage() {
        emptyListView.setTitle(getString(R.string.discover_activities_no_recommended_activities_title));
        emptyListView.setSubtitle(getString(R.string.discover_activities_no_recommended_activities_subtitle));
        emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        // Hides both error places, because errorShowed does not record which one was used.
        errorShowed = false;
        emptyListView.setVisibility(View.GONE);
        activitiesListAdapter.hideError();
    }

    @Override
    public boolean isErrorShowed() {
        return errorShowed;
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }
}
