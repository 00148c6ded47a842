package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.api.Edge;

/**
 * A route step represents an edge in the adjacency graph which compose a route.
 */
@SuppressWarnings({"SimplifiableIfStatement", "unused", "WeakerAccess"})
public class RouteStep implements Parcelable, Edge<Point> {

    // Shared instance built from all defaults: id 0, both ends EMPTY_INDOOR and a distance
    // computed between them.
    public static final RouteStep EMPTY = new RouteStep.Builder().build();

    public static final int EMPTY_ID = 0;

    public static final Creator<RouteStep> CREATOR = new Creator<RouteStep>() {
        @Override
        public RouteStep createFromParcel(Parcel in) {
            return new RouteStep(in);
        }

        @Override
        public RouteStep[] newArray(int size) {
            return new RouteStep[size];
        }
    };

    private static final String TAG = RouteStep.class.getSimpleName();

    /**
     * Step's id.
     */
    private int id = 0;

    /**
     * The initial point of the step.
     */
    private Point from = Point.EMPTY_INDOOR;

    /**
     * The final point of the step.
     */
    private Point to = Point.EMPTY_INDOOR;

    /**
     * Distance to be covered in this step, in meters.
     */
    private double distance = 0;

    /**
     * Remaining distance to the end of the route, in meters.
     */
    private double distanceToGoal = 0;

    /**
     * Whether the step is the first step in the route or not.
     */
    private boolean first = false;

    /**
     * Whether the step is the last step in the route or not.
     */
    private boolean last = false;

