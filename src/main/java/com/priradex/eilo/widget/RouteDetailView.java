/*
 * Shows one route as a header with destination, distance and duration, a list of steps and four
 * travel-mode buttons. Outdoor routes fill the address and steps from their first leg. Indoor
 * routes show a destination name and floor and hide the steps, so each setRoute resets the
 * visibility the other one changes. Each travel-mode button is visible only while a listener is
 * set for it, its click is forwarded to that listener, and the button matching the route mode is
 * marked selected. A scroll listener swaps the header divider for a shadow once the steps move off
 * the top.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.priradex.eilo.data.model.directions.Leg;
import com.priradex.eilo.data.model.directions.Route;
import com.priradex.eilo.util.StringUtils;

public class RouteDetailView extends LinearLayout {

    @BindView(R.id.route_detail_header)
    View routeDetailHeader;
    @BindView(R.id.route_header_shadow)
    View routeHeaderShadow;
    @BindView(R.id.route_header_divider)
    View routeHeaderDivider;

    @BindView(R.id.route_destination)
    TextView destinationTextView;
    @BindView(R.id.route_destination_address)
    TextView destinationAddressTextView;
    @BindView(R.id.route_distance)
    TextView distanceTextView;
    @BindView(R.id.route_duration)
    TextView durationTextView;

    @BindView(R.id.route_driving_button)
    ImageButton drivingButton;
    @BindView(R.id.route_transit_button)
    ImageButton transitButton;
    @BindView(R.id.route_walking_button)
    ImageButton walkingButton;
    @BindView(R.id.route_reduced_mobility_button)
    ImageButton reducedMobilityButton;

    @BindView(R.id.route_steps)
    RecyclerView stepsRecyclerView;

    private RouteStepsAdapter stepsAdapter;
    private LinearLayoutManager stepsLayoutManager;

    private OnClickListener onDrivingButtonClickListener = null;
    private OnClickListener onTransitButtonClickListener = null;
    private OnClickListener onWalkingButtonClickListener = null;
    private OnClickListener onReducedMobilityButtonClickListener = null;

    public RouteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_route_detail, this, true);
        ButterKnife.bind(this);

        // Configure Adapters
        stepsRecyclerView.setHasFixedSize(false);
        stepsLayoutManager = new LinearLayoutManager(getContext());
        stepsRecyclerView.setLayoutManager(stepsLayoutManager);
        // Steps are only supplied by setRoute(Route).
        stepsAdapter = new RouteStepsAdapter();
        stepsRecyclerView.setAdapter(stepsAdapter);
        stepsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getChildAt(0) is null when no step is laid out, and then the shadow stays hidden.
                // The shadow shows once the list has moved off the
                // top, and it replaces the divider.
                View firstChild = stepsRecyclerView.getChildAt(0);
                // A partly scrolled first row or a first visible position past 0 both count as
                // scrolled. For example, after scrolling back exactly to the top both checks see 0
                // and the divider returns.
                boolean visible = firstChild != null && (firstChild.getTop() != 0 ||
                        stepsLayoutManager.findFirstVisibleItemPosition() != 0);
                routeHeaderShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
                routeHeaderDivider.setVisibility(visible ? View.GONE : View.VISIBLE);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * route, and the distance and duration of its first leg, must be non-null. With no legs the
     * header keeps the previous route's text, while the mode and the step scroll are still
     * updated.
     */
    public void setRoute(Route route) {
        if (route.getLegs() != null && !route.getLegs().isEmpty()) {
            // Only the first leg is shown
            Leg leg = route.getLegs().get(0);

            // Destination is hidden for outdoor routes and made visible again by the indoor
            // setRoute.
            destinationTextView.setVisibility(GONE);
            destinationAddressTextView.setVisibility(VISIBLE);
            destinationAddressTextView.setText(Html.fromHtml(leg.getEndAddress()));

            distanceTextView.setText(leg.getDistance().getText());
            durationTextView.setText(leg.getDuration().getText());

            // The indoor setRoute hides the step list, so it is shown again here.
            stepsRecyclerView.setVisibility(VISIBLE);
            stepsAdapter.setRouteSteps(leg.getSteps());
        }

        selectTravelMode(route.getRouteMode());

        // Resets the step list to its first step so that a new route does not open mid-list.
        stepsLayoutManager.scrollToPosition(0);
    }


    /**
     * It does not reset the step scroll because the list is hidden. getDistance must be non-null,
     * since floatValue is called on it.
     */
    public void setRoute(IndoorRoute route) {
        destinationTextView.setVisibility(VISIBLE);
        destinationTextView.setText(route.getDestination());
        stepsRecyclerView.setVisibility(GONE);

        // Without a floor the address line is hidden instead of showing an empty floor label.
        if (route.getDestinationFloor() != null) {
            destinationAddressTextView.setVisibility(VISIBLE);
            destinationAddressTextView.setText(
                    getResources().getString(R.string.building_floor, route.getDestinationFloor())
            );
        } else {
            destinationAddressTextView.setVisibility(GONE);
        }

        distanceTextView.setText(
                StringUtils.distanceToText(getResources(), route.getDistance().floatValue())
        );
        durationTextView.setText(
                StringUtils.durationToText(getResources(), route.getDuration())
        );

        selectTravelMode(route.getRouteMode());
    }

    /**
     * A null listener hides the button, so no button is shown that would do nothing.
     */
    public void setOnDrivingButtonClickListener(OnClickListener onDrivingButtonClickListener) {
        this.onDrivingButtonClickListener = onDrivingButtonClickListener;
        drivingButton.setVisibility(onDrivingButtonClickListener == null ? GONE : VISIBLE);
    }

    public void setOnTransitButtonClickListener(OnClickListener onTransitButtonClickListener) {
        this.onTransitButtonClickListener = onTransitButtonClickListener;
        transitButton.setVisibility(onTransitButtonClickListener == null ? GONE : VISIBLE);
    }

    public void setOnWalkingButtonClickListener(OnClickListener onWalkingButtonClickListener) {
        this.onWalkingButtonClickListener = onWalkingButtonClickListener;
        walkingButton.setVisibility(onWalkingButtonClickListener == null ? GONE : VISIBLE);
    }

    public void setOnReducedMobilityButtonClickListener(OnClickListener onReducedMobilityButtonClickListener) {
        this.onReducedMobilityButtonClickListener = onReducedMobilityButtonClickListener;
        reducedMobilityButton.setVisibility(onReducedMobilityButtonClickListener == null ? GONE : VISIBLE);
    }

    public void setOnHeaderClickListener(OnClickListener onClickListener) {
        routeDetailHeader.setClickable(onClickListener != null);
        routeDetailHeader.setOnClickListener(onClickListener);
    }

    /**
     * Butter Knife wires this to the button when the view is bound, and the button itself is
     * passed on as the clicked view.
     */
    @OnClick(R.id.route_driving_button)
    public void onDrivingButtonClick() {
        if (onDrivingButtonClickListener != null) {
            onDrivingButtonClickListener.onClick(drivingButton);
        }
    }

    @OnClick(R.id.route_transit_button)
    public void onTransitButtonClick() {
        if (onTransitButtonClickListener != null) {
            onTransitButtonClickListener.onClick(transitButton);
        }
    }

    @OnClick(R.id.route_walking_button)
    public void onWalkingButtonClick() {
        if (onWalkingButtonClickListener != null) {
            onWalkingButtonClickListener.onClick(walkingButton);
        }
    }

    @OnClick(R.id.route_reduced_mobility_button)
    public void onReducedMobilityButtonClick() {
        if (onReducedMobilityButtonClickListener != null) {
            onReducedMobilityButtonClickListener.onClick(reducedMobilityButton);
        }
    }

    /**
     * Selects the button whose mode string matches and clears the others; an unknown mode leaves
     * none selected. The first three comparisons call equals on travelMode, so the mode must not
     * be null.
     */
    private void selectTravelMode(String travelMode) {
        drivingButton.setSelected(travelMode.equals("driving"));
        transitButton.setSelected(travelMode.equals("transit"));
        walkingButton.setSelected(travelMode.equals("walking"));
        reducedMobilityButton.setSelected("reduced_mobility".equals(travelMode));
    }
}
