package com.priradex.eilo.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.intro.IntroActivity;
import com.priradex.eilo.util.PreferenceHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ScreensScratchTest {

    @BeforeClass
    public static void start() throws Exception {
        try { StandIns.start(); } catch (java.net.BindException e) { System.out.println("stand-ins already up elsewhere"); }
    }

    static void idleUntil(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!c.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void firstRunIntroThenScreens() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_main));

        mc.pause().stop();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        dump(intro.getWindow().getDecorView(), "");
        intro.onDonePressed(null);
        assertFalse(new PreferenceHandler(intro).isShowIntro());
        assertTrue(intro.isFinishing());
        Intent back = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        mc.restart().resume();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);
        System.out.println("first: " + main.getSupportFragmentManager().findFragmentById(R.id.content_main));

        int[] items = {R.id.nav_schedule, R.id.nav_exhibitors_list, R.id.nav_sponsors_list, R.id.nav_promoters_list, R.id.nav_points_of_interest_list, R.id.nav_discover, R.id.nav_discover_activities};
        for (int id : items) {
            main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
            idleUntil(() -> {
                Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
                View v = f == null ? null : f.getView();
                if (v == null) return false;
                RecyclerView r = findRecycler(v);
                return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 1 && r.getChildCount() > 0;
            });
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            System.out.println("=== " + f.getClass().getSimpleName());
            dump(f.getView(), "");
        }
    }

    static RecyclerView findRecycler(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }
}