    private RouteStep(Builder builder) {
        // Initialize members with default values for a new instance.
        this.id = EMPTY_ID;
        this.from = Point.EMPTY_INDOOR;
        this.to = Point.EMPTY_INDOOR;
        this.distance = 0;
        this.distanceToGoal = 0;
        this.first = false;
        this.last = false;

        // Builder fields are boxed so null means "not set" and the default is kept.
        if (builder.id != null) {
            id = builder.id;
        }
        if (builder.from != null) {
            from = builder.from;
        }
        if (builder.to != null) {
            to = builder.to;
        }
        // When no distance is given, it falls back to the straight-line distance between the
        // cartesian coordinates of from and to. For example, (0,0) to (3,4) gives 5. A distance
        // set explicitly is used as given, even if it disagrees with the endpoints.
        if (builder.distance != null) {
            distance = builder.distance;
        } else {
            distance = from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate());
        }
        if (builder.distanceToEnd != null) {
            distanceToGoal = builder.distanceToEnd;
        }
        // first is always derived from the id, and only id 1 marks the first step.
        // Builder(RouteStep) does not copy first for this reason, whereas last must be set
        // explicitly.
        first = id == 1;
        if (builder.last != null) {
            last = builder.last;
        }
    }

    private RouteStep(Parcel in) {
        // Initialize members with default values for a new instance.
        this.id = EMPTY_ID;
        this.from = Point.EMPTY_INDOOR;
        this.to = Point.EMPTY_INDOOR;
        this.distance = 0;
        this.distanceToGoal = 0;
        this.first = false;
        this.last = false;

        // The read order must mirror writeToParcel exactly: int, two points, two doubles, two flag
        // bytes.
        this.id = in.readInt();
        this.from = in.readParcelable(Point.class.getClassLoader());
        this.to = in.readParcelable(Point.class.getClassLoader());
        this.distance = in.readDouble();
        this.distanceToGoal = in.readDouble();
        // Booleans travel as a byte, 1 for true and 0 for false, and any non-zero value reads back
        // as true.
        this.first = in.readByte() != 0;
        this.last = in.readByte() != 0;
    }

    /**
     * Step id.
     *
     * @return the step id
     */
    @IntRange(from = -1)
    public int getId() {
        return id;
    }

    /**
     * Get the origin {@link Point} of the route step.
     *
     * @return the origin point
     */
    @Override
    @NonNull
    public Point getFrom() {
        return from;
    }

    /**
     * Get the destination {@link Point} of the route step.
     *
     * @return the destination point
     */
    @Override
    @NonNull
    public Point getTo() {
        return to;
    }

    /**
     * Get step distance to next point, in meters.
     *
     * @return the distance in meters.
     */
    @Override
    @FloatRange(from = 0)
    @NonNull
    public Double getDistance() {
        return distance;
    }

    /**
     * Get the distance from the destination point of the step to the destination point of the route, in meters.
     *
     * @return the remaining distance to the destination.
     */
    @FloatRange(from = 0)
    public double getDistanceToGoal() {
        return distanceToGoal;
    }

    /**
     * Tells if the step is the first step of the route.
     *
     * @return a boolean value indicating if it is or not.
     */
    public boolean isFirst() {
        return first;
    }

    /**
     * Tells if the step is the last step of the route.
     *
     * @return an boolean value indicating if it is or not.
     */
    public boolean isLast() {
        return last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.distanceToGoal);
        dest.writeByte(this.first ? (byte) 1 : (byte) 0);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteStep routeStep = (RouteStep) o;

        if (id != routeStep.id) return false;
        // Double.compare treats NaN as equal to itself and distinguishes 0.0 from -0.0, keeping
        // equals consistent with the bit-based hashCode.
        if (Double.compare(routeStep.distance, distance) != 0) return false;
        if (Double.compare(routeStep.distanceToGoal, distanceToGoal) != 0) return false;
        if (first != routeStep.first) return false;
        if (last != routeStep.last) return false;
        if (from != null ? !from.equals(routeStep.from) : routeStep.from != null) return false;
        return to != null ? to.equals(routeStep.to) : routeStep.to == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        // Doubles are folded by XOR-ing the high and low 32 bits of their bit pattern, matching
        // Double.hashCode.
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToGoal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (first ? 1 : 0);
        result = 31 * result + (last ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RouteStep{" +
                "id=" + id +
                ", from=" + from +
                ", to=" + to +
                ", distance=" + distance +
                ", distanceToGoal=" + distanceToGoal +
                ", isFirst=" + first +
                ", isLast=" + last +
                '}';
    }

    /**
     * RouteStep builder for initializing a new instance.
     */
    public static final class Builder {

        private Integer id;
        private Point from;
        private Point to;
        private Double distance;
        private Double distanceToEnd;
        private Boolean last;

        ////////////////////////////////////////////////////////////////////////////////
        // Constructors
        ////////////////////////////////////////////////////////////////////////////////

        /**
         * Constructor for builder.
         */
        public Builder() {
            // nothing
        }

        /**
         * Constructor that uses another to clone its contents.
         *
         * @param copy copy contents from
         */
        public Builder(@NonNull final RouteStep copy) {
            // This copies the same point references rather than cloning them. first is not copied
            // because build() recomputes it from id.
            this.id = copy.id;
            this.from = copy.from;
            this.to = copy.to;
            this.distance = copy.distance;
            this.distanceToEnd = copy.distanceToGoal;
            this.last = copy.last;
        }

        ////////////////////////////////////////////////////////////////////////////////
        // Builder steps
        ////////////////////////////////////////////////////////////////////////////////

        /**
         * Build a new instance.
         *
         * @return a new instance
         */
        @NonNull
        public final RouteStep build() {
            // Each call creates a fresh step, so one builder can produce several steps, and later
            // setter calls do not affect ones already built.
            return new RouteStep(this);
        }

        @NonNull
        public final Builder distance(final double distance) {
            this.distance = distance;
            return this;
        }

        @NonNull
        public final Builder distanceToEnd(final double distanceToEnd) {
            this.distanceToEnd = distanceToEnd;
            return this;
        }

        @NonNull
        public final Builder from(@NonNull final Point from) {
            this.from = from;
            return this;
        }

        @NonNull
        public final Builder id(final int id) {
            this.id = id;
            return this;
        }

        @NonNull
        public final Builder isLast(final boolean isLast) {
            this.last = isLast;
            return this;
        }

        @NonNull
        public final Builder to(@NonNull final Point value) {
            this.to = value;
            return this;
        }

    }

}
