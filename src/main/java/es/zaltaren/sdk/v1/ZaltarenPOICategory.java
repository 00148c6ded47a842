package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Locale;

@Deprecated
public class ZaltarenPOICategory implements Parcelable {

    /**
     * Use this constant to request information on the POI's icon state when the POI is @selected
     * (value 1).
     */
    public static final int SELECTED_ICON = 1;


    /**
     * Use this constant to request information on the POI's icon state when the POI is NOT
     * @selected. For instance the icon shows on the map but it's not the current selected poi.
     * (value 0)
     */
    public static final int NORMAL_ICON = 0;
    /**
     * Recreates a category from the single parcelable that writeToParcel wrote.
     */
    public static final Parcelable.Creator<ZaltarenPOICategory> CREATOR = new Parcelable.Creator<ZaltarenPOICategory>() {
        public ZaltarenPOICategory createFromParcel(Parcel source) {
            return new ZaltarenPOICategory(source);
        }

        public ZaltarenPOICategory[] newArray(int size) {
            return new ZaltarenPOICategory[size];
        }
    };
    private PoiCategory wrapped;

    /**
     * Must read the same single parcelable that writeToParcel writes.
     */
    protected ZaltarenPOICategory(Parcel in) {
        this.wrapped = in.readParcelable(PoiCategory.class.getClassLoader());
    }

    public ZaltarenPOICategory(PoiCategory momentPoiCategory) {
        this.wrapped = momentPoiCategory;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOICategory that = (ZaltarenPOICategory) o;

        // Equality and hashCode depend only on the wrapped category.
        return wrapped != null ? wrapped.equals(that.wrapped) : that.wrapped == null;
    }

    /**
     * Return code for this category.
     *
     * @return category code.
     */
    public String getCode() {
        return wrapped.getCode();
    }

    /**
     * Name of the category in english.
     *
     * @return string containing the name of the category.
     */
    public String getNameEn() {
        // Returns whatever the i18n map holds for English, which may be null if no entry exists.
        return wrapped.getNameAsI18n().get(Locale.ENGLISH);
    }

    /**
     * Name of the category in spanish
     *
     * @return string containing the name of the category in spanish.
     */
    public String getNameEs() {
        // Looks up by the "es" language code rather than by a Locale constant.
        return wrapped.getNameAsI18n().get("es");
    }

    public PoiCategory getWrapped() {
        return wrapped;
    }

    @Override public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    /**
     * @return Determine if the category is public or not
     */
    public boolean isPublic() {
        return wrapped.isPublic();
    }

    @Override public String toString() {
        return "ZaltarenPOICategory{" +
                "wrapped=" + wrapped +
                '}';
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wrapped, flags);
    }
}
