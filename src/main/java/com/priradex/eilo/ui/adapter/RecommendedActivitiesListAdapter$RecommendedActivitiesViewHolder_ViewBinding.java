/*
 * Assigns an activity row holder's image, title, date, location, summary and two button views by
 * id from the source view when constructed. unbind nulls every one of those fields and then drops
 * the holder reference, so the views are no longer held through the holder. Binding and clearing
 * touch the same seven fields; a field added to the holder needs a line in both places.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RecommendedActivitiesListAdapter$RecommendedActivitiesViewHolder_ViewBinding<T extends RecommendedActivitiesListAdapter.RecommendedActivitiesViewHolder> implements Unbinder {
  protected T target;

  public RecommendedActivitiesListAdapter$RecommendedActivitiesViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findRequiredViewAsType(source, R.id.schedule_element_image, "field 'image'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.schedule_element_title, "field 'title'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.schedule_element_date, "field 'date'", TextView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.schedule_element_location, "field 'location'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.schedule_element_summary, "field 'summary'", TextView.class);
    // The two buttons are looked up as plain views with no type argument, matching the holder's
    // View-typed fields.
    target.buttonAddToCalendar = finder.findRequiredView(source, R.id.schedule_element_add_to_calendar_button, "field 'buttonAddToCalendar'");
    target.buttonGo = finder.findRequiredView(source, R.id.schedule_element_go_button, "field 'buttonGo'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.date = null;
    target.location = null;
    target.summary = null;
    target.buttonAddToCalendar = null;
    target.buttonGo = null;

    this.target = null;
  }
}
