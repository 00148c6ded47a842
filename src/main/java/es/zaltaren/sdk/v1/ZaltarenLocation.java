/*
 * Extends the platform Location with planar coordinates, a heading in radians, a floor number, a
 * quality code, an uncertainty radius and an orientation flag, all held in public fields.
 * fromLocation converts the newer SDK location into this form. writeExtraData copies every field
 * into the extras Bundle under keys named after the fields, and readExtras reads them back. This
 * lets the values travel wherever only the base Location state is passed along.
 */
package es.zaltaren.sdk.v1;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.v1.provider.common.ServerBase;

@Deprecated
public class ZaltarenLocation extends Location {

    @Deprecated
    public long ping;
    public float x;

    public float y;

    public float yaw;

    public int level;
    /**
     * Quality code. hasPosition treats 0, 3 and 4 as having no position, and fromLocation writes 2
     * for HIGH quality and 1 for anything else.
     */
    public int validTransition;
    /**
     * radius of uncertainty
     */
    public float radius;
    /**
     * Holds 1 when a bearing is present and 0 otherwise, as set by fromLocation.
     */
    public int hasorientation;
    /**
     * orientation diff
     */
    @Deprecated
    public float yawchange;
    /**
     * server that generate this pos
     */
    @Deprecated
    public ServerBase.ServerDescriptor serverType = ServerBase.ServerDescriptor.ZALTAREN;

    public ZaltarenLocation(String s) {
        super(s);
    }

    public ZaltarenLocation(ZaltarenLocation zaltarenLocation) {
        // The base constructor only handles Location state, so each subclass field below has to be
        // copied by hand; a field added to the class but left out here comes back as its default
        // value in copies.
        super(zaltarenLocation);
        this.ping = zaltarenLocation.ping;
        this.x = zaltarenLocation.x;
        this.y = zaltarenLocation.y;
        this.yaw = zaltarenLocation.yaw;
        this.level = zaltarenLocation.level;
        this.validTransition = zaltarenLocation.validTransition;
        this.radius = zaltarenLocation.radius;
        this.hasorientation = zaltarenLocation.hasorientation;
        this.yawchange = zaltarenLocation.yawchange;
        this.serverType = zaltarenLocation.serverType;
    }

    public ZaltarenLocation(Location location) {
        // Only the base Location state is taken, so the subclass fields keep their defaults until
        // readExtras restores them from the extras, if the source has any.
        super(location);
    }

    @NonNull public static ZaltarenLocation fromLocation(
            es.zaltaren.sdk.model.location.Location newInterfaceLocation) {
        ZaltarenLocation location = new ZaltarenLocation("VENDOR PROVIDER");
        // Narrowing from double to float keeps roughly seven significant digits, so large
        // coordinates lose their fine detail.
        location.x = (float) newInterfaceLocation.getCartesianCoordinate().getX();
        location.y = (float) newInterfaceLocation.getCartesianCoordinate().getY();
        location.yaw = (float) newInterfaceLocation.getCartesianBearing().radians();
        // A floor identifier that is not numeric (or is null) maps to level 0, as in the other
        // wrappers.
        try {
            // Example: "2" gives level 2 and "B1" gives 0; Integer.parseInt also throws
            // NumberFormatException for null.
            location.level = Integer.parseInt(newInterfaceLocation.getFloorIdentifier());
        } catch (NumberFormatException e) {
            location.level = 0;
        }
        // Example: HIGH gives 2 and every other quality gives 1, and hasPosition returns true for
        // both.
        location.validTransition = newInterfaceLocation.getQuality() == es.zaltaren.sdk.model.location.Location.Quality.HIGH ? 2 : 1;
        location.radius = newInterfaceLocation.getAccuracy();
        location.hasorientation = newInterfaceLocation.hasCartesianBearing() ? 1 : 0;
        location.setTime(newInterfaceLocation.getTime());
        // This runs last so that the Bundle snapshot holds the final field values; any field
        // changed afterwards is not reflected until writeExtraData is called again.
        location.writeExtraData();
        return location;
    }

    public boolean hasPosition() {
        // Example: a code of 1 or 2 returns true, and 0, 3 or 4 returns false.
        return !(this.validTransition == 3 || this.validTransition == 4 || this.validTransition == 0);
    }

    public boolean isPingLocation() {
        // ping, yawchange and serverType are not checked, so only the seven fields listed must all
        // be zero.
        return x == 0
                && y == 0
                && yaw == 0
                && level == 0
                && validTransition == 0
                && radius == 0
                && hasorientation == 0;
    }

    public boolean isValidLocation() {
        // A point lying on either axis, such as x=5 and y=0, returns false.
        return x != 0 && this.y != 0;
    }

    public void readExtras() {
        // When there are no extras the fields keep their current values. When a key is missing,
        // the Bundle getters return 0 for numbers and null for serverType.
        if (this.getExtras() != null) {
            this.ping = this.getExtras().getLong("ping");
            this.x = this.getExtras().getFloat("x");
            this.y = this.getExtras().getFloat("y");
            this.yaw = this.getExtras().getFloat("yaw");
            this.level = this.getExtras().getInt("level");
            this.validTransition = this.getExtras().getInt("validTransition");
            this.radius = this.getExtras().getFloat("radius");
            this.hasorientation = this.getExtras().getInt("hasorientation");
            this.yawchange = this.getExtras().getFloat("yawchange");
            this.serverType = (ServerBase.ServerDescriptor) this.getExtras().getSerializable("serverType");
        }
    }

    @Override public String toString() {
        return "ZaltarenLocation{" +
                "serverType=" + serverType +
                ", ping=" + ping +
                ", x=" + x +
                ", y=" + y +
                ", yaw=" + yaw +
                ", level=" + level +
                ", validTransition=" + validTransition +
                ", radius=" + radius +
                ", hasorientation=" + hasorientation +
                '}';
    }

    public void writeExtraData() {
        // A new Bundle replaces the old extras completely, so any other keys stored there before
        // are lost.
        Bundle extras = new Bundle();
        extras.putLong("ping", ping);
        extras.putFloat("x", x);
        extras.putFloat("y", y);
        extras.putFloat("yaw", yaw);
        extras.putInt("level", level);
        extras.putInt("validTransition", validTransition);
        extras.putFloat("radius", radius);
        extras.putInt("hasorientation", hasorientation);
        extras.putFloat("yawchange", yawchange);
        extras.putSerializable("serverType", serverType);
        super.setExtras(extras);
    }
}
