/*
 * A value built through BuildingInfo2Builder's public fields, whose create call runs the private
 * constructor. That constructor replaces nulls with defaults for every field except calibrationId.
 * The update date is held as epoch milliseconds so it parcels as a long. Parcel writing and
 * reading use the same field order, and equals and hashCode cover all five fields.
 */
package es.zaltaren.sdk.model.location.building;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.util.Date;

/**
 * Positioning model of a building: the building identifier, the positioning server, and the
 * calibration model (identifier, update date and download URL). A building without a calibration
 * model keeps {@link URL#EMPTY} as its model URL.
 */
public final class BuildingInfo2 implements Parcelable {

    @NonNull public final String identifier;
    @NonNull public final URL serverUrl;
    /**
     * The only field that may stay null; equals and hashCode handle that case explicitly.
     */
    public final String calibrationId;
    @NonNull public final URL mapUrl;
    /**
     * Milliseconds since the epoch; getUpdatedAt wraps it in a new Date on each call, so callers
     * cannot change the stored value.
     */
    private final long updatedAt;

    private BuildingInfo2(BuildingInfo2Builder builder) {
        // Null builder fields keep the defaults: identifier "-1", empty URLs and the epoch.
        identifier = builder.identifier != null ? builder.identifier : Resource.EMPTY_IDENTIFIER;
        serverUrl = builder.serverUrl != null ? builder.serverUrl : URL.EMPTY;
        calibrationId = builder.calibrationId;
        mapUrl = builder.mapUrl != null ? builder.mapUrl : URL.EMPTY;
        // A missing date becomes 0, so getUpdatedAt then returns the epoch itself.
        updatedAt = builder.updatedAt != null ? builder.updatedAt.getTime() : 0;
    }

    /**
     * Order must match writeToParcel: identifier, server URL, calibration id, map URL, then time.
     */
    private BuildingInfo2(Parcel in) {
        identifier = in.readString();
        serverUrl = in.readParcelable(URL.class.getClassLoader());
        calibrationId = in.readString();
        mapUrl = in.readParcelable(URL.class.getClassLoader());
        updatedAt = in.readLong();
    }

    public static final Creator<BuildingInfo2> CREATOR = new Creator<BuildingInfo2>() {
        @Override
        public BuildingInfo2 createFromParcel(Parcel in) {
            return new BuildingInfo2(in);
        }

        @Override
        public BuildingInfo2[] newArray(int size) {
            return new BuildingInfo2[size];
        }
    };

    /**
     * @return the update date of the calibration model.
     */
    @NonNull public Date getUpdatedAt() {
        return new Date(updatedAt);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeParcelable(serverUrl, flags);
        dest.writeString(calibrationId);
        dest.writeParcelable(mapUrl, flags);
        dest.writeLong(updatedAt);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes is equivalent to instanceof here, since the class is final.
        if (o == null || getClass() != o.getClass()) return false;

        BuildingInfo2 that = (BuildingInfo2) o;

        // The cheap long comparison runs first. The non-null fields can be compared directly
        // because the constructor filled them with defaults.
        return updatedAt == that.updatedAt && identifier.equals(that.identifier)
                && serverUrl.equals(that.serverUrl)
                && (calibrationId != null ? calibrationId.equals(that.calibrationId)
                : that.calibrationId == null)
                && mapUrl.equals(that.mapUrl);
    }

    @Override public int hashCode() {
        int result = identifier.hashCode();
        result = 31 * result + serverUrl.hashCode();
        result = 31 * result + (calibrationId != null ? calibrationId.hashCode() : 0);
        result = 31 * result + mapUrl.hashCode();
        // Folds the 64-bit time into an int by xoring its two halves. Example: 2^32 + 5 gives 1 ^
        // 5 = 4 in the low bits.
        result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
        return result;
    }

    /**
     * Fields are public and unchecked; create may be called several times, each call giving a
     * separate instance with the nulls replaced.
     */
    public static final class BuildingInfo2Builder {
        public String identifier;
        public URL serverUrl;
        public String calibrationId;
        public Date updatedAt;
        public URL mapUrl;

        @NonNull public BuildingInfo2 create() {
            return new BuildingInfo2(this);
        }
    }
}
