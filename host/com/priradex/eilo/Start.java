/*
 * Drives the app in Robolectric as a user would and captures one screen. start() grants the
 * requested permissions and launches the launcher intent. It then alternates user actions with
 * run(), which advances the main looper, passes each activity the app starts to launch() and
 * redraws the top window until its texts settle. launch() keeps the activity controllers in a list
 * whose last element is the foreground activity that top(), texts() and find() work on. The bitmap
 * that run() drew last is the one saved as the PNG.
 */
package com.priradex.eilo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.paolorotolo.appintro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standins.StandIns;

/**
 * The start command (README): runs the app on the host from its launcher activity, goes past the intro and opens the
 * drawer entry named by -Dentry if given, then prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The Robolectric application under test; its shadow grants permissions and queues the
     * activities the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack of controllers in launch order; launch() keeps each controller in it once and
     * moves the one brought forward to the end.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Redrawn on every pass of run(), so it holds the latest frame. run() always makes at least
     * one pass, so the bitmap is set before start() writes it.
     */
    private Bitmap screen;

    @Test
    public void start() throws Exception {
        StandIns.start();
        // The user allows every permission the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The launcher intent names the entry activity, which gets the same launch handling as any
        // later one.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run();
        // An empty entry skips the intro and drawer steps, and the screen is captured as the app
        // first shows it.
        String entry = System.getProperty("entry", "");
        if (!entry.isEmpty()) {
            // Pages through the intro with its next button until the done button shows. Each click
            // settles the screen through run() before the check repeats.
            while (!top().findViewById(R.id.done).isShown()) {
                click(top().findViewById(R.id.next));
            }
            click(top().findViewById(R.id.done));
            ((DrawerLayout) find(top().getWindow().getDecorView(), DrawerLayout.class)).openDrawer(GravityCompat.START);
            run();
            View drawer = find(top().getWindow().getDecorView(), NavigationView.class);
            // Matches the entry against the untrimmed text of each TextView in the navigation
            // view, exactly and case-sensitively.
            TextView item = (TextView) find(drawer, entry);
            if (item == null) {
                throw new IllegalArgumentException("No drawer entry " + entry + "; the drawer shows:\n" + texts(drawer, new StringBuilder()));
            }
            // The click goes to the TextView's parent, the view that holds the entry, and run()
            // then settles whatever that click starts.
            click((View) item.getParent());
        }
        System.out.print(texts(top().getWindow().getDecorView(), new StringBuilder()));
        // The path is relative to the working directory, and an existing directory is left as it
        // is.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Activity top() {
        // The foreground activity is always the last controller; start() launches one before its
        // first call.
        return activities.get(activities.size() - 1).get();
    }

    /** Starts the intent's activity as Android would: a singleTask one already running comes back to the front. */
    private void launch(Intent intent) throws Exception {
        // The current top is paused before the next activity resumes, as on a device.
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> next = null;
        // Looks up the launch mode from the manifest through PackageManager, which throws when the
        // component isn't declared.
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> running : activities) {
                // Matches by class name and skips finishing instances. If several match, the last
                // one in the list is brought back with the new intent.
                if (running.get().getClass().getName().equals(intent.getComponent().getClassName()) && !running.get().isFinishing()) {
                    next = running.newIntent(intent).restart().resume();
                }
            }
        }
        if (next == null) {
            // With no instance to reuse, builds a fresh activity with the intent and runs it
            // through create, start and resume.
            next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        }
        // Removing before adding moves a reused controller to the top without listing it twice.
        activities.remove(next);
        activities.add(next);
        // A reused activity that was already on top is not stopped. One that finished during the
        // switch is destroyed and dropped from the stack.
        if (previous != null && previous != next) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                activities.remove(previous);
            }
        }
    }

    private void click(View view) throws Exception {
        // run() lets the click's effects happen: posted work, started activities and the redraw.
        view.performClick();
        run();
    }

    /**
     * Runs the main looper with the clock, starting the activities the app asks for and drawing the screen, until
     * the screen's texts stay the same for 2 s (30 s at most).
     */
    private void run() throws Exception {
        // Starts empty so that the first non-empty screen counts as a change and restarts the 2 s
        // wait.
        String shown = "";
        long changed = System.currentTimeMillis();
        long end = changed + 30000;
        // For example, if the texts last change 1.2 s in, the loop ends near 3.2 s. If they keep
        // changing, the 30 s cap ends it.
        while (System.currentTimeMillis() - changed < 2000 && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 50 ms and runs the tasks that come due, so delayed
            // posts and animations progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Takes at most one started intent per pass; any others wait for the following passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
            }
            View decor = top().getWindow().getDecorView();
            screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            String texts = texts(decor, new StringBuilder()).toString();
            if (!texts.equals(shown)) {
                shown = texts;
                changed = System.currentTimeMillis();
            }
            // The stop conditions use wall-clock time, so each pass costs about 50 real
            // milliseconds beyond the looper work.
            Thread.sleep(50);
        }
    }

    /** The texts of the views on the screen, one a line. */
    private static StringBuilder texts(View view, StringBuilder texts) {
        // Only TextViews contribute, trimmed, and whitespace-only texts are dropped.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        // Also requires the view to be shown and partly on screen. Texts are appended in
        // depth-first order, parents before children.
        if (!text.isEmpty() && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            texts.append(text).append('\n');
        }
        // Non-groups fail the loop condition at once, so recursion stops at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** The first view under root that is of the class, or a TextView showing the text. */
    private static View find(View root, Object what) {
        // A Class argument matches by instance check. Anything else matches a TextView whose full
        // text equals it.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && ((TextView) root).getText().toString().equals(what)) {
            return root;
        }
        // Depth-first and parents first, so the first match in drawing order wins, and null comes
        // back when nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
