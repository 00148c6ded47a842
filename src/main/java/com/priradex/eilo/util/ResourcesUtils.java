/*
 * Maps a POI category code to its localized name and drawable ids. It finds the code's index in
 * the category codes array and reads the same index from parallel arrays of markers, selected
 * markers, small icons, icons and names, so these arrays must stay in the same order.
 */
package com.priradex.eilo.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.priradex.eilo.R;

public class ResourcesUtils {

    private ResourcesUtils() {

    }

    /**
     * Picks the selected or unselected marker array and reads the drawable id at the code's index,
     * or returns 0 when the array is too short; the TypedArray is recycled before returning.
     */
    public static int getPoiCategoryMarkerIcon(Context context, String categoryCode, boolean isSelected) {
        int icon = 0;
        int position = getPoiCategoryCodePosition(context, categoryCode);
        TypedArray categoryMarkers = context.getResources().obtainTypedArray(isSelected ? R.array.poi_category_markers_selected : R.array.poi_category_markers);
        if(categoryMarkers.length() > 0 && categoryMarkers.length() > position) {
            icon = categoryMarkers.getResourceId(position, 0);
        }
        categoryMarkers.recycle();
        return icon;
    }

    public static int getPoiCategoryIconSmall(Context context, String categoryCode) {
        int icon = 0;
        int position = getPoiCategoryCodePosition(context, categoryCode);
        TypedArray categoryIcons = context.getResources().obtainTypedArray(R.array.poi_category_icons_small);
        if(categoryIcons.length() > 0 && categoryIcons.length() > position) {
            icon = categoryIcons.getResourceId(position, 0);
        }
        categoryIcons.recycle();
        return icon;
    }

    public static int getPoiCategoryIcon(Context context, String categoryCode) {
        int icon = 0;
        int position = getPoiCategoryCodePosition(context, categoryCode);
        TypedArray categoryIcons = context.getResources().obtainTypedArray(R.array.poi_category_icons);
        if(categoryIcons.length() > 0 && categoryIcons.length() > position) {
            icon = categoryIcons.getResourceId(position, 0);
        }
        categoryIcons.recycle();
        return icon;
    }

    /**
     * Uses the same index lookup as the icons, but over a plain string array; an index past its
     * end yields an empty string.
     */
    public static String getPoiCategoryName(Context context, String categoryCode) {
        String name = "";
        int position = getPoiCategoryCodePosition(context, categoryCode);
        String[] names = context.getResources().getStringArray(R.array.poi_category_names);
        if(names.length > 0 && names.length > position) {
            name = names[position];
        }
        return name;
    }

    /**
     * The linear search leaves position at the last index checked, so an unknown code resolves to
     * the last category: with codes {a, b, c}, code "x" returns 2. An empty codes array returns 0.
     */
    private static int getPoiCategoryCodePosition(Context context, String categoryCode) {
        int position = 0;
        String[] codes = context.getResources().getStringArray(R.array.poi_category_codes);
        for(int i = 0; i < codes.length; i++) {
            position = i;
            if(codes[i].equals(categoryCode)) {
                break;
            }
        }
        return position;
    }

}
