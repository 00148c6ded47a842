/*
 * Stores one string per language in a map whose keys are normalized language codes: two- and
 * three-letter codes are turned into three-letter ISO codes through Locale, and any other key,
 * including ANY_LANGUAGE, is kept as given. Builder collects entries through put, and build hands
 * them to the map constructor, which rejects null keys and values. Every lookup normalizes the
 * requested code the same way, falls back to the ANY_LANGUAGE entry, and finally returns an empty
 * string. Parceling writes the entry count followed by alternating keys and values.
 */
package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.utils.helpers.CollectionUtils2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public final class I18nString implements Parcelable {
    public static final String ANY_LANGUAGE = "all_language";
    /**
     * Holds only an empty string under ANY_LANGUAGE, so get returns "" for every language.
     */
    public static final I18nString EMPTY = new I18nString.Builder().anyLanguage("").build();
    public static final Creator<I18nString> CREATOR = new Creator<I18nString>() {
        public I18nString createFromParcel(Parcel parcel) {
            return new I18nString(parcel);
        }

        public I18nString[] newArray(int i) {
            return new I18nString[i];
        }
    };
    private static final String logTag = I18nString.class.getSimpleName();
    private static final Locale fallbackLocale = Locale.ENGLISH;
    private Map<String, String> values = new HashMap<>();

    /**
     * Reads in the order writeToParcel writes: the count, then key and value pairs. The map is a
     * plain HashMap and skips the public constructor's null checks.
     */
    private I18nString(Parcel parcel) {
        int size = parcel.readInt();
        this.values = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            this.values.put(parcel.readString(), parcel.readString());
        }
    }

    public I18nString(@NonNull Map<String, String> map) {
        if (map == null) {
            throw new IllegalArgumentException("values was null");
        } else if (map.containsKey((Object) null)) {
            throw new IllegalArgumentException("values had a null key");
        } else if (map.containsValue((Object) null)) {
            throw new IllegalArgumentException("values had a null value");
        } else {
            this.values = CollectionUtils2.unmodifiableCopyMap(map);
        }
    }

    private static String normalizeLanguage(String languageCode) {

        String language;
        // Only two- and three-letter codes are passed through Locale. Other codes, including ANY_LANGUAGE,
        // are stored and looked up exactly as given.
        if (languageCode.length() == 2 || languageCode.length() == 3) {
            try {
                // For example, "en" becomes "eng". A code with no three-letter form throws
                // MissingResourceException and is kept unchanged.
                language = new Locale(languageCode).getISO3Language();
            } catch (MissingResourceException e) {
                language = languageCode;
            }
        } else {
            language = languageCode;
        }

        // An empty normalized result falls back to the code as given.
        return (language != null & (!language.isEmpty())) ? language : languageCode;
    }

    @NonNull
    public String defaultValue() {
        String iso3Language = Locale.getDefault().getISO3Language();
        // An ANY_LANGUAGE entry takes priority over the device language.
        if (has(ANY_LANGUAGE)) {
            return get(ANY_LANGUAGE);
        }
        // The English fallback goes through get(Locale). At this point there is no ANY_LANGUAGE
        // entry, so a missing English entry yields "".
        return has(iso3Language) ? get(iso3Language) : get(fallbackLocale);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        I18nString i18nString = (I18nString) obj;
        return this.values != null ? this.values.equals(i18nString.values) : i18nString.values == null;
    }

    @NonNull
    public String get(@NonNull String languageCode) {
        String str = "";
        String language = languageCode;
        // Makes at most two passes: first the requested code, then ANY_LANGUAGE, and a null code
        // starts directly at ANY_LANGUAGE. For example, get("fr") on entries {eng, ANY_LANGUAGE}
        // looks up "fra", misses, and returns the ANY_LANGUAGE value.
        while (true) {
            if (language == null) {
                language = ANY_LANGUAGE;
            }
            String value = this.values.get(normalizeLanguage(language));
            if (value != null) {
                return value;
            }
            if (language.equals(ANY_LANGUAGE)) {
                return str;
            }
            language = ANY_LANGUAGE;
        }
    }

    @NonNull
    public String get(@NonNull Locale locale) {
        if (locale != null) {
            // The three-letter code is normalized again in get(String), and Locale maps "eng" back
            // to "eng".
            return get(locale.getISO3Language());
        }
        throw new IllegalArgumentException("locale was null");
    }

    public boolean has(@NonNull String languageCode) {
        return this.values.containsKey(normalizeLanguage(languageCode));
    }

    public int hashCode() {
        if (this.values != null) {
            return this.values.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "I18nString{values=" + this.values + '}';
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.values.size());
        // HashMap iteration order is arbitrary, which does not matter because reading puts every
        // pair back into a map.
        for (Map.Entry next : this.values.entrySet()) {
            parcel.writeString((String) next.getKey());
            parcel.writeString((String) next.getValue());
        }
    }

    public static final class Builder {
        private Map<String, String> values = new HashMap<>();

        public Builder() {
        }

        public Builder(@NonNull I18nString toCopy) {
            if (toCopy != null) {
                // Copies into a new HashMap, so later puts leave toCopy unchanged. A null toCopy
                // leaves the builder empty.
                this.values = new HashMap<>(toCopy.values);
            }
        }

        public Builder(@NonNull String anyLanguage) {
            put(I18nString.ANY_LANGUAGE, anyLanguage);
        }

        public Builder anyLanguage(@NonNull String anyLanguage) {
            put(I18nString.ANY_LANGUAGE, anyLanguage);
            return this;
        }

        public I18nString build() {
            return new I18nString(this.values);
        }

        public Builder put(@NonNull String languageCode, @NonNull String value) {
            // Null codes and values are skipped, so entries added here never trip the
            // constructor's null checks. Codes that normalize alike, such as "en" and "eng",
            // overwrite each other.
            if (!(languageCode == null || value == null)) {
                this.values.put(I18nString.normalizeLanguage(languageCode), value);
            }
            return this;
        }

        public Builder put(@NonNull Locale locale, @NonNull String value) {
            if (!(locale == null || value == null)) {
                put(locale.getISO3Language(), value);
            }
            return this;
        }
    }
}
