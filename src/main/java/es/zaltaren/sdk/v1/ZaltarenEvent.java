/*
 * Describes an event placed by building, floor, x/y point and radius, with its name, HTML content,
 * conversion area and custom fields, and reports user interactions with it to the SDK
 * communication manager. notifySeen sends the event itself, and each successful reply replaces the
 * stored occurrence. notifyClicked and notifyConverted send that stored occurrence, so they pass
 * null until an earlier call has succeeded. Apart from the id, which has a setter, the fields are
 * set only from subclasses or this package.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import java.util.Collections;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ZaltarenEvent {
    private static final String TAG = ZaltarenEvent.class.getSimpleName();

    protected int buildingId;
    private int id;
    protected int floorId;
    protected float x;
    protected float y;
    protected float radius;
    /**
     * Handler's no-argument constructor binds to the current thread's Looper, so an event must be
     * created on a thread that has one or construction throws.
     */
    private final Handler handler = new Handler();
    /**
     * Null until a notify call succeeds; each success overwrites it with the occurrence returned
     * to the callback.
     */
    private EventOccurrence occurrence = null;

    protected String name = "";
    protected String html = "";
    /**
     * Defaults to an area with all four corners at the origin, so toString can dereference it
     * before any real area is set.
     */
    protected ZaltarenConversionArea conversionArea = new ZaltarenConversionArea(
            new Point2f(0.0, 0.0),
            new Point2f(0.0, 0.0),
            new Point2f(0.0, 0.0),
            new Point2f(0.0, 0.0),
            0
    );
    /**
     * Starts as an immutable empty map, and getCustomFields returns this same instance.
     */
    protected Map<String, String> customFields = Collections.emptyMap();

    public int getBuildingId() {
        return buildingId;
    }

    public ZaltarenConversionArea getConversionArea() {
        return conversionArea;
    }

    @NonNull
    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public int getFloor_id() {
        return floorId;
    }

    public String getHtml() {
        return html;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getRadius() {
        return radius;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Deprecated
    public boolean notifyClicked(Context context, String pushToken) {
        // Failures are ignored. The returned boolean comes from eventClicked itself, while the
        // callback only updates occurrence.
        return ZaltarenSdk.communicationManager().eventClicked(occurrence, null, new es.zaltaren.sdk.utils.Handler(){
            @Override
            public void onSuccess(Object value) {
                occurrence = (EventOccurrence) value;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
            }
        });
    }

    @Deprecated
    public boolean notifyConverted(Context context, String pushToken) {
        // Same pattern as notifyClicked: it sends the stored occurrence and stores the reply on
        // success.
        return ZaltarenSdk.communicationManager().eventConverted(occurrence, null, new es.zaltaren.sdk.utils.Handler(){
            @Override
            public void onSuccess(Object value) {
                occurrence = (EventOccurrence) value;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
            }
        });
    }

    @Deprecated
    public boolean notifySeen(Context context, String pushToken) {
        // Unlike the other two, this passes the event rather than occurrence, so it can run before
        // any occurrence exists.
        return ZaltarenSdk.communicationManager().eventSeen(this, null, new es.zaltaren.sdk.utils.Handler(){
            @Override
            public void onSuccess(Object value) {
                occurrence = (EventOccurrence) value;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
            }
        });
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Leaves out html and dereferences conversionArea and customFields, so neither may be null
        // here.
        return "ZaltarenEvent{"
                + "buildingId="
                + buildingId
                + ", id="
                + id
                + ", floor_id="
                + floorId
                + ", x="
                + x
                + ", y="
                + y
                + ", radius="
                + radius
                + ", name='"
                + name
                + '\''
                + ", ca="
                + conversionArea.toString()
                + ", customFields="
                + customFields.toString()
                + '}';
    }
}
