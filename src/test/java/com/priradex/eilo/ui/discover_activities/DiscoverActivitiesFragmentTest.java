/*
 * Checks that the recommended activities list starts empty, showing its no-recommendations title,
 * and that picking the Food preference from the same screen reloads it with "Product tasting"
 * while the opening ceremony stays out. Each Robolectric test starts with fresh preferences, which
 * is why nothing is chosen at first.
 */
package com.priradex.eilo.ui.discover_activities;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.open;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static com.priradex.eilo.ui.Drive.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.discover_preferences.DiscoverPreferencesFragment;
import com.priradex.eilo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverActivitiesFragmentTest {

    @Test
    public void withoutPreferencesTheListIsEmptyUntilSomeAreChosen() throws Exception {
        MainActivity main = start(false, null).get();
        View activities = open(main, R.id.nav_discover_activities, DiscoverActivitiesFragment.class).getView();
        // The empty title is looked up by its string resource, so the check follows the app's own
        // wording.
        until(() -> text(activities, main.getString(R.string.discover_activities_no_recommended_activities_title)) != null);

        click(activities.findViewById(R.id.discover_preferences_fab));
        View preferences = content(main, DiscoverPreferencesFragment.class).getView();
        click(text(preferences, "Food"));
        click(preferences.findViewById(R.id.discover_preferences_accept_button));
        // After accepting, the activities fragment is fetched again as content, and its new view
        // is the one checked.
        View reloaded = content(main, DiscoverActivitiesFragment.class).getView();
        row(reloaded, "Product tasting");
        // With a row present, the list's empty view must no longer be shown.
        assertFalse(reloaded.findViewById(R.id.discover_activities_empty_list_view).isShown());
        assertNull(text(reloaded, "Opening ceremony"));
    }
}
