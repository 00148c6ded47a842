/*
 * Puts a wrapped Service in the foreground, holds a partial wake lock and runs a task that reposts
 * itself every two seconds, each run setting an alarm clock two seconds ahead. One instance wraps
 * one Service. startKeepAlive pairs with stopKeepAlive, and acquireWakeLock pairs with
 * releaseWakeLockAndStopForeground.
 */
package es.zaltaren.sdk.utils.helpers;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

public class ServiceKeepAlive {
    private static final String TAG = ServiceKeepAlive.class.getSimpleName();

    private PowerManager.WakeLock wakeLock;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object, and that thread must have one.
     */
    private final Handler handler = new Handler();
    private final Runnable keepAliveTask = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public final void run() {
            AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with an empty Intent gives the same PendingIntent on each run, so
            // each setAlarmClock call replaces the previous alarm instead of adding one.
            PendingIntent pi = PendingIntent.getBroadcast(service.getApplicationContext(),0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+ ALARM_CLOCK_INTERVAL_MILLIS, pi);
            am.setAlarmClock(ac, pi);
            // The task reposts itself, so the chain keeps running until stopKeepAlive removes it.
            handler.postDelayed(this, ALARM_CLOCK_INTERVAL_MILLIS);
        }
    };
    private Service service;

    /** Interval between two consecutive alarm clock triggers.
     */
    private static final long ALARM_CLOCK_INTERVAL_MILLIS = 2000L;

    public ServiceKeepAlive (Service service) {
        this.service = service;
    }

    public static boolean isServiceRunning(Context context, Class serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Runs a task each ALARM_CLOCK_INTERVAL_MILLIS milliseconds, for API 21+
     */
    public final void startKeepAlive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each call starts another chain, and stopKeepAlive removes every pending post of the
            // task at once.
            handler.post(keepAliveTask);
        }
    }

    public final void startForeground(Notification notification) {
        service.startForeground(191919, notification);
    }

    public final void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyWakelockTag");
        wakeLock.acquire();
    }

    public final void releaseWakeLockAndStopForeground() {
        // wakeLock is set only by acquireWakeLock, which must run first.
        wakeLock.release();
        service.stopForeground(true);
    }

    public final void stopKeepAlive() {
        handler.removeCallbacks(keepAliveTask);
    }
}
