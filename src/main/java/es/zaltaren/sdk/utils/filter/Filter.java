/*
 * Keeps the elements of a collection whose custom-field maps match a list of regular-expression
 * filters, combined as OR (an element matches at least one filter) or AND (it matches every
 * filter). Each KeyValueFilter chooses whether its pattern is tested against the map's keys, its
 * values or both, and matchesAny runs that test for one element. filter calls
 * Filterable.getCustomFields on an element once for each filter it checks, and the result holds no
 * duplicates. The filter collection passed to the constructor is kept by reference, not copied.
 */
package es.zaltaren.sdk.utils.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Filter {
    private static final String TAG = Filter.class.getSimpleName();

    private Collection<KeyValueFilter> filters;
    private FilterMode mode;

    public enum FilterMode {
        OR,
        AND,
    }

    /**
     * Create a new custom field filter
     * @param filterMode    The mode in which the filters will be applied
     * @param keyValueFilters  Filters that will be applied to the custom fields
     * @throws NullPointerException if keyValueFilters or filterMode are null
     */
    public Filter(FilterMode filterMode, Collection<KeyValueFilter> keyValueFilters)
            throws NullPointerException {
        if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        }
        if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        }

        filters = keyValueFilters;
        mode = filterMode;
    }

    public static class KeyValueFilter {
        public enum FilterBy {
            BOTH,
            KEY,
            VALUE,
        }

        /**
         * BOTH, and any other value, falls to the default branch in matchesAny, which tests keys
         * and values together.
         */
        protected FilterBy filterBy;
        protected Pattern pattern;

        public KeyValueFilter(FilterBy filterBy, String pattern) throws PatternSyntaxException {
            this.filterBy = filterBy;
            // Compiled once here so every match reuses it; an invalid pattern makes the
            // constructor throw PatternSyntaxException.
            this.pattern = Pattern.compile(pattern);
        }
    }

    /**
     * Returns true as soon as one selected string matches the whole pattern (Matcher.matches, not
     * find): with pattern "ab", "ab" matches but "xab" does not. An empty map gives false.
     */
    private static boolean matchesAny(Map<String, String> replaceableMap, KeyValueFilter keyValueFilter) {
        boolean matches = false;
        Collection<String> keyValues = new ArrayList<>();
        switch (keyValueFilter.filterBy) {
            case KEY:
                keyValues.addAll(replaceableMap.keySet());
                break;
            case VALUE:
                keyValues.addAll(replaceableMap.values());
                break;
            default:
                keyValues.addAll(replaceableMap.keySet());
                keyValues.addAll(replaceableMap.values());
                break;
        }

        for (String keyValue: keyValues) {
            if (keyValueFilter.pattern.matcher(keyValue).matches()) {
                matches = true;
                break;
            }
        }

        return matches;
    }

    public <T extends Filterable> ArrayList<T> filter(Collection<T> collection)
            throws NullPointerException{
        if (collection == null) {
            throw new NullPointerException("collection must not be null");
        }

        ArrayList<T> resultList;
        // This branch copies the input as it is, so duplicates stay; the other branch drops them
        // through LinkedHashSet.
        if (collection.isEmpty() || filters.isEmpty()) {
            // No entries or no filters, nothing to filter
            resultList = new ArrayList<>(collection);
        } else {
            LinkedHashSet<T> srcSet = new LinkedHashSet<>(collection);
            LinkedHashSet<T> targetSet = new LinkedHashSet<>();
            // In AND mode the target starts with every element and each filter narrows it; in OR
            // mode it starts empty and each filter adds its matches from the full source.
            if (mode == FilterMode.AND) {
                 targetSet.addAll(srcSet);
            }

            for (KeyValueFilter f: filters) {
                if (mode == FilterMode.AND) {
                    // The survivors of the previous filter become the source, so an element must
                    // pass every filter to reach the end.
                    srcSet = targetSet;
                    targetSet = new LinkedHashSet<>();
                }

                for (T t : srcSet) {
                    Map<String, String> replaceableMap = t.getCustomFields();
                    if (matchesAny(replaceableMap, f)) {
                        targetSet.add(t);
                    }
                }
            }

            // Order follows first insertion: in OR mode the elements matched by the first filter
            // come first, so with f1 matching B and f2 matching A the result is [B, A] even if A
            // came first in the input.
            resultList = new ArrayList<>(targetSet);
        }

        return resultList;
    }

    public FilterMode getFilterMode() {
        return mode;
    }

    public Collection<KeyValueFilter> getKeyValueFilters() {
        return filters;
    }
}
