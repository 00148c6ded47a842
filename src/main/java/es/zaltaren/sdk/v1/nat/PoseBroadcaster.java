/*
 * Turns native dead-reckoning poses into Location broadcasts, at most about one every 100 ms.
 * LocationProvider resets these fields on start and sets location when a server pose arrives, so
 * onPose sends nothing until then. Building, floor, quality and bearing quality come from the
 * provider's last location, and the pose is converted through the provider's coordinate converter.
 */
package es.zaltaren.sdk.v1.nat;

import android.content.Intent;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.provider.LocationProvider;

public class PoseBroadcaster implements NativePedometer.PoseListener {

    private static final String TAG = PoseBroadcaster.class.getSimpleName();


    private static final PoseBroadcaster INSTANCE = new PoseBroadcaster();

    public static PoseBroadcaster getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Location location;
    public long lastBroadcastMs;

    @Nullable
    public NativePedometer pedometer;


    private PoseBroadcaster() {

    }

    @Override
    public final void onPose(float x, float y, float theta) {
        long now = System.currentTimeMillis();
        // Strictly more than 100 ms must pass: if the last send was at 1000, a pose at 1100 is
        // skipped and one at 1101 passes. The timestamp is updated even when the checks below then
        // send nothing.
        if (now - lastBroadcastMs > 100) {
            lastBroadcastMs = now;
            if (location != null) {
                LocationProvider provider = LocationProvider.getInstance();
                // A pose with x or y exactly zero is skipped.
                if (provider.nativePedometerEnabled && provider.lastLocation != null && x != 0 && y != 0) {
                    CartesianCoordinate newPos = new CartesianCoordinate(x, y);
                    Coordinate coordinate = provider.coordinateConverter.toCoordinate(newPos);
                    Point position = new Point(provider.lastLocation.getBuildingIdentifier(),
                            provider.lastLocation.getFloorIdentifier(),
                            coordinate, newPos);

                    float degrees = (float) Math.toDegrees(theta);
                    final Angle cartesianBearing = Angle.fromDegrees(provider.coordinateConverter
                            .toAngle(Angle.fromRadians(theta)).degrees() + 90);
                    // The compound bearing is theta in degrees wrapped into 0..360, so -pi/2 gives
                    // -90 and then 270. The cartesian bearing is the converter's angle plus 90
                    // degrees.
                    if (degrees < 0) {
                        degrees += 360;
                    }
                    final Angle compoundBearing = Angle.fromDegrees(degrees);


                    Location pos = new Location.Builder(provider.lastLocation).cartesianBearing(compoundBearing, cartesianBearing, provider.lastLocation.getBearingQuality()).position(position)
                            .quality(provider.lastLocation.getQuality())
                            .build();


                    Intent i = new Intent("ZALTAREN_POSE");
                    pos = new Location.Builder(pos).build();
                    i.putExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION", pos);

                    provider.broadcastManager.sendBroadcast(i);
                }
            }
        }
    }
}
