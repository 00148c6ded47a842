package com.priradex.eilo.ui.discover;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.open;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.discover_preferences.DiscoverPreferencesFragment;
import com.priradex.eilo.ui.item_detail.ItemDetailFragment;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.util.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Test
    public void editedPreferencesGiveActivitiesExhibitorsAndPromoters() throws Exception {
        MainActivity main = start(false, null).get();
        DiscoverFragment discover = open(main, R.id.nav_discover, DiscoverFragment.class);
        click(discover.getView().findViewById(R.id.discover_preferences_fab));
        View preferences = content(main, DiscoverPreferencesFragment.class).getView();
        click(text(preferences, "Textile"));
        click(text(preferences, "Tourism"));
        click(preferences.findViewById(R.id.discover_preferences_accept_button));
        // The saved sectors are lower-case codes, in the same order as the labels were clicked.
        assertEquals(Arrays.asList("textile", "tourism"), new PreferenceHandler(main).getSectors());

        View tabs = content(main, DiscoverFragment.class).getView();
        click(row(tabs, "Talk: textile innovation"));
        assertEquals("Talk: textile innovation", content(main, ItemDetailFragment.class).getPoi().getName());
        // After back, a new view is taken from the content, because the one taken before the
        // detail opened may no longer be on screen.
        main.onBackPressed();
        tabs = content(main, DiscoverFragment.class).getView();
        // Here text returns null because no view shows the opening ceremony under these sectors.
        assertNull(text(tabs, "Opening ceremony"));

        // A TabLayout's first child holds the tab views, so children 1 and 2 of it are the second
        // and third tabs.
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.discover_tab_layout)).getChildAt(0);
        click(tabStrip.getChildAt(1));
        row(tabs, "Tecidos do Norte");
        click(tabStrip.getChildAt(2));
        row(tabs, "Atlantic Tourism Consortium");
    }
}
