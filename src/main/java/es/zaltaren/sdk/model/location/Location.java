/*
 * Instances are immutable: the private constructor copies a Builder, and the parcel constructor
 * reads fields back in the order writeToParcel writes them. A Builder starts from time, provider,
 * position and accuracy, or from an existing Location. Its bearings default to Angle.EMPTY and
 * both qualities to LOW. Coordinate, building and floor getters delegate to the position Point.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * A position fix: where (building, floor and coordinates), when, by which provider, how accurate,
 * and the bearings (geographic and cartesian) with their qualities. Built through {@link Builder}.
 */
public class Location implements Parcelable {

    /**
     * Parcelled by ordinal (HIGH is 0, LOW is 1), so reordering the constants changes what
     * writeToParcel and the parcel constructor exchange.
     */
    public enum Quality {
        HIGH, LOW
    }

    private final long time;
    private final String provider;
    private final Point position;
    private final float accuracy;
    private final Angle bearing;
    private final Angle cartesianBearing;
    /**
     * Kept as a flag because the cartesian bearing defaults to Angle.EMPTY rather than null, so
     * its presence cannot be read from the field itself.
     */
    private final boolean hasCartesianBearing;
    private final Quality quality;
    private final Quality bearingQuality;

    private Location(Builder builder) {
        time = builder.time;
        provider = builder.provider;
        position = builder.position;
        accuracy = builder.accuracy;
        bearing = builder.bearing;
        cartesianBearing = builder.cartesianBearing;
        hasCartesianBearing = builder.hasCartesianBearing;
        quality = builder.quality;
        bearingQuality = builder.bearingQuality;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected Location(Parcel in) {
        time = in.readLong();
        provider = in.readString();
        position = in.readParcelable(Point.class.getClassLoader());
        accuracy = in.readFloat();
        bearing = in.readParcelable(Angle.class.getClassLoader());
        cartesianBearing = in.readParcelable(Angle.class.getClassLoader());
        // Written as 1 for true and 0 for false.
        hasCartesianBearing = in.readByte() != 0;
        // An int outside 0..1 here throws ArrayIndexOutOfBoundsException.
        quality = Quality.values()[in.readInt()];
        bearingQuality = Quality.values()[in.readInt()];
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(provider);
        // Point and Angle are written as nested parcelables and read back with their own class
        // loaders.
        dest.writeParcelable(position, flags);
        dest.writeFloat(accuracy);
        dest.writeParcelable(bearing, flags);
        dest.writeParcelable(cartesianBearing, flags);
        dest.writeByte((byte) (hasCartesianBearing ? 1 : 0));
        dest.writeInt(quality.ordinal());
        dest.writeInt(bearingQuality.ordinal());
    }

    @NonNull public Point getPosition() {
        return position;
    }

    @NonNull public CartesianCoordinate getCartesianCoordinate() {
        // Needs a non-null position; the Builder's first constructor is annotated so.
        return position.getCartesianCoordinate();
    }

    @NonNull public Coordinate getCoordinate() {
        return position.getCoordinate();
    }

    @NonNull public String getBuildingIdentifier() {
        return position.getBuildingIdentifier();
    }

    @NonNull public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    /**
     * Geographic bearing (degrees from north).
     */
    @NonNull public Angle getBearing() {
        return bearing;
    }

    /**
     * Bearing on the building's cartesian axes; meaningful only when {@link #hasCartesianBearing()}.
     */
    @NonNull public Angle getCartesianBearing() {
        return cartesianBearing;
    }

    /**
     * True only if Builder.cartesianBearing was called, either on this builder or on the Location
     * it was copied from.
     */
    public boolean hasCartesianBearing() {
        return hasCartesianBearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    @NonNull public Quality getQuality() {
        return quality;
    }

    @NonNull public Quality getBearingQuality() {
        return bearingQuality;
    }

    public static class Builder {
        private long time;
        private String provider;
        private Point position;
        private float accuracy;
        private Angle bearing = Angle.EMPTY;
        private Angle cartesianBearing = Angle.EMPTY;
        private boolean hasCartesianBearing;
        private Quality quality = Quality.LOW;
        private Quality bearingQuality = Quality.LOW;

        public Builder(long time, @NonNull String provider, @NonNull Point position, float accuracy) {
            this.time = time;
            this.provider = provider;
            this.position = position;
            this.accuracy = accuracy;
        }

        /**
         * Copies references, so the new builder shares the same Point and Angle objects with the
         * copied Location.
         */
        public Builder(@NonNull Location copy) {
            time = copy.time;
            provider = copy.provider;
            position = copy.position;
            accuracy = copy.accuracy;
            bearing = copy.bearing;
            cartesianBearing = copy.cartesianBearing;
            hasCartesianBearing = copy.hasCartesianBearing;
            quality = copy.quality;
            bearingQuality = copy.bearingQuality;
        }

        /**
         * With the copy constructor, this moves a fix to another point while keeping time,
         * accuracy, bearings and qualities.
         */
        @NonNull public Builder position(@NonNull Point position) {
            this.position = position;
            return this;
        }

        /**
         * Changes only the geographic bearing; bearingQuality and hasCartesianBearing keep their
         * values.
         */
        @NonNull public Builder bearing(@NonNull Angle bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * @param cartesianBearing the bearing on the building's cartesian axes.
         * @param bearing the geographic bearing.
         * @param bearingQuality the quality of both bearings.
         */
        @NonNull public Builder cartesianBearing(@NonNull Angle cartesianBearing,
                @NonNull Angle bearing, @NonNull Quality bearingQuality) {
            // The only place the flag is set, and nothing clears it, so once set it stays true for
            // this builder and for copies made from its Locations.
            this.cartesianBearing = cartesianBearing;
            this.bearing = bearing;
            this.bearingQuality = bearingQuality;
            this.hasCartesianBearing = true;
            return this;
        }

        @NonNull public Builder quality(@NonNull Quality quality) {
            this.quality = quality;
            return this;
        }

        @NonNull public Location build() {
            // Each call makes a new Location from the current values; the builder can go on being
            // changed and reused.
            return new Location(this);
        }
    }
}
