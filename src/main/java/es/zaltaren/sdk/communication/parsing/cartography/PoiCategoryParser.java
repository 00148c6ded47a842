/*
 * Converts POI category JSON into PoiCategory objects, singly or as a list; icon URL strings are
 * resolved through DashboardConfig before being wrapped, and names are gathered per language into
 * an I18nString.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import android.os.Parcel;

import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.v1.ZaltarenPOICategory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PoiCategoryParser extends ZaltarenPOICategory {

    /**
     * The cast selects the superclass constructor overload that takes a Parcel.
     */
    protected PoiCategoryParser() {
        super((Parcel) null);
    }

    public static final class PoiCategoryListDeserializer implements JsonParser {

        @Override public final Object parse(String payload)
                throws JSONException {
            return new JsonListParser<>(new PoiCategoryDeserializer()).parseList(payload);
        }
    }

    public static final class PoiCategoryDeserializer implements JsonParser {
        @Override public final Object parse(String payload) throws JSONException {
            JSONObject json = new JSONObject(payload);
            PoiCategory.Builder builder = new PoiCategory.Builder()
                    .identifier(getStringOrDefault(json, "id", null))
                    .code(getStringOrDefault(json, "code", null));

            String iconUrl = getStringOrDefault(json, "icon_url", null);
            if (iconUrl != null) {
                builder.unselectedIcon(new URL(DashboardConfig.parseUrl(iconUrl)));
            }

            String selectedIconUrl = getStringOrDefault(json, "selected_icon_url", null);
            // The selected icon is guarded by isNull on the key, which is true when the key is
            // missing or holds JSON null.
            if (!json.isNull("selected_icon_url")) {
                builder.selectedIcon(new URL(DashboardConfig.parseUrl(selectedIconUrl)));
            }

            // isPublic is left unset when "public" is absent or null; otherwise optBoolean gives
            // false for values that are neither a boolean nor "true"/"false".
            if(!json.isNull("public")) {
                builder.isPublic(json.optBoolean("public"));
            }

            // English is keyed by the Locale.ENGLISH constant and Spanish by the plain "es" tag;
            // either name may be null when its key is missing.
            I18nString.Builder i18nBuilder = new I18nString.Builder()
                    .put(Locale.ENGLISH,
                            getStringOrDefault(json, "name_en", null))
                    .put("es", getStringOrDefault(json,"name_es",null));

            builder.name(i18nBuilder.build());
            return builder.build();
        }
    }

}
