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
        for (int i = 0; ; i++) { try { StandIns.start(); break; } catch (java.net.BindException e) { if (i > 300) throw e; Thread.sleep(1000); } }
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
        intro.getPager().setCurrentItem(3);
        idleUntil(() -> intro.findViewById(R.id.discover_preferences_container) != null);
        android.widget.CheckBox technology = (android.widget.CheckBox) findText(intro.getWindow().getDecorView(), "Technology");
        android.widget.CheckBox innovation = (android.widget.CheckBox) findText(intro.getWindow().getDecorView(), "Innovation");
        System.out.println("fragments " + intro.getSupportFragmentManager().getFragments());
        technology.performClick();
        System.out.println("checked " + technology.isChecked());
        innovation.performClick();
        dump(intro.getWindow().getDecorView(), "");
        Fragment prefs = null;
        for (Fragment fr : intro.getSupportFragmentManager().getFragments()) if (fr instanceof com.priradex.eilo.ui.discover_preferences.DiscoverPreferencesFragment) prefs = fr;
        intro.onDonePressed(prefs);
        System.out.println("prefs " + new PreferenceHandler(intro).getSectors() + new PreferenceHandler(intro).getInterests());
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
            for (int i = 0; i < 8; i++) { idleUntil(() -> true); Thread.sleep(250); }
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            RecyclerView rv = findRecycler(f.getView());
            System.out.println("=== " + f.getClass().getSimpleName() + " rv=" + rv + " count=" + (rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + (rv == null ? -1 : rv.getChildCount()) + " size=" + f.getView().getWidth() + "x" + f.getView().getHeight());
            dump(f.getView(), "");
        }
    }

    @Test
    public void exhibitorsAlone() throws Exception {
        new PreferenceHandler(RuntimeEnvironment.getApplication()).setShowIntro(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] seq = {R.id.nav_schedule, R.id.nav_exhibitors_list, R.id.nav_sponsors_list, R.id.nav_promoters_list};
        for (int k = 0; k < 4; k++) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(seq[k]));
        for (int i = 0; i < 12; i++) {
            idleUntil(() -> true);
            Thread.sleep(250);
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            RecyclerView rv = f.getView() == null ? null : findRecycler(f.getView());
            System.out.println(k + ":" + i + " " + f + " count=" + (rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " loading=" + (f.getView() == null ? "-" : f.getView().findViewById(R.id.list_loading).getVisibility()));
        }
        }
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = findText(((ViewGroup) v).getChildAt(i), text); if (r != null) return r; }
        return null;
    }

    static RecyclerView findRecycler(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }
}
