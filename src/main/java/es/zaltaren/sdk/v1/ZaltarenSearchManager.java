package es.zaltaren.sdk.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class contains high-level methods for POI search tasks and use cases.
 *
 * @deprecated
 */
@Deprecated
public class ZaltarenSearchManager {


    /**
     * Enum FilterMode defines constants for filter combination modalities.
     */
    public enum FilterMode {
        /**
         * Identifies a combination of the filters using logical OR. This way, results are the union of the
         * results to each filter.
         */
        OR,

        /**
         * Identifies a combination of the filters using logical AND. This way, results are the intersection of the
         * results to each filter.
         */
        AND
    }

    /**
     * The default filter mode.
     */
    protected static final FilterMode DEFAULT_MODE = FilterMode.OR;


    /**
     * This class allows filtering using regular expressions on a POI custom fields.
     *
     * A filter is composed by a regular expression, and an attribute that indicates if
     * the pattern must be applied to the key, the value or both.
     */
    public static class KeyValueFilter {

        /**
         * Defines constants that allow the filter to work on the key, the value or both.
         */
        public enum FilterBy {
            /**
             * Indicates that the filter will be applied over the key and the value of the custom field.
             * The match of any of the two items is enough for the POI's to be included as a result.
             */
            BOTH,
            /**
             * Indicates that the filter will be applied over the key of the custom field.
             */
            KEY,
            /**
             * Indicates that the filter will be applied over the value of the custom field.
             */
            VALUE
        };

        protected FilterBy filterBy;
        protected Pattern pattern;

        /**
         * The constructor sets the regular expression pattern, and compiles the regular expression.
         * The expression must follow the syntax of the java {@link Pattern}.
         *
         * @param filterBy the field that the pattern must be applied to. One of KEY, VALUE or BOTH.
         * @param pattern the pattern to use.
         * @throws PatternSyntaxException if the expression's syntax is invalid
         */
        public KeyValueFilter(FilterBy filterBy, String pattern) throws PatternSyntaxException {
            this.filterBy = filterBy;
            // Compiled once at construction, so a syntax error is thrown here, and the same
            // Pattern is reused for every POI.
            this.pattern = Pattern.compile(pattern);
        }

    }



    /**
     * BOTH, and any other value, checks keys and values together. A map with no entries never
     * matches, and a null map throws.
     */
    private static boolean matchesAnyEntry(Map<String, String> entries, KeyValueFilter filter) {
        Collection<String> entryValues = new ArrayList<String>();
        switch (filter.filterBy) {
            case KEY:
                entryValues.addAll(entries.keySet());
                break;
            case VALUE:
                entryValues.addAll(entries.values());
                break;
            case BOTH:
            default:
                entryValues.addAll(entries.keySet());
                entryValues.addAll(entries.values());
                break;
        }

        boolean matches = false;
        for (String value : entryValues) {
            // matches() requires the whole string to match, not a substring: pattern "caf" does
            // not match "cafe".
            if (filter.pattern.matcher(value).matches()) {
                matches = true;
                break;
            }
        }

        return matches;
    }


    /**
     * Filters the List of ZaltarenPOI that are given as input using a List of {@link KeyValueFilter}.
     *
     * @param pois              the POI's to filter.
     * @param keyValueFilters   the filters.
     * @return                  a list of filtered POI's.
     * @throws NullPointerException if any of the params is null.
     */
    public static List<ZaltarenPOI> filterCustomFieldsOfPOIs(List<ZaltarenPOI> pois, List<KeyValueFilter> keyValueFilters) {
        // Uses OR, so a POI is kept when any filter matches.
        return ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, keyValueFilters, DEFAULT_MODE);
    }


    /**
     * Filters the POI's using a list of {@link KeyValueFilter} and a {@link FilterMode}.
     *
     * @param pois          the POI's to filter.
     * @param filterMode    the filter combination mode.
     * @return              a list of filtered POI's.
     * @throws NullPointerException if any of the params is null.
     */
    public static <T extends ZaltarenPOI> List<T> filterCustomFieldsOfPOIs(List<T> pois, List<KeyValueFilter> keyValueFilters, FilterMode filterMode) {

        if (pois == null) {
            throw new NullPointerException("pois must not be null");
        }
        if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        }
        if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        }

        // When pois or filters are empty, the input list itself is returned, not a copy.
        List<T> filteredPois = pois;
        if (!pois.isEmpty() && !keyValueFilters.isEmpty()) {
            List<T> candidatePois = new ArrayList<T>(pois);

            List<T> auxFilteredPois = new ArrayList<T>();
            // AND starts with every POI as a survivor, and each filter narrows the survivors of
            // the previous one.
            if (FilterMode.AND.equals(filterMode)) {
                auxFilteredPois.addAll(candidatePois);
            }

            for (KeyValueFilter keyValueFilter : keyValueFilters) {
                // In OR mode this aliases auxFilteredPois, so every filter adds to one shared list
                // while the candidates stay the full copy.
                List<T> currentFilterFilteredPois = auxFilteredPois;
                if (FilterMode.AND.equals(filterMode)) {
                    currentFilterFilteredPois = new ArrayList<T>();
                    candidatePois = auxFilteredPois;
                }

                for (T poi : candidatePois) {
                    Map<String, String> customFields = poi.getCustomFields();
                    // contains() uses equals, so POIs that are equal appear only once, and each
                    // check is linear in the result size.
                    if (!currentFilterFilteredPois.contains(poi) && ZaltarenSearchManager.matchesAnyEntry(customFields, keyValueFilter)) {
                        currentFilterFilteredPois.add(poi);
                    }
                }

                auxFilteredPois = currentFilterFilteredPois;
                // In OR mode, order follows the first matching filter, then input order. With
                // filters [F1, F2], A matching only F2 and B matching only F1, the result is [B,
                // A].
                filteredPois = currentFilterFilteredPois;
            }
        }

        return filteredPois;
    }

}
