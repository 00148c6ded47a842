package com.priradex.eilo.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Picture;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.priradex.eilo.R;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.util.PreferenceHandler;

import org.altbeacon.beacon.service.BeaconService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standins.StandIns;

/** Drives the app from its start as a user would: starts it, runs the main looper until a condition holds, opens drawer entries. */
public final class Drive {

    /** The decor view of the activity on top. */
    public static View screen;

    /** Starts the stand-ins (waiting while another run holds their ports), allows every permission and launches MainActivity. */
    public static ActivityController<MainActivity> start(boolean firstRun, Intent intent) throws Exception {
        for (int i = 0; ; i++) {
            try {
                StandIns.start();
                break;
            } catch (BindException e) {
                if (i > 300) throw e;
                Thread.sleep(1000);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so no permission prompt stops the
        // flow.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Binding AltBeacon's scanning service hands back its real binder, as Android does (Robolectric's default is none).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.buildService(BeaconService.class).create().get().onBind(null));
        // The intro flag is set before launch, since MainActivity reads it when it starts.
        new PreferenceHandler(app).setShowIntro(firstRun);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Set before idling so idle() can draw the new screen.
        screen = main.get().getWindow().getDecorView();
        idle(100);
        return main;
    }

    /** Runs the main looper, with its clock, until the condition holds (20 s at most) and fails if it never does. */
    public static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each step, so one that already holds costs only the
        // final idle(0).
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition never held");
            idle(50);
        }
        // Runs whatever is already due and draws once more after the condition holds.
        idle(0);
    }

    /** Runs the main looper for the time and draws the screen, as a frame would (sheets and drawers settle while drawn). */
    public static void idle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Drawing waits for layout (width above 0); recording into a Picture runs the views'
        // drawing without a real surface.
        if (screen != null && screen.getWidth() > 0) screen.draw(new Picture().beginRecording(screen.getWidth(), screen.getHeight()));
        // Gives background threads time to deliver their results.
        Thread.sleep(10);
    }

    /** The fragment shown in the main content, once it is of the class and has its view. */
    public static <T extends Fragment> T content(FragmentActivity activity, Class<T> type) throws Exception {
        // The fragment can be attached before its view exists, so both are awaited.
        until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_main))
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_main).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.content_main));
    }

    /** Opens the drawer and clicks the entry, as a user does. */
    public static <T extends Fragment> T open(MainActivity main, int entry, Class<T> type) throws Exception {
        // next() may have pointed screen at another activity; drawing goes back to this one.
        screen = main.getWindow().getDecorView();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // A drawer still closing from the previous entry would take the new open.
        until(() -> !drawer.isDrawerVisible(GravityCompat.START));
        // Opened without animation, so the entries show without waiting on it.
        drawer.openDrawer(GravityCompat.START, false);
        // The title is read from the menu, so the search follows the label in the device's
        // language.
        String title = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(entry).getTitle().toString();
        until(() -> text(main.findViewById(R.id.nav_view), title) != null);
        // The click goes to the text's parent, the entry's item view, rather than to the TextView.
        click((View) text(main.findViewById(R.id.nav_view), title).getParent());
        return content(main, type);
    }

    public static void click(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        idle(100);
    }

    /** The first shown TextView under root with the text. */
    public static TextView text(View root, String text) {
        // Only shown views match, so text in a hidden view is passed over; the search is
        // depth-first in child order.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row showing the text, once it is shown. */
    public static View row(View root, String text) throws Exception {
        until(() -> text(root, text) != null);
        View row = text(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** The host's dialog with the tag, while it is shown. */
    public static DialogFragment dialog(Fragment host, String tag) {
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        // Null while the dialog is not added, not yet created or dismissed.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    /** Presses back until the drawer's screen is back. */
    public static void backToDrawer(FragmentActivity activity) throws Exception {
        // At most nine presses; each waits 300 ms so the pop and its transition finish.
        for (int i = 0; activity.getSupportFragmentManager().getBackStackEntryCount() > 0; i++) {
            if (i > 8) throw new AssertionError("back never left " + activity.getSupportFragmentManager().findFragmentById(R.id.content_main));
            activity.onBackPressed();
            idle(300);
        }
    }

    /** The activity started last by the app, built from its recorded intent. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        // Robolectric removes the intent from its queue, so each call returns the next started
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        screen = activity.getWindow().getDecorView();
        return activity;
    }

    /** Touches the host's map at the point (a tap, or a long press) until what it should do is done, zooming in there (as a user would) while other markers are within reach. */
    public static void touchMap(Fragment host, LatLng at, boolean longPress, BooleanSupplier done) throws Exception {
        screen = host.getActivity().getWindow().getDecorView();
        SupportMapFragment mapFragment = (SupportMapFragment) host.getChildFragmentManager().findFragmentById(R.id.google_map);
        // An array lets the map callback assign the map.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(ready -> map[0] = ready);
        // The first touch is at the current zoom; each retry zooms one level in at the point,
        // spreading nearby markers apart.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 20) throw new AssertionError("touch at " + at + " did nothing");
            idle(300);
            // The map callback may not have run yet; the loop waits for it.
            if (map[0] == null) continue;
            if (i > 0) map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(at, map[0].getCameraPosition().zoom + 1));
            idle(300);
            touch(map[0], mapFragment.getView(), at, longPress);
        }
    }

    private static void touch(GoogleMap map, View mapView, LatLng at, boolean longPress) throws Exception {
        Point p = map.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // Both events share down time t; holding 1000 ms outlasts Android's default 500 ms
        // long-press timeout, while 50 ms reads as a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        idle(longPress ? 1000 : 50);
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle(100);
    }
}
