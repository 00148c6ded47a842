/*
 * Represents an error as a Parcelable value made of a numeric code, three strings and a Bundle of
 * extras, with value equality and a fixed serialization order. writeToParcel and the Parcel
 * constructor must stay in step, writing and reading errorId, type, name, description and extras
 * in that order. CREATOR sends unparcelling through that constructor.
 */
package es.zaltaren.sdk.v1;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.utils.helpers.DeviceUtils;

/**
 * Dataclass holding information about an internal error
 *
 * Represents an error produced by the ZaltarenSdk.
 */
@Deprecated
public class ZaltarenError implements Parcelable {
    /**
     * Public and mutable. The no-arg constructor leaves it at 0, which matches none of the code
     * constants below, so it must be assigned before it carries one of them.
     */
    public int errorId;
    public String type;
    public String name;
    public String description;
    public Bundle extras;

    /** BT error. */
    public static final int BT_NOT_AVAILABLE = 1001;

    /** Localization is off. */
    public static final int LOCALIZATION_IS_OFF = 2001;

    /** Missing location permission */
    public static final int MISSING_LOCATION_PERMISSION = 2002;
    /** Missing fine location permission */
    public static final int MISSING_FINE_LOCATION_PERMISSION = 2003;

    /** No connectivity */
    public static final int INTERNET_NOT_AVAILABLE = 3001;

    /** User has no building */
    public static final int USER_WITHOUT_BUILDINGS = 8002;
    /** User not in building  */
    public static final int USER_NOT_IN_BUILDING = 5001;
    /** Building has no calibrations available */
    public static final int BUILDING_WITH_NO_CALIBRATIONS = 5002;
    /** No need to calibrate the magnetic sensor */
    public static final int NO_NEED_TO_CALIBRATE_MAG = 6002;
    /** Need to calibrate the magnetic sensor */
    public static final int NEED_TO_CALIBRATE_MAG = 6001;
    /** Compass is not being used */
    public static final int COMPASS_NOT_USED = 6003;
    /** Compass is being used */
    public static final int COMPASS_USED = 6004;

    /** Error downloading the model of a building */
    public static final int MODEL_DOWNLOAD_ERROR = 7001;

    /** Trying to start a positioning service being already started */
    public static final int SERVICE_ALREADY_RUNNING_ERROR = 8001;

    /** Invalid parameters are being used */
    public static final int INVALID_PARAMETERS = 9001;

    /**
     * The type field is a String, so these levels are not stored in it directly.
     */
    public enum ErrorType {
        WARNING,
        CRITICAL
    }

    /**
     * Starts each text field as an empty string rather than null and extras as an empty Bundle, so
     * toString and hashCode see real values; errorId stays 0.
     */
    public ZaltarenError() {
        this.type = "";
        this.name = "";
        this.description = "";
        this.extras = new Bundle();
    }

    /**
     * Must read in exactly the order writeToParcel writes. The class's own loader is passed so
     * that Parcelable values inside extras can be rebuilt.
     */
    protected ZaltarenError(Parcel in) {
        this.errorId = in.readInt();
        this.type = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.extras = in.readBundle(this.getClass().getClassLoader());
    }

    /**
     * Compares errorId and the three strings null-safely, then leaves extras to
     * DeviceUtils.areBundlesEqual. Because of the getClass check, a subclass instance never equals
     * a plain ZaltarenError.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ZaltarenError that = (ZaltarenError) o;

        if (errorId != that.errorId) {
            return false;
        }
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (description != null ? !description.equals(that.description)
            : that.description != null) {
            return false;
        }
        return DeviceUtils.areBundlesEqual(extras, ((ZaltarenError) o).extras);
    }

    /**
     * Mixes the fields with the usual multiplier of 31. Extras contribute only their key set, so
     * two errors whose extras hold the same keys with different values still get the same hash.
     */
    @Override public int hashCode() {
        int result = errorId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (extras != null ? extras.keySet().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text fields are wrapped in quotes, a null field prints as null, and extras use
        // Bundle's own toString.
        return "ZaltarenError{"
                + "errorId="
                + errorId
                + ", type='"
                + type
                + '\''
                + ", name='"
                + name
                + '\''
                + ", description='"
                + description
                + '\''
                + ", extras="
                + extras
                + '}';
    }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the parcel layout that the Parcel constructor reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorId);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeBundle(this.extras);
    }

    /**
     * Android looks up this public static field by name when it recreates the class from a parcel.
     */
    public static final Creator<ZaltarenError> CREATOR = new Creator<ZaltarenError>() {
        @Override public ZaltarenError createFromParcel(Parcel source) {
            return new ZaltarenError(source);
        }

        @Override public ZaltarenError[] newArray(int size) {
            return new ZaltarenError[size];
        }
    };
}
