package com.priradex.eilo.util;

import android.os.HandlerThread;
import android.os.Process;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Thin wrappers over RxAndroid schedulers.
 */
public class Schedulers {

    private Schedulers() {

    }

    /**
     * Utility method that returns the main thread scheduler
     *
     * @return Main thread scheduler
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Utility method that dispatches a HandlerThread and returns its looper {@link Scheduler}
     *
     * @return Background thread {@link Scheduler}
     */
    public static Scheduler backgroundLooper() {
        HandlerThread backgroundThread = new HandlerThread("EILO-BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        return AndroidSchedulers.from(backgroundThread.getLooper());
    }
}
