/*
 * Checks that each of four drawer lists leads from a named row to that item's detail, and from the
 * detail's go button to the indoor map with the same item selected. It also checks that the
 * sponsors list shows an error with a retry button while the dashboard is unreachable, and that
 * retrying loads the list once the dashboard is reachable again. goFromList returns to the drawer
 * after each list, so the next list starts from the same state.
 */
package com.priradex.eilo.ui.base;

import static com.priradex.eilo.ui.Drive.backToDrawer;
import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.open;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.ui.exhibitors_list.ExhibitorsListFragment;
import com.priradex.eilo.ui.indoor_map.IndoorMapFragment;
import com.priradex.eilo.ui.item_detail.ItemDetailFragment;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.ui.outdoor_map.OutdoorMapFragment;
import com.priradex.eilo.ui.points_of_interest_list.PointsOfInterestListFragment;
import com.priradex.eilo.ui.promoters_list.PromotersListFragment;
import com.priradex.eilo.ui.sponsors_list.SponsorsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;

/** The exhibitors, sponsors, promoters and points-of-interest lists, each to a detail and from there to the map. */
@RunWith(RobolectricTestRunner.class)
public class PoisListFragmentTest {

    @Test
    public void listsOpenDetailsAndTheMap() throws Exception {
        MainActivity main = start(false, null).get();
        goFromList(main, R.id.nav_exhibitors_list, ExhibitorsListFragment.class, "Nordés Software");
        goFromList(main, R.id.nav_sponsors_list, SponsorsListFragment.class, "Enerxía Verde");
        goFromList(main, R.id.nav_promoters_list, PromotersListFragment.class, "Fairs Association");
        goFromList(main, R.id.nav_points_of_interest_list, PointsOfInterestListFragment.class, "Toilets");
    }

    @Test
    public void serverErrorShowsRetryThatLoadsTheList() throws Exception {
        MainActivity main = start(false, null).get();
        // The outdoor map is reached while the dashboard URL is still the working one, before the
        // cache is cleared and the URL broken.
        content(main, OutdoorMapFragment.class);
        // Nothing kept from earlier runs, and the dashboard out of reach.
        CacheManager.clearCache();
        // The dashboard URL is set through a static call, so it outlives the test unless it is
        // restored; the finally block does that even when an assertion fails.
        ZaltarenLogin.setDashboardUrl("http://127.0.0.1:9");
        try {
            View list = open(main, R.id.nav_sponsors_list, SponsorsListFragment.class).getView();
            TextView retry = (TextView) list.findViewById(R.id.empty_list_view_action_button);
            until(() -> retry.isShown());
            // The empty view's title must be the list error string, not the plain empty-list text.
            assertEquals(main.getString(R.string.list_error_title), ((TextView) list.findViewById(R.id.empty_list_view_title)).getText().toString());
            // The URL is restored before the retry, so the retry's request can reach the dashboard
            // and fill the list.
            ZaltarenLogin.setDashboardUrl(BuildConfig.DASHBOARD_URL);
            click(retry);
            row(list, "Banco do Camiño");
            // Once a row is found, the empty view must be hidden.
            assertFalse(list.findViewById(R.id.list_empty_list_view).isShown());
        } finally {
            ZaltarenLogin.setDashboardUrl(BuildConfig.DASHBOARD_URL);
        }
    }

    /**
     * The row name must be the name of the detail's item and of the indoor point selected on the
     * map, so one string checks all three screens. The caller passes a list fragment class, and
     * the drawer entry must open that class.
     */
    private static void goFromList(MainActivity main, int entry, Class<? extends BaseFragment> list, String name) throws Exception {
        click(row(open(main, entry, list).getView(), name));
        ItemDetailFragment detail = content(main, ItemDetailFragment.class);
        assertEquals(name, detail.getPoi().getName());
        click(detail.getView().findViewById(R.id.item_detail_go_fab));
        IndoorMapFragment map = content(main, IndoorMapFragment.class);
        // The map may select its point after it becomes the content, so the test waits for a
        // selection before comparing names.
        until(() -> map.getSelectedIndoorPoi() != null);
        assertEquals(name, map.getSelectedIndoorPoi().getName());
        backToDrawer(main);
    }
}
