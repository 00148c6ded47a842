/*
 * Looks up the seven point-of-interest row views by id, assigns them to the holder's fields, and
 * nulls them on unbind; the binding keeps the holder in between, so unbind can run only once.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class SchedulePoisListAdapter$SchedulePoiViewHolder_ViewBinding<T extends SchedulePoisListAdapter.SchedulePoiViewHolder> implements Unbinder {
  protected T target;

  public SchedulePoisListAdapter$SchedulePoiViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Typed lookups check the found view's class as well as its presence, while the two buttons
    // are kept as plain views.
    target.image = finder.findRequiredViewAsType(source, R.id.schedule_element_image, "field 'image'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.schedule_element_title, "field 'title'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.schedule_element_date, "field 'date'", TextView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.schedule_element_location, "field 'location'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.schedule_element_summary, "field 'summary'", TextView.class);
    target.buttonAddToCalendar = finder.findRequiredView(source, R.id.schedule_element_add_to_calendar_button, "field 'buttonAddToCalendar'");
    target.buttonGo = finder.findRequiredView(source, R.id.schedule_element_go_button, "field 'buttonGo'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Thrown on a repeat unbind, because the first call already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.date = null;
    target.location = null;
    target.summary = null;
    target.buttonAddToCalendar = null;
    target.buttonGo = null;

    // Dropping the holder here is what lets the check above catch a second call.
    this.target = null;
  }
}
