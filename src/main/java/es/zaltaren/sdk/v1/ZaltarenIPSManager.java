package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FloorPointSorter;
import es.zaltaren.sdk.utils.support.broadcast.ErrorFactory;

import java.util.List;

/**
 * Keeps the last request and listener so that changeBuilding, useBle, useWifi and reset can
 * restart updates with a modified request.
 */
@SuppressWarnings("unused") @Deprecated public final class ZaltarenIPSManager {
    private static final String TAG = ZaltarenIPSManager.class.getSimpleName();

    private final Context context;
    private final FloorPointSorter adjuster;
    private ZaltarenPoseReceiver poseReceiver;
    private ZaltarenSensorErrorListener sensorErrorListener;
    @Nullable private PoseLocationListener locationListener;
    @Nullable private LocationRequest locationRequest;

    @Deprecated
    public ZaltarenIPSManager(Context context){
        this.context = context;
        this.adjuster = new FloorPointSorter();
    }

    /**
     * Adjust the current location with the points given.
     *
     * @param points A list of the points where we would like to calculate the adjusted location.
     */
    @Deprecated
    public final void adjustLocationToRoute(List<ZaltarenFloorPoint> points){
        // The list is stored by reference, so later changes to the caller's list affect
        // adjustment. stopAdjustingLocation clears it.
        adjuster.floorPoints = points;
    }

    /**
     * Changes the current positioning building
     *
     * @param building new building
     * @return If it is possible to change the building
     */
    @Deprecated
    public final boolean changeBuilding(ZaltarenBuilding building) {
        // Returns false until start has run. Updates are removed and then requested again, because
        // the new building only applies to a new request.
        boolean result = false;
        if(locationListener!=null && locationRequest!=null) {
            ZaltarenSdk.locationManager().removeUpdates(locationListener);
            locationRequest = new LocationRequest.Builder(locationRequest)
                    .buildingIdentifier(building.getWrapped().getIdentifier())
                    .build();
            ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
            result = true;
        }
        return result;
    }

