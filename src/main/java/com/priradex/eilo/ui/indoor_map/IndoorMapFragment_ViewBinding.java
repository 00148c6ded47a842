/*
 * Connects an IndoorMapFragment to its inflated layout through ButterKnife's Finder, and leaves
 * the fragment with its view fields, theme colours, pixel dimensions and integer durations filled
 * in. The constructor does every lookup in one pass. Five clickable views each get a listener that
 * calls a no-argument handler on the fragment. The binder keeps references to those five views so
 * that unbind can detach their listeners. unbind clears the fragment's view fields and then the
 * binder's own target, so a second unbind call fails.
 */
package com.priradex.eilo.ui.indoor_map;

import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.BuildingIndoorCardView;
import com.priradex.eilo.widget.EmptyListView;
import com.priradex.eilo.widget.ItemDetailView;
import com.priradex.eilo.widget.PoiCategoryFilterView;
import com.priradex.eilo.widget.RouteDetailView;

/**
 * Typed on the fragment subclass so that the anonymous listeners can call its handler methods
 * directly through the captured target.
 */
public class IndoorMapFragment_ViewBinding<T extends IndoorMapFragment> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null here to detect that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * The views with click listeners are kept here only so unbind can remove those listeners again.
   */
  private View navigationFabView;

  private View augmentedRealityFabView;

  private View locationFabView;

  private View routeOriginSelectionAcceptButtonView;

  private View routeOriginSelectionCancelButtonView;

  /**
   * Each findRequired call fails if the id is absent from source or the view has the wrong type,
   * and the quoted description names the field or method for that error message; binding therefore
   * needs every listed id to be in the layout.
   */
  public IndoorMapFragment_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.indoor_map_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.buildingCard = finder.findRequiredViewAsType(source, R.id.building_card, "field 'buildingCard'", BuildingIndoorCardView.class);
    target.itemDetailContainer = finder.findRequiredView(source, R.id.item_detail_container, "field 'itemDetailContainer'");
    target.itemDetailView = finder.findRequiredViewAsType(source, R.id.item_detail_view, "field 'itemDetailView'", ItemDetailView.class);
    target.routeDetailContainer = finder.findRequiredView(source, R.id.route_detail_container, "field 'routeDetailContainer'");
    target.routeDetailView = finder.findRequiredViewAsType(source, R.id.route_detail_view, "field 'routeDetailView'", RouteDetailView.class);
    View view;
    // A view that is both a field and a click target is looked up once, then cast for the field,
    // stored for unbind and given its listener, so all three uses refer to the same instance.
    view = finder.findRequiredView(source, R.id.navigation_fab, "field 'navigationFab' and method 'onNavigationButtonClick'");
    target.navigationFab = finder.castView(view, R.id.navigation_fab, "field 'navigationFab'", FloatingActionButton.class);
    navigationFabView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click before it calls doClick, so the
    // handler does not run twice from one burst of taps.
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
    view = finder.findRequiredView(source, R.id.location_fab, "field 'locationFab' and method 'onLocationButtonClick'");
    target.locationFab = finder.castView(view, R.id.location_fab, "field 'locationFab'", FloatingActionButton.class);
    locationFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationButtonClick();
      }
    });
    // Layout containers are bound as plain View because the fragment only needs to show, hide or
    // move them, and their concrete type is never checked.
    target.indoorPoisListLayout = finder.findRequiredView(source, R.id.indoor_pois_list_layout, "field 'indoorPoisListLayout'");
    target.indoorPoisListRecyclerView = finder.findRequiredViewAsType(source, R.id.indoor_pois_list_recycler_view, "field 'indoorPoisListRecyclerView'", RecyclerView.class);
    target.exhibitorsListLayout = finder.findRequiredView(source, R.id.exhibitors_list_layout, "field 'exhibitorsListLayout'");
    target.exhibitorsListTitle = finder.findRequiredViewAsType(source, R.id.stand_exhibitor_list_title, "field 'exhibitorsListTitle'", TextView.class);
    target.exhibitorsListRecyclerView = finder.findRequiredViewAsType(source, R.id.stand_exhibitor_list_recycler_view, "field 'exhibitorsListRecyclerView'", RecyclerView.class);
    target.routeOriginSelectionLayout = finder.findRequiredView(source, R.id.route_origin_selection_layout, "field 'routeOriginSelectionLayout'");
    view = finder.findRequiredView(source, R.id.route_origin_selection_accept_button, "field 'routeOriginSelectionAcceptButton' and method 'onOriginSelectionAcceptButtonClick'");
    target.routeOriginSelectionAcceptButton = finder.castView(view, R.id.route_origin_selection_accept_button, "field 'routeOriginSelectionAcceptButton'", Button.class);
    routeOriginSelectionAcceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOriginSelectionAcceptButtonClick();
      }
    });
    target.poiCategoryFilterView = finder.findRequiredViewAsType(source, R.id.poi_category_filter_view, "field 'poiCategoryFilterView'", PoiCategoryFilterView.class);
    target.eventsListLayout = finder.findRequiredView(source, R.id.events_list_layout, "field 'eventsListLayout'");
    target.eventsListTitle = finder.findRequiredViewAsType(source, R.id.events_list_title, "field 'eventsListTitle'", TextView.class);
    target.eventsListRecyclerView = finder.findRequiredViewAsType(source, R.id.events_list_recycler_view, "field 'eventsListRecyclerView'", RecyclerView.class);
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.emptyListView = finder.findRequiredViewAsType(source, R.id.indoor_map_list_empty_list_view, "field 'emptyListView'", EmptyListView.class);
    target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.indoor_map_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The cancel button is bound only for its click handler, so the fragment gets no field for it,
    // but the view is still kept so its listener can be detached.
    view = finder.findRequiredView(source, R.id.route_origin_selection_cancel_button, "method 'onOriginSelectionCancelButtonClick'");
    routeOriginSelectionCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOriginSelectionCancelButtonClick();
      }
    });
    // Utils.getColor resolves each colour against the passed theme, so a themed colour resource
    // gives the value for the fragment's current theme.
    target.colorPrimary = Utils.getColor(res, theme, R.color.primary);
    target.colorPrimaryBackground = Utils.getColor(res, theme, R.color.primary_background);
    target.colorIconDefault = Utils.getColor(res, theme, R.color.icon_default);
    target.colorRoutePolyline = Utils.getColor(res, theme, R.color.route_polyline);
    // getDimensionPixelSize converts the dimension to whole device pixels, for example a 16dp
    // value at density 2.0 gives 32; these padding and translation values are ready to use as
    // pixel offsets.
    target.mapFabTranslationX = res.getDimensionPixelSize(R.dimen.map_fab_x_translation);
    target.mapPaddingRight = res.getDimensionPixelSize(R.dimen.map_padding_right);
    target.mapPaddingBottom = res.getDimensionPixelSize(R.dimen.map_padding_bottom);
    target.mapPaddingBottomRouteMode = res.getDimensionPixelSize(R.dimen.map_padding_bottom_route_mode);
    target.mapCameraUpdatePadding = res.getDimensionPixelSize(R.dimen.map_camera_update_padding);
    target.buildingCameraPadding = res.getDimensionPixelSize(R.dimen.indoor_map_building_camera_padding);
    // Durations are read as raw integers from resources, with no unit conversion.
    target.moveLocationMarkerDuration = res.getInteger(R.integer.move_location_marker_duration);
    target.animationMediumDuration = res.getInteger(R.integer.animation_medium_duration);
  }

  /**
   * Only view fields are set back to null here; the colours, dimensions and durations are
   * primitives, so they keep their values after unbinding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since this.target is set to null only at the end of a
    // successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.buildingCard = null;
    target.itemDetailContainer = null;
    target.itemDetailView = null;
    target.routeDetailContainer = null;
    target.routeDetailView = null;
    target.navigationFab = null;
    target.augmentedRealityFab = null;
    target.locationFab = null;
    target.indoorPoisListLayout = null;
    target.indoorPoisListRecyclerView = null;
    target.exhibitorsListLayout = null;
    target.exhibitorsListTitle = null;
    target.exhibitorsListRecyclerView = null;
    target.routeOriginSelectionLayout = null;
    target.routeOriginSelectionAcceptButton = null;
    target.poiCategoryFilterView = null;
    target.eventsListLayout = null;
    target.eventsListTitle = null;
    target.eventsListRecyclerView = null;
    target.loadingLayout = null;
    target.emptyListView = null;
    target.coordinatorLayout = null;

    // Removing each listener breaks the link from the view, through the anonymous listener, to the
    // captured fragment; without this the views would keep the fragment reachable.
    navigationFabView.setOnClickListener(null);
    navigationFabView = null;
    augmentedRealityFabView.setOnClickListener(null);
    augmentedRealityFabView = null;
    locationFabView.setOnClickListener(null);
    locationFabView = null;
    routeOriginSelectionAcceptButtonView.setOnClickListener(null);
    routeOriginSelectionAcceptButtonView = null;
    routeOriginSelectionCancelButtonView.setOnClickListener(null);
    routeOriginSelectionCancelButtonView = null;

    // Cleared last, after the fields and listeners are handled, so a later unbind call hits the
    // check above.
    this.target = null;
  }
}
