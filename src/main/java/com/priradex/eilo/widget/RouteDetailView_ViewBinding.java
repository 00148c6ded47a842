/*
 * Looks up the route detail views by resource id inside source, stores them in the package-visible
 * fields of target, and routes clicks on the four travel-mode buttons to the target's click
 * methods. The constructor does all of the binding at once, and unbind reverses it by nulling
 * every target field and detaching the four click listeners. The button views are also kept in
 * this object's own fields, so unbind can still remove their listeners after the target's fields
 * are cleared. Each binding can be unbound only once.
 */
package com.priradex.eilo.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RouteDetailView_ViewBinding<T extends RouteDetailView> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the driving button's listener; the three fields below serve the same
   * purpose for the other buttons.
   */
  private View drivingButtonView;

  private View transitButtonView;

  private View walkingButtonView;

  private View reducedMobilityButtonView;

  public RouteDetailView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so every view bound here must exist.
    target.routeDetailHeader = finder.findRequiredView(source, R.id.route_detail_header, "field 'routeDetailHeader'");
    target.routeHeaderShadow = finder.findRequiredView(source, R.id.route_header_shadow, "field 'routeHeaderShadow'");
    target.routeHeaderDivider = finder.findRequiredView(source, R.id.route_header_divider, "field 'routeHeaderDivider'");
    // One lookup serves both the field and the click handler, and castView checks that the view is
    // an ImageButton before storing it.
    view = finder.findRequiredView(source, R.id.route_driving_button, "field 'drivingButton' and method 'onDrivingButtonClick'");
    target.drivingButton = finder.castView(view, R.id.route_driving_button, "field 'drivingButton'", ImageButton.class);
    drivingButtonView = view;
    // Butterknife's debouncing listener drops further clicks until the main thread has handled the
    // pending one, so a quick double tap leads to a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrivingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_transit_button, "field 'transitButton' and method 'onTransitButtonClick'");
    target.transitButton = finder.castView(view, R.id.route_transit_button, "field 'transitButton'", ImageButton.class);
    transitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_walking_button, "field 'walkingButton' and method 'onWalkingButtonClick'");
    target.walkingButton = finder.castView(view, R.id.route_walking_button, "field 'walkingButton'", ImageButton.class);
    walkingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalkingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_reduced_mobility_button, "field 'reducedMobilityButton' and method 'onReducedMobilityButtonClick'");
    target.reducedMobilityButton = finder.castView(view, R.id.route_reduced_mobility_button, "field 'reducedMobilityButton'", ImageButton.class);
    reducedMobilityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReducedMobilityButtonClick();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.destinationTextView = finder.findRequiredViewAsType(source, R.id.route_destination, "field 'destinationTextView'", TextView.class);
    target.destinationAddressTextView = finder.findRequiredViewAsType(source, R.id.route_destination_address, "field 'destinationAddressTextView'", TextView.class);
    target.distanceTextView = finder.findRequiredViewAsType(source, R.id.route_distance, "field 'distanceTextView'", TextView.class);
    target.durationTextView = finder.findRequiredViewAsType(source, R.id.route_duration, "field 'durationTextView'", TextView.class);
    target.stepsRecyclerView = finder.findRequiredViewAsType(source, R.id.route_steps, "field 'stepsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.routeDetailHeader = null;
    target.routeHeaderShadow = null;
    target.routeHeaderDivider = null;
    target.drivingButton = null;
    target.transitButton = null;
    target.walkingButton = null;
    target.reducedMobilityButton = null;
    target.destinationTextView = null;
    target.destinationAddressTextView = null;
    target.distanceTextView = null;
    target.durationTextView = null;
    target.stepsRecyclerView = null;

    // Detaching the listeners stops clicks from reaching the target after its fields have been
    // nulled.
    drivingButtonView.setOnClickListener(null);
    drivingButtonView = null;
    transitButtonView.setOnClickListener(null);
    transitButtonView = null;
    walkingButtonView.setOnClickListener(null);
    walkingButtonView = null;
    reducedMobilityButtonView.setOnClickListener(null);
    reducedMobilityButtonView = null;

    this.target = null;
  }
}
