/*
 * Immutable POI category, created through its Builder and passed between Android components as a
 * Parcelable. The Builder holds nullable fields, and the private constructor copies only the
 * non-null ones, so unset values keep their empty defaults. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, starting with the Resource superclass data. The
 * shared DEFAULT instance is what Poi falls back to when its builder is given no category.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.util.Locale;

public class PoiCategory extends Resource implements Parcelable {

    private static final String TAG = PoiCategory.class.getSimpleName();

    /**
     * Built once when the class loads, with a fixed code, a name in Spanish and English, and
     * isPublic set to true so the fallback category is visible.
     */
    public static final PoiCategory DEFAULT =
            new Builder().code("zaltaren-no-category")
                    .name(new I18nString.Builder().put("es", "Sin categoría")
                            .put(Locale.ENGLISH, "No category")
                            .build())
                    .isPublic(true)
                    .build();
    /**
     * Category code of type String.
     */
    private @NonNull  String code = "";
    /**
     * Multilanguage name of type I18nstring.
     */
    private @NonNull  I18nString name = I18nString.EMPTY;
    /**
     * Url path to the unselected icon.
     */
    private @NonNull  URL unselectedIconUrl = URL.EMPTY;
    /**
     * Url path to the selected icon.
     */
    private @NonNull  URL selectedIconUrl = URL.EMPTY;
    /**
     * True if the category is visible for the SDK user (not HIDDEN).
     * False if the category is hidden in the SDK for the user.
     */
    private boolean isPublic = false;

    //region ////////////////////////// PARCELABLE //////////////////

    private PoiCategory(Parcel in) {
        // The superclass data must be read first, because writeToParcel writes it first.
        // Reordering any read here without changing writeToParcel the same way would shift every
        // later field.
        super(in);
        code = in.readString();
        name = in.readParcelable(I18nString.class.getClassLoader());
        unselectedIconUrl = in.readParcelable(URL.class.getClassLoader());
        selectedIconUrl = in.readParcelable(URL.class.getClassLoader());
        // A byte of 1 is read back as true; any other nonzero byte would also be read as true.
        isPublic = in.readByte() != 0;
    }

    public static final Creator<PoiCategory> CREATOR = new Creator<PoiCategory>() {
        @Override
        public PoiCategory createFromParcel(Parcel in) {
            return new PoiCategory(in);
        }

        @Override
        public PoiCategory[] newArray(int size) {
            return new PoiCategory[size];
        }
    };
    //endregion

    //region ////////////////////////////// CONSTRUCTORS //////////////////////
    private PoiCategory(@NonNull Builder builder) {
        super(builder);
        // Null builder values leave the defaults in place. For example, new Builder().build()
        // gives code "", name I18nString.EMPTY, both icons URL.EMPTY and isPublic false.
        if (builder.code != null) code = builder.code;
        if (builder.name != null) name = builder.name;
        if (builder.unselectedIcon != null) unselectedIconUrl = builder.unselectedIcon;
        if (builder.selectedIcon != null) selectedIconUrl = builder.selectedIcon;
        // The Boolean is unboxed only after the null check, so an unset flag cannot throw during
        // unboxing.
        if (builder.isPublic != null) isPublic = builder.isPublic;
    }
    //endregion

    //region /////////////////////////////////// API ////////////////////
    //region /// OVERRIDE
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PoiCategory that = (PoiCategory) o;

        // The primitive flag is compared first because it is the cheapest check that can rule out
        // a match.
        if (isPublic != that.isPublic) return false;
        if ((code != null) ? !code.equals(that.code) : that.code != null) return false;
        if ((name != null) ? !name.equals(that.name) : that.name != null) return false;
        if ((unselectedIconUrl != null) ? !unselectedIconUrl.equals(that.unselectedIconUrl)
                : that.unselectedIconUrl != null) return false;
        return selectedIconUrl != null ? selectedIconUrl.equals(that.selectedIconUrl)
                : that.selectedIconUrl == null;
    }

    @Override public int hashCode() {
        // Mixes the same fields that equals compares, so equal categories always get equal hash
        // codes. Each step multiplies the running value by 31 before adding the next field's hash.
        int result = super.hashCode();
        result = 31 * result + ((code != null) ? code.hashCode() : 0);
        result = 31 * result + ((name != null) ? name.hashCode() : 0);
        result = 31 * result + ((unselectedIconUrl != null) ? unselectedIconUrl.hashCode() : 0);
        result = 31 * result + ((selectedIconUrl != null) ? selectedIconUrl.hashCode() : 0);
        result = 31 * result + (isPublic ? 1 : 0);
        return result;
    }

    @Override public final int describeContents() {
        return 0;
    }

    @Override public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order must stay the same as the reads in the parcel constructor, because the
        // fields carry no names in the parcel.
        dest.writeString(code);
        dest.writeParcelable(name, flags);
        dest.writeParcelable(unselectedIconUrl, flags);
        dest.writeParcelable(selectedIconUrl, flags);
        dest.writeByte((byte) (isPublic ? 1 : 0));
    }

    @Override public String toString() {
        return "PoiCategory{" + "code='" + code + '\'' + ", name=" + name + ", unselectedIconUrl="
                + unselectedIconUrl + ", selectedIconUrl=" + selectedIconUrl + ", isPublic="
                + isPublic + '}' + " " + super.toString();
    }
    //endregion

    //region ///////// GETTERS
    /**
     * Returns the String representing the category code. Null values should not exist.
     */
    @NonNull public final String getCode() {
        return code;
    }

    /**
     * @return the default value of the category name.
     * @see I18nString#defaultValue()
     */
    @NonNull public final String getName() {
        // Returns only the default translation; use getNameAsI18n to reach the other languages.
        return name.defaultValue();
    }

    /**
     * @return the multiplatform object containing the translations of the category name,
     * {@see I18nString#getValue(Locale locale)}.
     */
    @NonNull public I18nString getNameAsI18n() {
        return name;
    }

    /**
     * @see #getSelectedIconUrl()
     */
    @NonNull public final URL getUnselectedIconUrl() {
        return unselectedIconUrl;
    }

    /**
     * @return the {@link URL} pointing to the selected icon for the {@link PoiCategory}.
     */
    @NonNull public final URL getSelectedIconUrl() {
        return selectedIconUrl;
    }

    /**
     * @return false if the category is hidden for the user, true otherwise.
     */
    public final boolean isPublic() {
        return isPublic;
    }
    //endregion

    //region /////////////////////////////////// BUILDER ////////////////////
    public static final class Builder extends Resource.Builder<Builder> {
        private String code;
        private I18nString name;
        private URL selectedIcon;
        private URL unselectedIcon;
        /**
         * Stored as a Boolean so that "not set" (null) can be told apart from false; build then
         * keeps the default of false.
         */
        private Boolean isPublic;

        public Builder() {
        }

        /**
         * Copies the references that the getters return, so the new builder shares the same
         * I18nString and URL objects as toCopy.
         */
        public Builder(@NonNull PoiCategory toCopy) {
            super(toCopy);
            this.code = toCopy.getCode();
            this.name = toCopy.getNameAsI18n();
            this.unselectedIcon = toCopy.getUnselectedIconUrl();
            this.selectedIcon = toCopy.getSelectedIconUrl();
            this.isPublic = toCopy.isPublic();
        }

        @NonNull public final Builder code(@NonNull String code) {
            this.code = code;
            return this;
        }

        @NonNull public final Builder name(@NonNull I18nString name) {
            this.name = name;
            return this;
        }

        @NonNull public final Builder unselectedIcon(@NonNull URL iconUrl) {
            this.unselectedIcon = iconUrl;
            return this;
        }

        @NonNull public final Builder selectedIcon(@NonNull URL iconUrl) {
            this.selectedIcon = iconUrl;
            return this;
        }

        /**
         * Passing null here is not rejected; at build time the flag then stays false.
         */
        @NonNull public final Builder isPublic(@NonNull Boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several categories.
         */
        @NonNull public final PoiCategory build() {
            return new PoiCategory(this);
        }
    }
    //endregion

    //endregion
}
