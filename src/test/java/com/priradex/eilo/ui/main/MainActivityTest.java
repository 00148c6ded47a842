/*
 * Checks the first run and a later run of the main screen. The first run starts with no content
 * fragment and goes through the intro slides. There one sector and one interest are chosen, and
 * the intro hands back to the main activity, which then shows the outdoor map. A later run opens
 * the map straight away. A separate test shows the info slides reached from the drawer header and
 * checks that closing them starts nothing.
 */
package com.priradex.eilo.ui.main;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.next;
import static com.priradex.eilo.ui.Drive.open;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.exhibitors_list.ExhibitorsListFragment;
import com.priradex.eilo.ui.info.InfoActivity;
import com.priradex.eilo.ui.intro.IntroActivity;
import com.priradex.eilo.ui.outdoor_map.OutdoorMapFragment;
import com.priradex.eilo.ui.schedule.ScheduleFragment;
import com.priradex.eilo.util.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunGoesThroughIntroAndPreferencesThenLaterRunOpensTheMap() throws Exception {
        ActivityController<MainActivity> controller = start(true, null);
        MainActivity main = controller.get();
        // On a first run nothing is placed in the content area before the intro.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_main));
        // The main activity is paused, as it would be while the intro is in front.
        controller.pause();
        IntroActivity intro = next(IntroActivity.class);
        // Next is clicked until the done button is shown, so the test does not depend on how many
        // slides come before the choices.
        while (!intro.findViewById(com.github.paolorotolo.appintro.R.id.done).isShown()) {
            click(intro.findViewById(com.github.paolorotolo.appintro.R.id.next));
        }
        click(text(intro.getWindow().getDecorView(), "Technology"));
        click(text(intro.getWindow().getDecorView(), "Networking"));
        click(intro.findViewById(com.github.paolorotolo.appintro.R.id.done));
        PreferenceHandler preferences = new PreferenceHandler(intro);
        assertFalse(preferences.isShowIntro());
        // Technology is saved as a sector and Networking as an interest, each as a lower-case
        // code.
        assertEquals(Collections.singletonList("technology"), preferences.getSectors());
        assertEquals(Collections.singletonList("networking"), preferences.getInterests());
        assertTrue(intro.isFinishing());
        Intent back = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The intent the intro started goes to the existing main activity, which then goes through
        // stop, restart and resume to come back to the front.
        controller.newIntent(back).stop().restart().resume();
        content(main, OutdoorMapFragment.class);
        // Entries opened one right after the other still load.
        open(main, R.id.nav_schedule, ScheduleFragment.class);
        row(open(main, R.id.nav_exhibitors_list, ExhibitorsListFragment.class).getView(), "Galicia Tech");

        // A later run opens the map straight away.
        MainActivity later = start(false, null).get();
        content(later, OutdoorMapFragment.class);
        // Unlike the first run, nothing else is started.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void infoIconShowsTheSlidesWithoutPreferences() throws Exception {
        MainActivity main = start(false, null).get();
        click(main.navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_header_info_icon));
        InfoActivity info = next(InfoActivity.class);
        String[] titles = info.getResources().getStringArray(R.array.intro_slides_titles);
        // Each slide title must be shown. Next is clicked on all but the last slide and done on
        // the last: with three titles, next is clicked at 0 and 1, and done at 2.
        for (int i = 0; i < titles.length; i++) {
            assertTrue(titles[i], text(info.getWindow().getDecorView(), titles[i]) != null);
            click(info.findViewById(i < titles.length - 1 ? com.github.paolorotolo.appintro.R.id.next : com.github.paolorotolo.appintro.R.id.done));
        }
        assertTrue(info.isFinishing());
        // Unlike the intro, closing these slides starts no activity.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
