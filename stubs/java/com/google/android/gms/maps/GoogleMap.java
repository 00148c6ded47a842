// Stand-in for Google Play services maps' GoogleMap (com.google.android.gms.maps.GoogleMap).
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The map behind a SupportMapFragment's plain view. It keeps what is added to it and where its
 * camera is; a tap on its view clicks the marker under it or else the map, a long press
 * long-clicks the map and a drag pans the camera. Camera moves take effect at once; their
 * callbacks and the camera change listener run on the next turn of the main looper, as after a
 * frame of a real map.
 */
public final class GoogleMap {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    /** How far from a marker's point, in dp, a tap still hits it. */
    private static final int MARKER_TOUCH_DP = 24;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Collection<Object> shapes = new LinkedHashSet<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Rect padding = new Rect();
    View view;
    private CameraPosition camera;
    private boolean cameraChangePending;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(View view, CameraPosition camera) {
        this.view = view;
        this.camera = clampZoom(camera);
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(shapes, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(shapes, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(shapes, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(shapes, options));
    }

    private <T> T add(T shape) {
        shapes.add(shape);
        return shape;
    }

    /** Removes every marker, circle, line and overlay. */
    public void clear() {
        shapes.clear();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        Point size = size();
        return new Projection(camera, size.x, size.y, padding, view.getResources().getDisplayMetrics().density);
    }

    /** The view's size, or before its first layout the screen's. */
    private Point size() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 && view.getHeight() > 0 ? new Point(view.getWidth(), view.getHeight())
                : new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update.move.apply(this), null);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update.move.apply(this), null);
    }

    /**
     * The duration is ignored and the camera jumps at once. onFinish is posted to the main looper
     * and onCancel is never called, while a real animation that a later move interrupts gets
     * onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update.move.apply(this), callback);
    }

    private void moveCamera(CameraPosition position, CancelableCallback callback) {
        camera = clampZoom(position);
        if (callback != null) {
            handler.post(callback::onFinish);
        }
        if (!cameraChangePending) {
            cameraChangePending = true;
            handler.post(() -> {
                cameraChangePending = false;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(camera);
                }
            });
        }
    }

    private static CameraPosition clampZoom(CameraPosition position) {
        return new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
    }

    /** The camera that centres the bounds at the greatest zoom showing them inside the padding. */
    CameraPosition fit(LatLngBounds bounds, int boundsPadding) {
        // Before the view's first layout the screen size is used, while the real map throws
        // IllegalStateException for newLatLngBounds until the map has a size.
        Point size = size();
        double width = ((Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude)) % 1 + 1) % 1;
        double height = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
        double dp = 256 * view.getResources().getDisplayMetrics().density;
        int areaWidth = size.x - padding.left - padding.right - 2 * boundsPadding;
        int areaHeight = size.y - padding.top - padding.bottom - 2 * boundsPadding;
        if (areaWidth <= 0 || areaHeight <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double zoomX = Math.log(areaWidth / (width * dp)) / Math.log(2);
        double zoomY = Math.log(areaHeight / (height * dp)) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY), 0, 0);
    }

    /** Draws the overlays, lines and markers where the camera puts them, each as its image or a plain line. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4 * view.getResources().getDisplayMetrics().density);
        // Shapes are drawn in the order they were added, not by z-index, and circles are not drawn
        // at all, unlike on a real map.
        for (Object shape : shapes) {
            if (shape instanceof GroundOverlay) {
                GroundOverlay overlay = (GroundOverlay) shape;
                Point southwest = projection.toScreenLocation(overlay.getBounds().southwest);
                Point northeast = projection.toScreenLocation(overlay.getBounds().northeast);
                canvas.drawBitmap(overlay.getImage().toBitmap(view.getResources()), null,
                        new Rect(southwest.x, northeast.y, northeast.x, southwest.y), null);
            } else if (shape instanceof Polyline) {
                paint.setColor(((Polyline) shape).getColor());
                Point from = null;
                for (LatLng point : ((Polyline) shape).getPoints()) {
                    Point to = projection.toScreenLocation(point);
                    if (from != null) {
                        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                    }
                    from = to;
                }
            } else if (shape instanceof Marker && ((Marker) shape).isVisible()) {
                Marker marker = (Marker) shape;
                Point point = projection.toScreenLocation(marker.getPosition());
                paint.setColor(Color.RED);
                paint.setAlpha((int) (255 * marker.getAlpha()));
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().toBitmap(view.getResources());
                if (icon == null) {
                    canvas.drawCircle(point.x, point.y, paint.getStrokeWidth() * 2, paint);
                } else {
                    canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), paint);
                }
            }
        }
    }

    /** A tap on the map's view: the topmost visible marker within reach gets it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        float reach = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Object shape : shapes) {
            if (shape instanceof Marker && ((Marker) shape).isVisible()) {
                Marker marker = (Marker) shape;
                Point point = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(point.x - x, point.y - y) <= reach && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                    hit = marker;
                }
            }
        }
        if (hit != null) {
            // Unless the listener takes the click, the map centres the marker.
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** A drag by (dx, dy) pixels moves the camera so that the map follows the finger. */
    void pan(float dx, float dy) {
        Projection projection = getProjection();
        Point center = projection.toScreenLocation(camera.target);
        moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(center.x + (int) dx, center.y + (int) dy))));
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {

        void onMapLongClick(LatLng point);
    }

    /** Returns true when it takes the click, so that the map does not centre the marker. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
