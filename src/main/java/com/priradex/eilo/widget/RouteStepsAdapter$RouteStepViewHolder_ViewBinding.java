/*
 * Binds the two text views of a route step row into the view holder's fields and clears them again
 * on unbind. A missing id, or a view that is not a TextView, makes the lookup throw, and calling
 * unbind twice throws an IllegalStateException.
 */
package com.priradex.eilo.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RouteStepsAdapter$RouteStepViewHolder_ViewBinding<T extends RouteStepsAdapter.RouteStepViewHolder> implements Unbinder {
  protected T target;

  public RouteStepsAdapter$RouteStepViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.instructions = finder.findRequiredViewAsType(source, R.id.route_step_instructions, "field 'instructions'", TextView.class);
    target.distance = finder.findRequiredViewAsType(source, R.id.route_step_distance, "field 'distance'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.instructions = null;
    target.distance = null;

    this.target = null;
  }
}
