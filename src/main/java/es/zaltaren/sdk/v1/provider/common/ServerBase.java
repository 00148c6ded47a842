/*
 * Shared base for message providers. It holds the building, message builder, listener and latest
 * location, plus the started and active flags that a subclass's worker loop polls each cycle.
 * start2 records the motion mode, setLocation marks a new location for the loop, and waitInterval
 * paces the loop at intervalMs.
 */
package es.zaltaren.sdk.v1.provider.common;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.messages.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;

public abstract class ServerBase {
    private static final String TAG = ServerBase.class.getSimpleName();

    public enum ServerDescriptor {
        CLOUD,
        PHONE,
        ZALTAREN
    }

    /**
     * Volatile because callers change them while a worker thread reads them; started ends the
     * loop, while active only skips work.
     */
    protected volatile boolean started = false;
    protected volatile boolean active = false;
    protected volatile boolean locationUpdated = false;

    protected int intervalMs = 1000;

    protected final BuildingInfo2 buildingModel;
    protected final ZaltarenMessageBuilder packageManager;

    protected Location location;

    protected MessageListener listener;

    protected LocationRequest.MotionMode motionMode;

    protected int sessionId;

    protected ServerBase(BuildingInfo2 buildingModel, ZaltarenMessageBuilder udpPackageManager,
                         MessageListener listener) {
        this.buildingModel = buildingModel;
        this.packageManager = udpPackageManager;
        this.listener = listener;
    }

    public abstract ServerDescriptor getDescriptor();

    public void start2(int duration) {
        // The duration argument is stored as sessionId.
        this.sessionId = duration;
        motionMode = LocationConfig.getMotionMode();
    }

    protected final void waitInterval(long timestamp) {
        // Sleep for whatever is left of the interval.
        final long elapsed = System.currentTimeMillis() - timestamp;
        // Example: with intervalMs 1000, 300 ms elapsed gives a 700 ms sleep, while 1200 ms
        // elapsed skips the sleep. An interrupt ends the sleep early.
        final int remainingMs = (int) (intervalMs - elapsed);
        if (remainingMs > 0) {
            try {
                Thread.sleep(remainingMs);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void setLocation(@Nullable Location location) {
        // A null location is ignored, keeping the previous location and the flag.
        if (location != null) {
            this.location = location;
            locationUpdated = true;
        }
    }

    public abstract void pause();

    public void stop() {
        active = false;
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
