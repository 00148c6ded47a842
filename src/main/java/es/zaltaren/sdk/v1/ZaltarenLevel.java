package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.model.cartography.Floor;

/**
 * Represents a Building Floor (aka Level) of the building.
 * <p>
 * Also contains some methods to check distance between levels and comparisons.
 */
@Deprecated
public class ZaltarenLevel implements Parcelable {

    /**
     * Rebuilds a level from a parcel written by writeToParcel, which stores only the wrapped
     * floor.
     */
    public static final Parcelable.Creator<ZaltarenLevel> CREATOR = new Parcelable.Creator<ZaltarenLevel>() {
        @Override
        public ZaltarenLevel createFromParcel(Parcel source) {
            return new ZaltarenLevel(source);
        }

        @Override
        public ZaltarenLevel[] newArray(int size) {
            return new ZaltarenLevel[size];
        }
    };
    private Floor floor;

    public ZaltarenLevel() {
        floor = new Floor.Builder().build();
    }

    /**
     * Must read exactly what writeToParcel wrote; the floor is the only field carried across.
     */
    protected ZaltarenLevel(Parcel in) {
        floor = in.readParcelable(Floor.class.getClassLoader());
    }

    public ZaltarenLevel(Floor wrapped) {
        floor = wrapped;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * difference between levels. If current level is 1 and destinationLevel is 3,
     * the difference will be of two levels.
     *
     * @return level distance. negative value if there are less levels in other.
     */
    public int distanceToLevel(ZaltarenLevel destinationLevel) {
        // Positive when the destination is above this level. For example, from level 1 to level 3
        // gives 2, and from 3 to 1 gives -2.
        return destinationLevel.getLevel() - getLevel();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenLevel that = (ZaltarenLevel) o;

        // Equality and hashCode both delegate to the wrapped floor, so two wrappers of equal
        // floors are equal.
        return floor != null ? floor.equals(that.floor) : that.floor == null;
    }

    /**
     * @return The building identifier, or 0 if it is not numeric.
     */
    public int getBuildingId() {
        try {
            // Any non-numeric identifier, such as a UUID, falls back to 0. A null identifier also
            // maps to 0, because Integer.valueOf(null) throws NumberFormatException.
            return Integer.valueOf(floor.getBuildingIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getLevel() {
        return floor.getLevel();
    }

    /**
     * @return An unique identifier for the level.
     */
    public int getLevelId() {
        try {
            // "-1" is mapped to 0 explicitly, so callers see 0 both for that value and for
            // identifiers that do not parse.
            return "-1".equals(floor.getIdentifier()) ? 0 : Integer.valueOf(floor.getIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return The map filename for this level.
     */
    public String getMap_fileName() {
        return floor.getMapUrl().getLastTerm();
    }

    /**
     * @return The map URL for this level.
     */
    public String getMap_url() {
        return floor.getMapUrl().getValue();
    }

    public double getScale() {
        return floor.getScale();
    }

    /**
     * @return The date of the last time the level was updated.
     */
    public String getUpdated_at() {
        // The result depends on the shared DateFormats formatter, so it must match whatever the
        // parser side expects.
        return DateFormats.DateFormatter.format(floor.getUpdatedAt());
    }

    public Floor getWrapped() {
        return floor;
    }

    @Override public int hashCode() {
        return floor != null ? floor.hashCode() : 0;
    }

    @Override public String toString() {
        return "ZaltarenLevel{" +
                "wrapped=" + floor +
                '}';
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(floor, flags);
    }
}
