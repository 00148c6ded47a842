/*
 * Turns a scheduled POI into an ACTION_INSERT intent for the calendar's events. The intent carries
 * the POI's name, start and end times in milliseconds, place, and a plain-text description.
 */
package com.priradex.eilo.util;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Html;

import com.priradex.eilo.data.model.Poi;

import java.util.Date;

public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * @return an intent for the calendar app to add a scheduled POI as an event
     */
    public static Intent getAddPoiEventIntent(Poi poi) {
        // A POI without an end date becomes an event that ends when it starts. The start date has
        // no such fallback and must be non-null.
        Date endDate = poi.getEndDate() == null ? poi.getStartDate() : poi.getEndDate();
        // The description goes through Html.fromHtml(...).toString(), so its HTML tags are dropped
        // before it is put in the intent.
        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, poi.getName())
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, poi.getStartDate().getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, poi.getEventPlace())
                .putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(poi.getDescription()).toString());
    }
}
