/*
 * A POI for outdoor points that adds latitude and longitude accessors, both read from the wrapped
 * Poi's coordinate. Parceling, equality and the other accessors come from ZaltarenPOI.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

@Deprecated
public class ZaltarenOutdoorPOI extends ZaltarenPOI {

    /**
     * The base class is abstract and defines no CREATOR, so this subclass needs its own for
     * unparceling to produce a ZaltarenOutdoorPOI.
     */
    public static final Parcelable.Creator<ZaltarenOutdoorPOI> CREATOR = new Creator<ZaltarenOutdoorPOI>() {
        @Override
        public ZaltarenOutdoorPOI createFromParcel(Parcel source) {
            return new ZaltarenOutdoorPOI(source);
        }

        @Override
        public ZaltarenOutdoorPOI[] newArray(int size) {
            return new ZaltarenOutdoorPOI[size];
        }
    };

    public ZaltarenOutdoorPOI() {
        // Building on Point.EMPTY_OUTDOOR means a default-constructed instance never has a null
        // wrapped Poi.
        this.wrapped = new Poi.Builder(Point.EMPTY_OUTDOOR).build();
    }

    /**
     * Parcel layout is inherited from ZaltarenPOI: just the wrapped Poi.
     */
    public ZaltarenOutdoorPOI(Parcel parcel) {
        super(parcel);
    }

    public ZaltarenOutdoorPOI(Poi m) {
        this.wrapped = m;
    }

    /**
     * @return latitude of the point coordinate
     */
    public double getLatitude() {
        return wrapped.getCoordinate().getLatitude();
    }

    public double getLongitude() {
        return wrapped.getCoordinate().getLongitude();
    }

}
