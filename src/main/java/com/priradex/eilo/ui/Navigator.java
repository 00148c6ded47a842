/*
 * Opens every screen of the app from one shared instance bound to the current activity. Whole
 * screens start as new activities through intents. Content screens replace the fragment in the
 * main content area through the activity's support fragment manager. List and map screens replace
 * the content without a back stack entry, while detail screens add one so back returns to the
 * list. The show methods use the activity given to setActivity, so it must be set first.
 */
package com.priradex.eilo.ui;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.augmented_reality.AugmentedRealityActivity;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.ui.discover.DiscoverFragment;
import com.priradex.eilo.ui.discover_activities.DiscoverActivitiesFragment;
import com.priradex.eilo.ui.discover_preferences.DiscoverPreferencesFragment;
import com.priradex.eilo.ui.exhibitors_list.ExhibitorsListFragment;
import com.priradex.eilo.ui.indoor_map.IndoorMapFragment;
import com.priradex.eilo.ui.info.InfoActivity;
import com.priradex.eilo.ui.intro.IntroActivity;
import com.priradex.eilo.ui.item_detail.ItemDetailFragment;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.ui.outdoor_map.OutdoorMapFragment;
import com.priradex.eilo.ui.points_of_interest_list.PointsOfInterestListFragment;
import com.priradex.eilo.ui.promoters_list.PromotersListFragment;
import com.priradex.eilo.ui.schedule.ScheduleFragment;
import com.priradex.eilo.ui.sponsors_list.SponsorsListFragment;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

public class Navigator {

    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * activity.
     */
    private static Navigator instance = null;

    /**
     * Replaced by each setActivity call, so navigation always targets the activity set most
     * recently.
     */
    private FragmentActivity activity;

    private Navigator() {
        // do nothing
    }

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Launches MainActivity as a new activity; no fragment transaction is involved.
     */
    public void showMainView() {
        Intent mainIntent = new Intent().setClass(activity,
                MainActivity.class);
        activity.startActivity(mainIntent);
    }

    public void showIntroView() {
        Intent introIntent = new Intent().setClass(activity,
                IntroActivity.class);
        activity.startActivity(introIntent);
    }

    public void showInfoView() {
        Intent infoIntent = new Intent().setClass(activity,
                InfoActivity.class);
        activity.startActivity(infoIntent);
    }

    public void showScheduleView() {
        putFragment(ScheduleFragment.newInstance(), false);
    }

    /**
     * In a layout that has schedule_item_detail_container, the detail is put into that container
     * and made visible beside the schedule, with no back stack entry. Otherwise it replaces the
     * main content and is added to the back stack.
     */
    public void showScheduleItemDetailView(Poi indoorPoi) {
        BaseFragment fragment = ItemDetailFragment.getInstance(indoorPoi);
        View scheduleItemDetailContainer = activity.findViewById(R.id.schedule_item_detail_container);
        if (scheduleItemDetailContainer != null) {
            putFragment(fragment, R.id.schedule_item_detail_container);
            scheduleItemDetailContainer.setVisibility(View.VISIBLE);
        } else {
            putFragment(fragment, true);
        }
    }

    public void showOutdoorMapView() {
        putFragment(OutdoorMapFragment.newInstance(), false);
    }

    /**
     * Unlike the no-argument and shared-location variants, this one adds a back stack entry, since
     * it is opened from a POI.
     */
    public void showOutdoorMapView(OutdoorPoi outdoorPoi) {
        putFragment(OutdoorMapFragment.newInstance(outdoorPoi), true);
    }

    /**
     * A shared location replaces the content without a back stack entry.
     */
    public void showOutdoorMapView(LatLng sharedLocation) {
        putFragment(OutdoorMapFragment.newInstance(sharedLocation), false);
    }

    public void showIndoorMapView(ZaltarenBuilding zaltarenBuilding) {
        putFragment(IndoorMapFragment.newInstance(zaltarenBuilding), true);
    }

    public void showIndoorMapView(IndoorPoi indoorPoi) {
        putFragment(IndoorMapFragment.newInstance(indoorPoi), true);
    }

    /**
     * Opens the map that holds the POI: the indoor map for an indoor POI, the outdoor one else.
     */
    public void showMapView(Poi poi) {
        // A Poi that is neither an IndoorPoi nor an OutdoorPoi opens nothing.
        if (poi instanceof IndoorPoi) {
            showIndoorMapView((IndoorPoi) poi);
        } else if (poi instanceof OutdoorPoi) {
            showOutdoorMapView((OutdoorPoi) poi);
        }
    }

    /**
     * The augmented reality screen is a separate activity, so these overloads never touch the
     * fragment manager.
     */
    public void showAugmentedRealityView(ZaltarenBuilding zaltarenBuilding) {
        AugmentedRealityActivity.startActivity(activity, zaltarenBuilding);
    }

    public void showAugmentedRealityView(OutdoorPoi outdoorPoi) {
        AugmentedRealityActivity.startActivity(activity, outdoorPoi);
    }

    public void showAugmentedRealityView(IndoorPoi indoorPoi) {
        AugmentedRealityActivity.startActivity(activity, indoorPoi);
    }

    public void showAugmentedRealityView(LatLng sharedLocation) {
        AugmentedRealityActivity.startActivity(activity, sharedLocation);
    }

    public void showExhibitorsListView() {
        putFragment(ExhibitorsListFragment.newInstance(), false);
    }

    /**
     * Exhibitor, sponsor, promoter and point-of-interest details all use the same
     * ItemDetailFragment, pushed onto the back stack.
     */
    public void showExhibitorDetailView(IndoorPoi indoorPoi) {
        putFragment(ItemDetailFragment.getInstance(indoorPoi), true);
    }

    public void showSponsorsListView() {
        putFragment(SponsorsListFragment.getInstance(), false);
    }

    public void showSponsorDetailView(Poi poi) {
        putFragment(ItemDetailFragment.getInstance(poi), true);
    }

    public void showDiscoverView() {
        putFragment(DiscoverFragment.getInstance(), false);
    }

    public void showDiscoverActivitiesView() {
        putFragment(DiscoverActivitiesFragment.newInstance(true), false);
    }

    public void showDiscoverPreferencesView() {
        putFragment(DiscoverPreferencesFragment.getInstance(true), true);
    }

    public void showPromotersListView() {
        putFragment(PromotersListFragment.getInstance(), false);
    }

    public void showPromoterDetailView(Poi poi) {
        putFragment(ItemDetailFragment.getInstance(poi), true);
    }

    public void showPointsOfInterestListView() {
        putFragment(PointsOfInterestListFragment.getInstance(), false);
    }

    public void showPointOfInterestDetailView(Poi poi) {
        putFragment(ItemDetailFragment.getInstance(poi), true);
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Replaces whatever is in content_main and tags the fragment with its own tag. When
     * addToBackstack is true, the back stack entry has the same name, so pressing back restores
     * the replaced fragment.
     */
    private void putFragment(BaseFragment fragment, boolean addToBackstack) {
        if (addToBackstack)
            getFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragment.getFragmentTag())
                    .addToBackStack(fragment.getFragmentTag())
                    .commit();
        else
            getFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragment.getFragmentTag())
                    .commit();
    }

    /**
     * Replaces the fragment in the given container and never adds a back stack entry, so back does
     * not undo it.
     */
    private void putFragment(BaseFragment fragment, @IdRes int contaierId) {
        getFragmentManager().beginTransaction().replace(contaierId, fragment, fragment.getFragmentTag())
                .commit();
    }
}
