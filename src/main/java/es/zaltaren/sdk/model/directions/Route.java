package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.api.Graph;
import es.zaltaren.sdk.model.directions.floors.BuildingFloorMap;
import es.zaltaren.sdk.utils.helpers.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Route representation.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Route implements Parcelable, Graph<Point, RouteStep> {

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    /**
     * {@link DirectionsRequest} that was used to calculate the route.
     */
    private DirectionsRequest request;

    /**
     * Points that compose the route (graph nodes).
     */
    private List<Point> points;

    /**
     * Steps that compose the route (graph edges).
     */
    private List<RouteStep> steps;

    /**
     * List of indications for the route.
     */
    private List<Indication> indications;
    private BuildingFloorMap routeInfo;

    protected Route(Parcel in) {
        this.request = in.readParcelable(DirectionsRequest.class.getClassLoader());
        this.steps = in.createTypedArrayList(RouteStep.CREATOR);
        this.indications = in.createTypedArrayList(Indication.CREATOR);
        this.routeInfo = in.readParcelable(BuildingFloorMap.class.getClassLoader());

        // The node list is rebuilt rather than parcelled: the origin of every step plus the
        // destination of the last one, so N steps give N + 1 points. This assumes the parcel held
        // at least one step; with none, getLastStep() throws.
        List<Point> p = new ArrayList<>(steps.size() + 1);
        for (RouteStep step :
                steps) {
            p.add(step.getFrom());
        }
        // Closes the chain with the final destination, e.g. steps A→B, B→C give points A, B, C.
        p.add(getLastStep().getTo());
        // Points are derived from steps, so they stay consistent only while steps cannot change
        // afterwards.
        this.points = CollectionUtils2.unmodifiableCopyList(p);

    }

    /**
     * Constructor for route.
     *
     * @param request     route request
     * @param steps       route steps
     * @param indications route indications, an empty list is used when null
     * @param building    building of the route
     * @param floors      floors of the building
     */
    public Route(@NonNull final DirectionsRequest request, @NonNull @Size(min = 1) final List<RouteStep> steps, final List<Indication> indications, final @NonNull Building building, @NonNull @Size(min = 1) final Collection<Floor> floors) {

        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }

        if (steps == null) {
            throw new IllegalArgumentException("steps was null");
        }
        // At least one step is required because the points list and getLastStep() both read the
        // last element.
        if (steps.size() == 0) {
            throw new IllegalArgumentException("steps was empty");
        }

        if (floors == null) {
            throw new IllegalArgumentException("buildingFloors was null");
        }
        if (floors.size() == 0) {
            throw new IllegalArgumentException("buildingFloors was empty");
        }

        // The indications list is stored as given, not copied, so later changes by the caller show
        // through getIndications().
        if (indications != null) {
            this.indications = indications;
        } else {
            this.indications = new ArrayList<>();
        }

        this.request = request;
        // Steps are copied into an unmodifiable list, so later changes to the caller's list do not
        // affect this route and getSteps() cannot be used to alter it.
        this.steps = CollectionUtils2.unmodifiableCopyList(steps);

        this.routeInfo = new BuildingFloorMap(floors, building);

        // Same derivation as the parcel constructor; the two must stay in step so a parcelled
        // route equals its source.
        List<Point> p = new ArrayList<>(this.steps.size() + 1);
        for (RouteStep step :
                this.steps) {
            p.add(step.getFrom());
        }
        p.add(getLastStep().getTo());
        this.points = CollectionUtils2.unmodifiableCopyList(p);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get origin of the {@link Route}.
     *
     * @return the origin point
     */
    @NonNull
    public Point getFrom() {
        // Origin and destination come from the request, not from the first and last points, so
        // they may differ from getPoints() ends.
        return request.getFrom();
    }

    /**
     * Get the destination of the {@link Route}.
     *
     * @return the destination point
     */
    @NonNull
    public Point getTo() {
        return request.getTo();
    }

    /**
     * Get the route request.
     *
     * @return the route request
     */
    @NonNull
    public DirectionsRequest getRequest() {
        return request;
    }

    /**
     * Get the {@link Route} {@link Indication}s.
     *
     * @return the route indications
     */
    @NonNull
    public List<Indication> getIndications() {
        return indications;
    }

    /**
     * Get a list of points.
     *
     * @return the route points
     */
    @NonNull
    public List<Point> getPoints() {
        return points;
    }

    /**
     * Get the route steps.
     *
     * @return the route steps
     */
    @NonNull
    public List<RouteStep> getSteps() {
        return steps;
    }

    /**
     * Get the first {@link RouteStep}.
     *
     * @return the first step
     */
    @NonNull
    public RouteStep getFirstStep() {
        return steps.get(0);
    }

    /**
     * Get the last {@link RouteStep}.
     *
     * @return the last step
     */
    @NonNull
    public RouteStep getLastStep() {
        return steps.get(steps.size() - 1);
    }

    /**
     * Get the indexed {@link RouteStep}, counting from 1.
     *
     * @return the step, or null when the index is out of range
     */
    @Nullable
    public RouteStep getStep(@IntRange(from = 1) int index) {
        // The index is 1-based: 1 gives the first step and steps.size() the last; 0, negatives and
        // larger values give null.
        if (index <= 0 || index > steps.size()) {
            return null;
        }
        return steps.get(index - 1);
    }

    @NonNull
    @Override
    public Collection<RouteStep> getEdges() {
        return steps;
    }

    @NonNull
    @Override
    public Collection<Point> getNodes() {
        return points;
    }

    @NonNull
    public BuildingFloorMap getRouteInfo() {
        return routeInfo;
    }

    // The loop stops before the last indication so that i + 1 is always valid. A step covered only
    // by the last indication, a step covered by none, or fewer than two indications give
    // Indication.EMPTY. Ranges are inclusive at both ends, and the first matching indication wins.
    @NonNull
    public Indication indicationForNextStep(int routeStepIndex) {
        // Returns the indication that follows the one covering the given step index.
        for (int i = 0; i < indications.size() - 1; ++i) {
            if (routeStepIndex >= indications.get(i).getStepIdxOrigin() && routeStepIndex <= indications.get(i).getStepIdxDestination()) {
                return indications.get(i + 1);
            }
        }
        return Indication.EMPTY;
    }

    public boolean isAccessible() {
        return request.isAccessible();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in Route(Parcel). Points are not written because
        // they are rebuilt from the steps.
        dest.writeParcelable(this.request, flags);
        dest.writeTypedList(this.steps);
        dest.writeTypedList(this.indications);
        dest.writeParcelable(this.routeInfo, flags);
    }

    @Override
    public int hashCode() {
        int result = request != null ? request.hashCode() : 0;
        // Points are derived from steps, so including them adds no discrimination but keeps
        // hashCode matched to equals.
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (steps != null ? steps.hashCode() : 0);
        result = 31 * result + (indications != null ? indications.hashCode() : 0);
        result = 31 * result + (routeInfo != null ? routeInfo.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Route route = (Route) o;

        if (request != null ? !request.equals(route.request) : route.request != null) return false;
        if (points != null ? !points.equals(route.points) : route.points != null) return false;
        if (steps != null ? !steps.equals(route.steps) : route.steps != null) return false;
        if (indications != null ? !indications.equals(route.indications) : route.indications != null)
            return false;
        return routeInfo != null ? routeInfo.equals(route.routeInfo) : route.routeInfo == null;
    }

    @Override
    public String toString() {
        // routeInfo is left out of the text form, although equals and hashCode use it.
        return "Route{" +
                "request=" + request +
                ", points=" + points +
                ", steps=" + steps +
                ", indications=" + indications +
                '}';
    }

}
