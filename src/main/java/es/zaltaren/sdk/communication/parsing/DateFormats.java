/*
 * Formats and parses dates with one shared pattern that has milliseconds and a zone suffix.
 * SimpleDateFormat is not thread-safe, so every use of the single instance locks on it. The two
 * parsers differ only in what a null, empty or unparseable string becomes: DateParser gives null,
 * and DateWithEpochParser gives the epoch, Date(0).
 */
package es.zaltaren.sdk.communication.parsing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class DateFormats {

    private static final String TAG = DateFormats.class.getSimpleName();

    /**
     * Created without a locale or zone, so it formats and parses in the device's default locale
     * and time zone.
     */
    private static SimpleDateFormat ISO_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");

    public static final class DateFormatter {
        /**
         * Null input gives null instead of throwing.
         */
        public static String format(Date date) {
            if (date == null) return null;
            synchronized (ISO_FORMAT) {
                return ISO_FORMAT.format(date);
            }
        }
    }


    public static final class DateParser implements JsonParser<Date> {

        /**
         * Never throws, so a caller cannot tell a malformed value from a missing one, because both
         * come back as null.
         */
        public static Date parseDate(String jsonDate) {
            // The json may return empty strings for the date fields.
            if (jsonDate != null && !jsonDate.isEmpty()) {
                try {
                    synchronized (ISO_FORMAT) {
                        return ISO_FORMAT.parse(jsonDate);
                    }
                } catch (ParseException e) {
                    // Unparseable dates are treated as missing.
                }
            }
            return null;
        }

        public Date parse(String json) throws JSONException {
            return parseDate(json);
        }
    }


    public static final class DateWithEpochParser implements JsonParser<Date> {
        /**
         * Never returns null: a missing or unparseable value becomes Date(0), the epoch, so
         * callers can compare the result without a null check.
         */
        public static Date parseDate(String jsonDateOrNull) throws JSONException {
            if (jsonDateOrNull == null || jsonDateOrNull.isEmpty()) {
                return new Date(0L);
            }
            try {
                synchronized (ISO_FORMAT) {
                    return ISO_FORMAT.parse(jsonDateOrNull);
                }
            } catch (ParseException e) {
                return new Date(0L);
            }
        }

        @Override
        public Date parse(String json) throws JSONException {
            return parseDate(json);
        }
    }

}
