/*
 * Copies the views, click handlers and resource values of an OutdoorMapFragment's layout into that
 * fragment's fields, then clears them again. The constructor looks up each view by id in `source`
 * through the `Finder` and casts it to its field's type. It wires four floating buttons to the
 * fragment's click methods and reads colors, pixel sizes and integers from `res` and `theme`. It
 * keeps its own references to the four buttons so that `unbind` can detach their listeners after
 * nulling the fragment's fields. `unbind` may succeed only once per instance; a second call
 * throws.
 */
package com.priradex.eilo.ui.outdoor_map;

import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.EmptyListView;
import com.priradex.eilo.widget.ItemDetailView;
import com.priradex.eilo.widget.RouteDetailView;

public class OutdoorMapFragment_ViewBinding<T extends OutdoorMapFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It is set to null by `unbind`, which is what marks
   * the bindings as cleared.
   */
  protected T target;

  /**
   * Keeps the button that carries a click listener, so `unbind` can remove the listener after the
   * fragment's own field has been nulled.
   */
  private View navigationFabView;

  private View augmentedRealityFabView;

  private View indoorMapFabView;

  private View locationFabView;

  public OutdoorMapFragment_ViewBinding(final T target, Finder finder, Object source, Resources res,
      Resources.Theme theme) {
    this.target = target;

    // One local is reused for all four button lookups, because each button needs both a field and
    // a listener.
    View view;
    // Required lookups fail when the id is absent from `source`; the quoted description names the
    // field in that error.
    target.itemDetailContainer = finder.findRequiredView(source, R.id.item_detail_container, "field 'itemDetailContainer'");
    target.itemDetailView = finder.findRequiredViewAsType(source, R.id.item_detail_view, "field 'itemDetailView'", ItemDetailView.class);
    target.routeDetailContainer = finder.findRequiredView(source, R.id.route_detail_container, "field 'routeDetailContainer'");
    target.routeDetailView = finder.findRequiredViewAsType(source, R.id.route_detail_view, "field 'routeDetailView'", RouteDetailView.class);
    // The button is looked up once and then cast separately, so the same view serves the field and
    // the click method. The description names both, so a missing id reports both bindings.
    view = finder.findRequiredView(source, R.id.navigation_fab, "field 'navigationFab' and method 'onNavigationButtonClick'");
    target.navigationFab = finder.castView(view, R.id.navigation_fab, "field 'navigationFab'", FloatingActionButton.class);
    navigationFabView = view;
    // The debouncing listener swallows clicks that arrive before it re-enables itself, so a rapid
    // double tap reaches `onNavigationButtonClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.augmented_reality_fab, "field 'augmentedRealityFab' and method 'onAugmentedRealityButtonClick'");
    target.augmentedRealityFab = finder.castView(view, R.id.augmented_reality_fab, "field 'augmentedRealityFab'", FloatingActionButton.class);
    augmentedRealityFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAugmentedRealityButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.indoor_map_fab, "field 'indoorMapFab' and method 'onIndoorMapButtonClick'");
    target.indoorMapFab = finder.castView(view, R.id.indoor_map_fab, "field 'indoorMapFab'", FloatingActionButton.class);
    indoorMapFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndoorMapButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.location_fab, "field 'locationFab' and method 'onLocationButtonClick'");
    target.locationFab = finder.castView(view, R.id.location_fab, "field 'locationFab'", FloatingActionButton.class);
    locationFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationButtonClick();
      }
    });
    target.buildingsListLayout = finder.findRequiredView(source, R.id.buildings_list_layout, "field 'buildingsListLayout'");
    target.buildingsListRecyclerView = finder.findRequiredViewAsType(source, R.id.buildings_list_recycler_view, "field 'buildingsListRecyclerView'", RecyclerView.class);
    target.eventsListLayout = finder.findRequiredView(source, R.id.events_list_layout, "field 'eventsListLayout'");
    target.eventsListTitle = finder.findRequiredViewAsType(source, R.id.events_list_title, "field 'eventsListTitle'", TextView.class);
    target.eventsListRecyclerView = finder.findRequiredViewAsType(source, R.id.events_list_recycler_view, "field 'eventsListRecyclerView'", RecyclerView.class);
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.emptyListView = finder.findRequiredViewAsType(source, R.id.outdoor_map_list_empty_list_view, "field 'emptyListView'", EmptyListView.class);
    target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.outdoor_map_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Colors are resolved against `theme` as well as `res`, so themed color resources are
    // supported. These primitive values are copied once and are not reset by `unbind`.
    target.colorPrimary = Utils.getColor(res, theme, R.color.primary);
    target.colorPrimaryBackground = Utils.getColor(res, theme, R.color.primary_background);
    target.colorIconDefault = Utils.getColor(res, theme, R.color.icon_default);
    target.colorRoutePolyline = Utils.getColor(res, theme, R.color.route_polyline);
    // `getDimensionPixelSize` converts the dimension to whole pixels, rounding, and turns any
    // non-zero size into at least one pixel.
    target.mapFabTranslationX = res.getDimensionPixelSize(R.dimen.map_fab_x_translation);
    target.mapFabTranslationY = res.getDimensionPixelSize(R.dimen.map_fab_y_translation);
    target.mapFabTranslationYRouteMode = res.getDimensionPixelSize(R.dimen.map_fab_y_translation_route_mode);
    target.mapPaddingRight = res.getDimensionPixelSize(R.dimen.map_padding_right);
    target.mapPaddingBottom = res.getDimensionPixelSize(R.dimen.map_padding_bottom);
    target.mapPaddingBottomRouteMode = res.getDimensionPixelSize(R.dimen.map_padding_bottom_route_mode);
    target.mapCameraUpdatePadding = res.getDimensionPixelSize(R.dimen.map_camera_update_padding);
    // Durations are read as plain integers; the resource does not say their unit.
    target.animationMediumDuration = res.getInteger(R.integer.animation_medium_duration);
    target.moveLocationMarkerDuration = res.getInteger(R.integer.move_location_marker_duration);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: after the first `unbind`, `this.target` is null and this line
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared, so the fragment stops holding views from this layout. The
    // color, dimension and duration fields keep their values.
    target.itemDetailContainer = null;
    target.itemDetailView = null;
    target.routeDetailContainer = null;
    target.routeDetailView = null;
    target.navigationFab = null;
    target.augmentedRealityFab = null;
    target.indoorMapFab = null;
    target.locationFab = null;
    target.buildingsListLayout = null;
    target.buildingsListRecyclerView = null;
    target.eventsListLayout = null;
    target.eventsListTitle = null;
    target.eventsListRecyclerView = null;
    target.loadingLayout = null;
    target.emptyListView = null;
    target.coordinatorLayout = null;

    // Listeners are removed through the views saved in this binding, because the fragment's button
    // fields were nulled just above. Each anonymous listener captures `target`, so leaving it
    // attached would keep the fragment reachable from the view.
    navigationFabView.setOnClickListener(null);
    navigationFabView = null;
    augmentedRealityFabView.setOnClickListener(null);
    augmentedRealityFabView = null;
    indoorMapFabView.setOnClickListener(null);
    indoorMapFabView = null;
    locationFabView.setOnClickListener(null);
    locationFabView = null;

    // Cleared last, so the guard above only fires once all the work of the first call has
    // finished.
    this.target = null;
  }
}
