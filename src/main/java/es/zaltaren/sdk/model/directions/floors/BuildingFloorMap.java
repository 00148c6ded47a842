/*
 * Holds a building's lookup from floor identifier to floor level, together with a coordinate
 * converter built from the building's dimensions, center and rotation, and carries both across
 * Android Parcels. The public constructor fills the map from Floor objects. The Parcel constructor
 * rebuilds it from the entry count and then the entries, in the layout writeToParcel produces, so
 * the two must keep the same order. Equality and hashing combine both fields.
 */
package es.zaltaren.sdk.model.directions.floors;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.helpers.CollectionUtils2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An object that contains the needed data from the {@link es.zaltaren.sdk.model.cartography.Building}
 * and its {@link Floor}s.
 */
public class BuildingFloorMap implements Parcelable {

    /** Map from Floor identifier to the Floor level. */
    public Map<String, Integer> floorLevels;

    /** The coordinate converter. */
    public CoordinateConverter coordinateConverter;

    /**
     * Constructor. This builds an unmodifiable map from the provided collection.
     *
     * @param floors Collection of floors belonging to a building.
     */
    public BuildingFloorMap(@NonNull Collection<Floor> floors, @NonNull Building building) {
        // A null floor collection gives an empty map instead of failing, but the building is still
        // read below, so building must not be null.
        if (floors == null) {
            floorLevels = Collections.emptyMap();
        } else {
            Map<String, Integer> floorLevels = new ArrayMap<>(floors.size());
            for (Floor floor : floors) {
                // Floors that share an identifier overwrite each other, so the level of the last
                // one iterated wins.
                floorLevels.put(floor.getIdentifier(), floor.getLevel());
            }
            this.floorLevels = CollectionUtils2.unmodifiableCopyMap(floorLevels);
        }
        coordinateConverter = new CoordinateConverter(building.getDimensions(),
                building.getCenter(), building.getRotation());
    }

    protected BuildingFloorMap(Parcel in) {
        // Reads the entry count first, matching the writeInt in writeToParcel, then that many
        // key/value pairs in the same order.
        int size = in.readInt();
        floorLevels = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Levels were written with writeValue, so they come back boxed and need the Integer
            // class loader.
            Integer val = (Integer) in.readValue(Integer.class.getClassLoader());
            floorLevels.put(key, val);
        }
        // The converter is read last because writeToParcel writes it last.
        coordinateConverter = in.readParcelable(CoordinateConverter.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(floorLevels.size());
        for (Map.Entry<String, Integer> entry : floorLevels.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeParcelable(coordinateConverter, flags);
    }

    public static final Creator<BuildingFloorMap> CREATOR = new Creator<BuildingFloorMap>() {
        @Override
        public BuildingFloorMap createFromParcel(Parcel in) {
            return new BuildingFloorMap(in);
        }

        @Override
        public BuildingFloorMap[] newArray(int size) {
            return new BuildingFloorMap[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuildingFloorMap that = (BuildingFloorMap) o;

        // Map equality compares entries, so a map rebuilt from a Parcel equals the original
        // whichever Map class holds it.
        return !(floorLevels != null ? !floorLevels.equals(that.floorLevels) : that.floorLevels != null)
                && !(coordinateConverter != null ? !coordinateConverter.equals(that.coordinateConverter) : that.coordinateConverter != null);

    }

    @Override
    public int hashCode() {
        int result = floorLevels != null ? floorLevels.hashCode() : 0;
        result = 31 * result + (coordinateConverter != null ? coordinateConverter.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "";
    }
}
