/*
 * Looks up the four day-header views by id in the source, stores them on the holder, and clears
 * them again on unbind, keeping the holder reference until then.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class SchedulePoisListAdapter$ScheduleDayViewHolder_ViewBinding<T extends SchedulePoisListAdapter.ScheduleDayViewHolder> implements Unbinder {
  protected T target;

  public SchedulePoisListAdapter$ScheduleDayViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here rather than later.
    target.bar = finder.findRequiredView(source, R.id.schedule_day_bar, "field 'bar'");
    target.day = finder.findRequiredViewAsType(source, R.id.schedule_day_text, "field 'day'", TextView.class);
    target.calendarIcon = finder.findRequiredViewAsType(source, R.id.schedule_day_calendar_icon, "field 'calendarIcon'", ImageView.class);
    target.arrowIcon = finder.findRequiredView(source, R.id.schedule_day_arrow_icon, "field 'arrowIcon'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind fails fast, because the first call nulled the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bar = null;
    target.day = null;
    target.calendarIcon = null;
    target.arrowIcon = null;

    this.target = null;
  }
}