    /**
     * ID of the device
     *
     * @return local ID of this device
     */
    @Deprecated
    public final long getID() {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * Positioning address of this device
     *
     * @return positioning address
     */
    @Deprecated
    public final String getPositioningaddress() {
        return ManagerRegistry.getRegisteredName();
    }

    /**
     * Addapting the location to a floor plan?
     *
     * @return Whether this is adjusting the point to a floor plan
     */
    @Deprecated
    public final boolean isAdjustingLocation() {
        return adjuster.hasFloorPoints();
    }

    /**
     * Is the positioning running?
     *
     * @return Whether the {@link ZaltarenPoseReceiver} is receiving locations
     */
    @Deprecated
    public final boolean isRunning() {
        return ZaltarenSdk.locationManager().isRunning();
    }

    /**
     * Reset the location manager, restarting the location updates
     */
    @Deprecated
    public final void reset() {
        // Does nothing unless start has stored both a request and a listener.
        if(locationListener!=null && locationRequest!=null) {
            ZaltarenSdk.locationManager().removeUpdates(locationListener);
            ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
        }
    }

    /**
     * Not supported
     *
     * @param receiver a {@link ZaltarenMagAccuracyListener}
     */
    @SuppressWarnings("unused") @Deprecated public final void setMagAccuracyReceiver(ZaltarenMagAccuracyListener receiver) {}

    /**
     * Not supported
     *
     * @param receiver a {@link ZaltarenMotionReicever}
     */
    @Deprecated
    public final void setMotionReceiver(ZaltarenMotionReicever receiver) {
    }

    /**
     * Listener so as to receive location updates
     * @param receiver a {@link ZaltarenPoseReceiver}
     */
    @Deprecated public final void setPoseReceiver(ZaltarenPoseReceiver receiver) {
        this.poseReceiver = receiver;
    }

    /**
     * Listener of sensor erros
     * @param listener a {@link ZaltarenSensorErrorListener}
     */
    @Deprecated
    public final void setSensorErrorListener(ZaltarenSensorErrorListener listener) {
        this.sensorErrorListener=listener;
    }

    /**
     * Starts indoor positioning.
     *
     */
    @Deprecated
    public final void start(ZaltarenBuilding building) {
        // A null building is rejected here, before the two-argument start is reached.
        if (building==null) {
            throw new IllegalArgumentException("building can't be null");
        }
        start(building, new ZaltarenPositioningOptions.Builder().build());
    }

    /**
     * Starts indoor positioning.
     *
     */
    @Deprecated
    public final void start(ZaltarenBuilding building, ZaltarenPositioningOptions options) {
        if (building==null) {
            throw new IllegalArgumentException("building can't be null");
        }
        if (options==null) {
            throw new IllegalArgumentException("options can't be null");
        }
        // Simulation is rejected outright rather than ignored.
        if (options.getSimulatePositions()) {
            throw new UnsupportedOperationException("Simulation not longer supported");
        }
        LocationRequest.Builder builder = new LocationRequest.Builder()
                .buildingIdentifier(building.getWrapped().getIdentifier())
                .useWifi(options.getUseWifi())
                .useBle(options.getUseBle());
        // CLOUD and INPHONE map directly; any other provider falls back to HYBRID.
        switch (options.getZaltarenLocationProvider()){
            case CLOUD:
                builder.indoorProvider(LocationRequest.IndoorProvider.CLOUD);
                break;
            case INPHONE:
                builder.indoorProvider(LocationRequest.IndoorProvider.INPHONE);
                break;
            default:
                builder.indoorProvider(LocationRequest.IndoorProvider.HYBRID);
        }
        locationRequest = builder.build();
        locationListener = new PoseLocationListener();
        ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
    }

    /**
     *  (Deprecated) Starts positioning.
     *
     * @param building Building where to start the positioning
     * @param useWifi Use the wifi signal in the calculation
     * @param useMag Ignored
     * @param useBle Use the ble signal in the calculation
     */
    @Deprecated public final void start(ZaltarenBuilding building, boolean useWifi, boolean useBle,
        boolean useMag) {
        // useMag is accepted but never used. No provider is set here, unlike in the options
        // overload.
        locationRequest = new LocationRequest.Builder()
                .buildingIdentifier(building.getWrapped().getIdentifier())
                .useWifi(useWifi)
                .useBle(useBle)
                .build();
        locationListener = new PoseLocationListener();
        ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
    }

    /*
     * Stop the positioning
     */
    @Deprecated
    public final  void stop() {
        // Clearing both fields makes the setters return false and reset do nothing until the next
        // start.
        ZaltarenSdk.locationManager().removeUpdates(locationListener);
        locationListener=null;
        locationRequest=null;
    }

    /*
     * Stop the adjustment to the floor plan
     */
    @Deprecated
    public final void stopAdjustingLocation() {
        adjuster.floorPoints = null;
    }


    /**
     * Whether to use the bluetooth signal in positioning
     *
     * @param usebleValue Whether to use the bluetooth signal
     * @return If it could be applied
     */
    @Deprecated public final boolean useBle(boolean usebleValue) {
        // Returns false when positioning has not started. Otherwise updates are restarted with a
        // copy of the request that differs only in BLE.
        boolean result=false;
        if(locationListener!=null && locationRequest!=null) {
            ZaltarenSdk.locationManager().removeUpdates(locationListener);
            locationRequest = new LocationRequest.Builder(locationRequest).useBle(usebleValue)
                    .build();
            ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
            result = true;
        }
        return result;
    }

    /**
     * Use or not the compass
     *
     * @param b Whether to use the compass (ignored)
     * @return Could it be applied?
     */
    @Deprecated
    public final boolean useCompass(boolean b) {
        // Not supported
        return false;
    }

    /**
     * Whether to use the magnetic signal in positioning
     *
     * @param usemagValue Whether to use the magnetic signal (ignored)
     * @return If it could be applied
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public final boolean useMag(boolean usemagValue) {
        //Deprecated
        return false;
    }

    /**
     * Whether to use the wifi signal in positioning
     *
     * @param usewifiValue Whether to use the wifi signal
     * @return If it could be applied
     */
    @Deprecated
    public final boolean useWifi(boolean usewifiValue) {
        // Same restart pattern as useBle, changing only the wifi flag.
        boolean result=false;
        if(locationListener!=null && locationRequest!=null) {
            ZaltarenSdk.locationManager().removeUpdates(locationListener);
            locationRequest = new LocationRequest.Builder(locationRequest).useWifi(usewifiValue)
                    .build();
            ZaltarenSdk.locationManager().requestLocationUpdates(locationRequest, locationListener);
            result = true;
        }
        return result;
    }

    /**
     * Is the bluetooth sensor enabled?
     *
     * @return Whether the bluetooth is enabled
     */
    @Deprecated
    public final boolean usingBLE() {
        // False whenever positioning is stopped, whatever the last setting was.
        return locationRequest!=null && locationRequest.useBle();
    }

    /**
     * Is the compass enabled?
     *
     * @return Whether the compass is enabled
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public final boolean usingCompass() {
        return true;
    }

    /**
     * Is the magnetometer enabled?
     *
     * @return Whether the magnetometer is enabled
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public final boolean usingMag() {
        return true;
    }

    /**
     * Is the wifi sensor enabled?
     *
     * @return Whether the wifi is enabled
     */
    @Deprecated
    public final boolean usingWifi() {
        return locationRequest!=null && locationRequest.useWifi();
    }


    /**
     * Converts SDK locations, statuses and errors into the listeners set on the manager. Poses are
     * dropped while no pose receiver is set.
     */
    private final class PoseLocationListener implements LocationListener {
        long lastTime;
        @Override public void onLocationChanged(Location loc) {
            if (poseReceiver==null) {
                return;
            }
            ZaltarenLocation location = ZaltarenLocation.fromLocation(loc);
            // Computed as current time minus previous time, and 0 for the first fix after
            // STARTING. For example, previous 1000 and current 1500 give 500.
            location.ping = lastTime==0? 0: (loc.getTime() - lastTime);

            if (!adjuster.hasFloorPoints()) {
                poseReceiver.onPoseReceived(location);
            } else {
                Point2f actualPoint = new Point2f(location.x, location.y);
                // Needs at least two floor points, otherwise get(1) throws. The list is sorted
                // twice, once for each of the two nearest points.
                Point2f firstPoint = adjuster.sortByDistance(adjuster.floorPoints, actualPoint).get(0);
                Point2f secondPoint = adjuster.sortByDistance(adjuster.floorPoints, actualPoint).get(1);

                // Squared length of the segment between the two nearest points; zero means the
                // points coincide.
                double linemag = Math.pow(firstPoint.getX() - secondPoint.getX(), 2)
                        + Math.pow(firstPoint.getY() - secondPoint.getY(), 2);

                Point2f closesPoint;

                // With coincident points there is no segment to project onto, so the location is
                // kept.
                if (linemag == 0) {
                    closesPoint = actualPoint;
                } else {
                    // projection of the location onto the segment between the two nearest points
                    double u =
                            ((actualPoint.getX() - firstPoint.getX()) * (secondPoint.getX() - firstPoint.getX()) + (actualPoint.getY()
                                    - firstPoint.getY()) * (secondPoint.getY() - firstPoint.getY())) / linemag;
                    // Clamping keeps the result on the segment. For first (0,0), second (10,0) and
                    // location (4,2), u=0.4 gives (4,0); location (-3,1) clamps u to 0 and gives
                    // (0,0).
                    if (u < 0) {
                        u = 0;
                    } else if (u > 1) {
                        u = 1;
                    }

                    double x = firstPoint.getX() + u * (secondPoint.getX() - firstPoint.getX());
                    double y = firstPoint.getY() + u * (secondPoint.getY() - firstPoint.getY());
                    closesPoint = new Point2f(x, y);
                }

                // The position is snapped only within 3 units of the nearest point, and a copy is
                // changed so the converted location is left as it was.
                if (actualPoint.distanceTo(firstPoint) < 3) {
                    location = new ZaltarenLocation(location);
                    ((ZaltarenLocation) location).x = (float) closesPoint.getX();
                    ((ZaltarenLocation) location).y = (float) closesPoint.getY();
                }

                poseReceiver.onPoseReceived(location);

            }
            // Not reached when no pose receiver is set, so ping then measures from the last
            // delivered pose.
            lastTime = loc.getTime();
        }
        @Override public void onStatusChanged(LocationStatus status) {
            switch (status){
                case STARTING:
                    // Resetting makes the first fix of a new session report ping 0.
                    lastTime=0;
                    break;
                case USER_NOT_IN_BUILDING:
                    dispatchError(ErrorFactory.userNotInBuildingError());
                    break;
                case CALCULATING:
                    if (poseReceiver==null) {
                        return;
                    }
                    // While the position is being calculated, receivers get a placeholder pose
                    // through the invalid-pose callback.
                    ZaltarenLocation outdoorLocation = new ZaltarenLocation("ZALTAREN PROVIDER");
                    outdoorLocation.writeExtraData();
                    poseReceiver.onInvalidPoseReceived(outdoorLocation);
                    break;
                case BLE_NOT_AVAILABLE:
                    dispatchError(ErrorFactory.create(
                            ZaltarenError.ErrorType.CRITICAL,
                            "Bluetooth Low Energy not available",
                            ZaltarenError.BT_NOT_AVAILABLE
                    ));
                    break;
                case NO_CONNECTION:
                    dispatchError(ErrorFactory.create(
                            ZaltarenError.ErrorType.CRITICAL,
                            "Connection error",
                            ZaltarenError.INTERNET_NOT_AVAILABLE
                    ));
                    break;
                case COMPASS_CALIBRATION_NEEDED:
                    dispatchError(ErrorFactory.create(
                            ZaltarenError.ErrorType.WARNING,
                            "Need to calibrate the mag sensor",
                            ZaltarenError.NEED_TO_CALIBRATE_MAG
                    ));
                    break;
                case COMPASS_CALIBRATION_NOT_NEEDED:
                    dispatchError(ErrorFactory.create(
                            ZaltarenError.ErrorType.WARNING,
                            "No need to calibrate the mag sensor",
                            ZaltarenError.NO_NEED_TO_CALIBRATE_MAG
                    ));
                    break;
                default:
                    break;
            }
        }
        private void dispatchError(ZaltarenError error) {
            if (sensorErrorListener != null) {
                sensorErrorListener.onError(error);
            }
        }
        @Override public void onError(@NonNull es.zaltaren.sdk.error.Error error) {
            // SDK error codes are mapped onto legacy errors. 8001 and 8002 both become a bluetooth
            // permission error, and 8006 and unknown codes are dropped.
            switch (error.getCode()) {
                case 8000:
                    dispatchError(
                        ErrorFactory.create(ZaltarenError.ErrorType.CRITICAL, "A Positioning service is already running on background or in other app", ZaltarenError.SERVICE_ALREADY_RUNNING_ERROR));
                    break;
                case 8001:
                    dispatchError(ErrorFactory.bluetoothPermissionError());
                    break;
                case 8002:
                    dispatchError(ErrorFactory.bluetoothPermissionError());
                    break;
                case 8003:
                    dispatchError(ErrorFactory.userNotInBuildingError());
                    break;
                case 8004:
                case 8005:
                    Parcelable parcelable = error.getExtras().getParcelable("EXTRA_NETWORK_ERROR");
                    dispatchError(ErrorFactory.create(ZaltarenError.ErrorType.CRITICAL, "Error downloading building model", ZaltarenError.MODEL_DOWNLOAD_ERROR));
                    break;
                case 8006:
                    break;
                default:
                    break;
            }
        }
    }
}
