/*
 * Checks the schedule: the days list, expanding a day to its events in order, and an event's
 * detail. It also checks an event's calendar button, which starts an insert intent with its title
 * and start time, and its go button, which opens the indoor map with that event selected. After
 * returning from the detail, the schedule view is fetched again, and the first day must be
 * expanded again because the list comes back collapsed.
 */
package com.priradex.eilo.ui.schedule;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.open;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static com.priradex.eilo.ui.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.indoor_map.IndoorMapFragment;
import com.priradex.eilo.ui.item_detail.ItemDetailFragment;
import com.priradex.eilo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Test
    public void daysOpenTheirEventsToDetailMapAndCalendar() throws Exception {
        MainActivity main = start(false, null).get();
        View list = open(main, R.id.nav_schedule, ScheduleFragment.class).getView();
        RecyclerView days = (RecyclerView) list.findViewById(R.id.list_recycler_view);
        // Collapsed, the list shows exactly two day rows and no event titles.
        until(() -> days.getChildCount() == 2);
        assertNull(text(list, "Opening ceremony"));
        click(days.getChildAt(0));
        until(() -> days.getChildCount() > 2);
        // Rows without a schedule_element_title view count as "day". For example, a header
        // followed by the two events gives "day|Opening ceremony|Talk: textile innovation|". The
        // prefix check then proves that the first day is followed by these two events, in this
        // order.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView title = (TextView) days.getChildAt(i).findViewById(R.id.schedule_element_title);
            shown.append(title == null ? "day" : title.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("day|Opening ceremony|Talk: textile innovation|"));

        click(row(list, "Talk: textile innovation"));
        ItemDetailFragment detail = content(main, ItemDetailFragment.class);
        assertEquals("Talk: textile innovation", detail.getPoi().getName());
        main.onBackPressed();
        // The schedule fragment's view is taken again after back, because the earlier one may not
        // be the view on screen.
        list = content(main, ScheduleFragment.class).getView();
        RecyclerView again = (RecyclerView) list.findViewById(R.id.list_recycler_view);
        // The list is collapsed again after back, so the first day must be expanded once more
        // before its events can be found.
        until(() -> again.getChildCount() == 2);
        click(again.getChildAt(0));

        click(row(list, "Opening ceremony").findViewById(R.id.schedule_element_add_to_calendar_button));
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Opening ceremony", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The calendar intent must carry the event's start time in milliseconds under the
        // begin-time extra.
        assertEquals(1494403200000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        click(row(list, "Opening ceremony").findViewById(R.id.schedule_element_go_button));
        IndoorMapFragment map = content(main, IndoorMapFragment.class);
        // The map may select the event after it becomes the content, so the test waits before
        // comparing names.
        until(() -> map.getSelectedIndoorPoi() != null);
        assertEquals("Opening ceremony", map.getSelectedIndoorPoi().getName());
    }
}
