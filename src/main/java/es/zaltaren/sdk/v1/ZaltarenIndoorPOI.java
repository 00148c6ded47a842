package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

@Deprecated public class ZaltarenIndoorPOI extends ZaltarenPOI {

    /** Constructor. */
    @Deprecated public ZaltarenIndoorPOI(){
        super();
        // A default POI wraps an empty indoor point, so the getters have a wrapped Poi to read.
        this.wrapped = new Poi.Builder(Point.EMPTY_INDOOR).build();
    }

    @Deprecated
    public ZaltarenIndoorPOI(Poi wrapped) {
        this.wrapped = wrapped;
    }

    private ZaltarenIndoorPOI(Parcel in) {
        super(in);
    }

    /**
     * Filter indoor ZaltarenPOI by level id.
     *
     * @param list    Indoor POIs.
     * @param level_id Level id.
     * @return List of indoor ZaltarenPOIs that meet the filter condition.
     */
    @Deprecated
    public static List<ZaltarenPOI> filterByLevelId(List<ZaltarenIndoorPOI> list, int level_id) {
        // Keeps input order; an empty list gives an empty result.
        List<ZaltarenPOI> result = new ArrayList<>();
        for (ZaltarenPOI poi : list) {
            if (poi.getLevelId() == level_id) {
                result.add(poi);
            }
        }
        return result;
    }

    /**
     * Filter list of POIs by POI type.
     *
     * @param type String type.
     * @param pois List of POIs.
     * @return List of indoor ZaltarenPOIs that meet the filter condition.
     */
    @Deprecated
    public static List<ZaltarenIndoorPOI> filterByType(String type, List<ZaltarenIndoorPOI> pois) {
        List<ZaltarenIndoorPOI> result = new ArrayList<ZaltarenIndoorPOI>();
        for (ZaltarenIndoorPOI poi : pois) {
            // Exact, case-sensitive match on the type string.
            if (poi.getType().equals(type)) {
                result.add(poi);
            }
        }
        return result;
    }

    @Deprecated
    public static ZaltarenFloorPoint getMainEntrance(List<ZaltarenIndoorPOI> pois) {
        for (ZaltarenIndoorPOI poi : pois) {
            // Returns the first POI with this type, or null when none matches.
            if (poi.getType().equals("Acceso principal")) {
                return new ZaltarenFloorPoint((float) poi.getX(), (float) poi.getY(),
                        poi.getLevelId());
            }
        }
        return null;
    }

    @Deprecated
    public String getCustomId() {
        // Null when the POI has no such custom field.
        return wrapped.getCustomFields().get("sergas_properties_custom_id");
    }

    @Override
    public int getLevelId() {
        return super.getLevelId();
    }

    @Deprecated
    public float getRadius() {
        // Fixed value for every POI, not read from the wrapped Poi.
        return 5;
    }

    @Deprecated
    public double getX() {
        return wrapped.getCartesianCoordinate().getX();
    }

    @Deprecated
    public double getY() {
        return wrapped.getCartesianCoordinate().getY();
    }

    @Deprecated
    public boolean isHasShifts() {
        // Boolean.valueOf is true only for "true" in any case; a missing field gives false.
        return Boolean.valueOf(wrapped.getCustomFields().get("sergas_properties_has_shifts"));
    }

    /**
     * Declared here so unparcelling yields ZaltarenIndoorPOI instead of the parent type.
     */
    @Deprecated
    public static final Parcelable.Creator<ZaltarenIndoorPOI> CREATOR = new Parcelable.Creator<ZaltarenIndoorPOI>() {
        @Override
        public ZaltarenIndoorPOI createFromParcel(Parcel source) {
            return new ZaltarenIndoorPOI(source);
        }

        @Override
        public ZaltarenIndoorPOI[] newArray(int size) {
            return new ZaltarenIndoorPOI[size];
        }
    };

}
