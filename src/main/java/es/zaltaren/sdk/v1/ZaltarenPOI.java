package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.Map;

/**
 * Represents a Point of Interest.
 * <p>
 * POI has location and information…
 */
@Deprecated
public abstract class ZaltarenPOI implements Parcelable, Filterable {

    /**
     * Subclasses must set this in their constructors; the no-argument constructor leaves it null.
     */
    @Deprecated
    protected Poi wrapped;
    @Deprecated
    protected ZaltarenPOI() {
    }

    protected ZaltarenPOI(Parcel in) {
        // Must mirror writeToParcel, which writes only the wrapped Poi.
        wrapped = in.readParcelable(Poi.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an outdoor POI never equals a different subclass that
        // wraps the same Poi.
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOI zaltarenPOI = (ZaltarenPOI) o;

        return wrapped != null ? wrapped.equals(zaltarenPOI.wrapped) : zaltarenPOI.wrapped == null;
    }

    /**
     * @return id of the building the poi belongs to.
     * <p>
     *  0 indicates error.
     */
    @Deprecated
    public int getBuildingId() {
        try {
            // Non-numeric or null building identifiers yield 0, the error value.
            return Integer.valueOf(wrapped.getBuildingIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Deprecated
    public ZaltarenPOICategory getCategory() {
        // Creates a new wrapper on every call, so callers compare results with equals rather than
        // ==.
        return new ZaltarenPOICategory(wrapped.getCategory());
    }

    @NonNull @Override @Deprecated
    public Map<String, String> getCustomFields() {
        return wrapped.getCustomFields();
    }

    /**
     * Description for the point.
     *
     * @deprecated use {@link ZaltarenPOI#getHtmldescription()}
     */
    @Deprecated
    public  String getDescription() {
        return wrapped.getInfoHtml();
    }

    /**
     * Description text passed to HTML
     *
     * @return the information of the poi, with html tags.
     */
    @Deprecated
    public String getHtmldescription() {
        return wrapped.getInfoHtml();
    }

    /**
     * @return unique identifier for this poi.
     */
    @Deprecated
    public int getId() {
        try {
            // "-1" and unparsable identifiers both yield 0.
            return ("-1".equals(wrapped.getIdentifier())) ? 0 : Integer.valueOf(wrapped.getIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Deprecated
    protected int getLevelId() {
        try {
            // Returns 0 when the floor identifier is not numeric.
            return Integer.valueOf(wrapped.getFloorIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Get the POIname
     *
     * @return string containing poi name
     */
    @Deprecated
    public String getName() {
        return wrapped.getName();
    }

    /**
     * @return The name of POI's category.
     * @deprecated use {@link ZaltarenPOI#getCategory()}
     */
    @Deprecated
    public String getType() {

        String realStringType = wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_NAME);
        // An absent custom field gives an empty string rather than null.
        return realStringType == null ? "" : realStringType;
    }

    /**
     * Get POI category id as it is stored in the custom fields.
     *
     * @deprecated use {@link ZaltarenPOI#getCategory()}
     */
    @Deprecated
    public int getTypeId() {
        String realStringType = wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_ID);
        // An absent field gives 0, but a non-numeric value throws NumberFormatException because it
        // is not caught.
        return realStringType == null ? 0 : Integer.parseInt(realStringType);
    }

    @Deprecated
    public Poi getWrapped() {
        return wrapped;
    }

    @Override public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    @Override public String toString() {
        return "ZaltarenPOI{" +
                "wrapped=" + wrapped +
                '}';
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wrapped, flags);
    }

    /**
     * Keys of the POI custom fields.
     */
    @Deprecated
    @VisibleForTesting
    public static final class CUSTOM_FIELDS_IDS{
        /**
         * These strings are the keys looked up in the POI custom fields map.
         */
        @VisibleForTesting
        public static final  String TYPE_ID = "type_id";
        @VisibleForTesting
        public static final  String TYPE_NAME = "type_name";
        @VisibleForTesting
        public static final  String SERGAS_CUSTOM_ID = "sergas_properties_custom_id";
        @VisibleForTesting
        public static final  String SERGAS_HAS_SHIFTS = "sergas_properties_has_shifts";
    }
}
