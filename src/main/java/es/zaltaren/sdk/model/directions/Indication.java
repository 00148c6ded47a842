/*
 * Holds one route instruction: an action, an orientation category, the signed orientation change,
 * the distance, the floor delta and the range of step indices it covers. The public step
 * constructor classifies a raw angle and floor delta into an orientation and an action. The
 * Builder sets every value directly and derives needLevelChange from the floor delta.
 * isChunckableWith decides whether two consecutive indications can merge, and chunk joins them
 * into a new instance. toText renders localized text, and the Parcel constructor reads fields in
 * the same fixed order that writeToParcel writes them.
 */
package es.zaltaren.sdk.model.directions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.R;

import java.util.Locale;

/**
 * Class that represents an indication in a route.
 */
@SuppressWarnings("unused")
public class Indication implements Parcelable {

    /** @exclude */
    public static final Indication EMPTY = new Builder().build();

    /** @exclude */
    public static final Indication END = new Builder().setInstructionType(Action.END).build();

    /** @exclude */
    private static final String TAG = Indication.class.getSimpleName();

    // NOTE: If direction >0 then LEFT else RIGHT. In general the angle increases with the anticlockWise,
    // that means it will increase if turning towards the left
    /** @exclude */
    public enum Orientation {
        /**
         * Parcels store the ordinal of these constants, so reordering or inserting constants
         * changes what previously written parcels decode to.
         */
        INVALID_ORIENTATION,

        STRAIGHT,           // absAngle<Pi*0.25 (45deg)
        /**
         * The step constructor never produces the VEER and SHARP values; they arrive only through
         * Builder.setOrientationType or a parcel.
         */
        VEER_RIGHT,
        RIGHT,              // -Pi*0.75<=angle<=-Pi*0.25
        SHARP_RIGHT,
        VEER_LEFT,
        LEFT,               // Pi*0.25<=angle<=Pi*0.75
        SHARP_LEFT,
        BACKWARD            // absAngle>Pi*0.75
    }


    public enum Action {
        /**
         * Ordinals of this enum are written to parcels as well, so the same ordering rule applies.
         */
        INVALID_ACTION,

        TURN,               // any valid orientation other than STRAIGHT
        GO_AHEAD,           // if straight (stays in the same level and yaw variance is small)
        CHANGE_FLOOR,       // level vertical change (abs(levels)>0)
        END                 // Used to notify the final destination
    }

    @NonNull
    private Action indicationType = Action.INVALID_ACTION;
    @NonNull
    private Orientation orientationType = Orientation.INVALID_ORIENTATION;
    private double orientation;     // Difference of the orientation between the steps
    private double distance;        // Distance between the steps
    /**
     * In the Builder constructor this is derived as distanceToNextLevel != 0; for parcels it is
     * stored and read back as its own byte.
     */
    private boolean needLevelChange;
    private int distanceToNextLevel;// Indicates how many levels upwards or downwards
    /**
     * A step-built indication has origin equal to destination; chunk widens the range to run from
     * this origin to the other's destination.
     */
    private int stepIdxOrigin;
    private int stepIdxDestination;


    /** @exclude */
    public Indication(int stepIndex, double orientationChange, double distance, int floorDistance) {

        // The four ranges cover every real number, with boundaries closed toward the turn. For
        // example, exactly π/4 gives LEFT, exactly -π/4 gives RIGHT, π/2 gives LEFT and -π gives
        // BACKWARD. Only NaN fails every test and stays INVALID_ORIENTATION.
        Orientation ori = Orientation.INVALID_ORIENTATION;
        if (orientationChange > -Math.PI / 4 && orientationChange < Math.PI / 4)
            ori = Orientation.STRAIGHT;
        else if (orientationChange <=-Math.PI / 4 && orientationChange >= -Math.PI * 3 / 4)
            ori = Orientation.RIGHT;
        else if (orientationChange >= Math.PI / 4 && orientationChange <= Math.PI * 3 / 4)
            ori = Orientation.LEFT;
        else if (orientationChange < -Math.PI * 3 / 4 || orientationChange > Math.PI * 3 / 4)
            ori = Orientation.BACKWARD;

        Action actionNavi = Action.INVALID_ACTION;
        // Any non-zero floor delta wins over the angle: floorDistance -2 with a straight angle
        // gives CHANGE_FLOOR. The orientation type is still recorded.
        if (Math.abs(floorDistance) > 0) {
            actionNavi = Action.CHANGE_FLOOR;
        } else {
            // STRAIGHT becomes GO_AHEAD and every other valid orientation becomes TURN;
            // INVALID_ORIENTATION reaches default and leaves INVALID_ACTION.
            switch (ori) {
                case STRAIGHT:     actionNavi = Action.GO_AHEAD;         break;
                case VEER_RIGHT:
                case RIGHT:
                case SHARP_RIGHT:
                case VEER_LEFT:
                case LEFT:
                case SHARP_LEFT:
                case BACKWARD:     actionNavi = Action.TURN;             break;
                default:           break;
            }
        }

        this.stepIdxDestination = stepIndex;
        this.orientationType = ori;
        this.indicationType = actionNavi;
        this.stepIdxOrigin = stepIndex;
        this.distance = distance;
        this.distanceToNextLevel = floorDistance;
        this.orientation = orientationChange;
    }


    /** @exclude */
    public
    @NonNull
    Indication chunk(@NonNull Indication other) {
        // The action and orientation type come from this indication, while distance, orientation
        // change and floor delta are summed. Example: GO_AHEAD 5 m at step 3 chunked with GO_AHEAD
        // 2.5 m at step 4 gives GO_AHEAD 7.5 m covering steps 3 to 4. needLevelChange is
        // recomputed from the summed delta, so deltas of +1 and -1 give false.
        return new Builder()
                .setStepIdxOrigin(this.getStepIdxOrigin())
                .setStepIdxDestination(other.stepIdxDestination)
                .setInstructionType(this.getIndicationType())
                .setDistance(getDistance() + other.getDistance())
                .setOrientation(getOrientation() + other.getOrientation())
                .setOrientationType(this.getOrientationType())
                .setDistanceToNextLevel(getDistanceToNextLevel() + other.getDistanceToNextLevel())
                .build();
    }

    /** @exclude */
    public boolean isChunckableWith(@NonNull Indication other){
        // True in three cases: both are GO_AHEAD; both are CHANGE_FLOOR and this one has a
        // distance of exactly 0; or the other is GO_AHEAD, whatever this one is. So TURN LEFT with
        // 0 m followed by GO_AHEAD 10 m can merge into TURN LEFT with 10 m.
        return    
            // CHANGE_FLOOR, CHANGE_FLOOR se unen si y solo si la distancia del primero es 0
            ( this.getIndicationType() == Action.GO_AHEAD    && other.getIndicationType() == Action.GO_AHEAD )
         || ( this.getIndicationType() == Action.CHANGE_FLOOR && other.getIndicationType() == Action.CHANGE_FLOOR && this.getDistance() == 0)
         || ( other.getIndicationType() == Action.GO_AHEAD );
    }


    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<Indication> CREATOR = new Parcelable.Creator<Indication>() {
        @Override
        public Indication createFromParcel(Parcel source) {
            return new Indication(source);
        }

        @Override
        public Indication[] newArray(int size) {
            return new Indication[size];
        }
    };

    public int getStepIdxOrigin() {
        return stepIdxOrigin;
    }

    public int getStepIdxDestination() {
        return stepIdxDestination;
    }

    @NonNull
    public
    Orientation getOrientationType() {
        return orientationType;
    }

    public double getDistance() {
        return distance;
    }

    public double getOrientation() {
        return orientation;
    }

    public int getDistanceToNextLevel() {
        return distanceToNextLevel;
    }

    @NonNull
    public
    Action getIndicationType() {
        return indicationType;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. An ordinal of -1 maps back
     * to the INVALID constant, and an ordinal outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Indication(Parcel in) {
        this.stepIdxOrigin = in.readInt();
        this.stepIdxDestination = in.readInt();
        int indicationTypeTmp = in.readInt();
        this.indicationType = (indicationTypeTmp == -1 ? Action.INVALID_ACTION : Action.values()[indicationTypeTmp]);
        int orientationTypeTmp = in.readInt();
        this.orientationType = (orientationTypeTmp == -1 ? Orientation.INVALID_ORIENTATION : Orientation.values()[orientationTypeTmp]);
        this.orientation = in.readDouble();
        this.distance = in.readDouble();
        this.needLevelChange = in.readByte() != 0;
        this.distanceToNextLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stepIdxOrigin);
        dest.writeInt(this.stepIdxDestination);
        dest.writeInt(this.indicationType == null ? -1 : this.indicationType.ordinal());
        dest.writeInt(this.orientationType == null ? -1 : this.orientationType.ordinal());
        dest.writeDouble(this.orientation);
        dest.writeDouble(this.distance);
        // The boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(needLevelChange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.distanceToNextLevel);
    }

    public boolean isNeededLevelChange() {
        return needLevelChange;
    }

    /** @exclude **/
    public static class Builder {

        private int stepIdxOrigin;
        private int stepIdxDestination;
        private Action indicationType;
        private Orientation orientationType;
        private double orientation;     // Difference of the orientation between the steps
        private double distance;        // Distance between the steps
        private int distanceToNextLevel;// Indicates how many levels upwards or downwards

        @NonNull
        public Builder setStepIdxOrigin(int stepIdxOrigin) {
            this.stepIdxOrigin = stepIdxOrigin;
            return this;
        }

        @NonNull
        public Builder setStepIdxDestination(int stepIdxDestination) {
            this.stepIdxDestination = stepIdxDestination;
            return this;
        }

        @NonNull
        public Builder setInstructionType(Action instructionType) {
            this.indicationType = instructionType;
            return this;
        }

        @NonNull
        public Builder setOrientationType(Orientation orientationType) {
            this.orientationType = orientationType;
            return this;
        }

        @NonNull
        public Builder setOrientation(double orientation) {
            this.orientation = orientation;
            return this;
        }

        @NonNull
        public Builder setDistance(double distance) {
            this.distance = distance;
            return this;
        }

        @NonNull
        public Builder setDistanceToNextLevel(int distanceToNextLevel) {
            this.distanceToNextLevel = distanceToNextLevel;
            return this;
        }

        @NonNull
        public Indication build() {
            return new Indication(this);
        }

    }

    /**
     * Null action or orientation in the builder leaves the INVALID defaults, so a bare Builder
     * yields an indication with both invalid, as EMPTY is.
     */
    private Indication(@NonNull Builder builder) {
        this.stepIdxOrigin = builder.stepIdxOrigin;
        this.stepIdxDestination = builder.stepIdxDestination;
        if (builder.indicationType!= null)
            this.indicationType = builder.indicationType;
        if (builder.orientationType!= null)
            this.orientationType = builder.orientationType;
        this.orientation = builder.orientation;
        this.distance = builder.distance;
        this.needLevelChange = Math.abs(builder.distanceToNextLevel) > 0; // will be needed a level change if distance to next level is greater than 0
        this.distanceToNextLevel = builder.distanceToNextLevel;
    }

    /** @exclude */
    public boolean isValid() {
        // Valid if either category is set: END has a valid action and an invalid orientation and
        // counts as valid, while EMPTY does not.
        return this.indicationType != Action.INVALID_ACTION ||
                this.orientationType != Orientation.INVALID_ORIENTATION;
    }
    /**
     * Distance takes part in equals and hashCode, so changing it changes the instance's equality
     * and hash.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }


    /**
     * <p>Fetch the localized description for this indication as plain text.</p>
     *
     * @param context the context of the locale.
     * @return the localized message for the given context.
     */
    public String toText(@NonNull Context context) {
        return toText(context, null);
    }


    /**
     * <p>Fetch the localized description for this indication as plain text.</p>
     *
     * @param context the context of the locale.
     * @param locale  the locale.
     * @return the localized message for the given context and locale.
     */
    public String toText(@NonNull Context context, @Nullable Locale locale) {
        String route_message = "";

        Resources resources = context.getResources();

        // Only the action chooses the message shape; for example, GO_AHEAD with 3.2 m rounds up to
        // 4 and renders the go-ahead text with the plural for 4 metres.
        if (getIndicationType() == Indication.Action.GO_AHEAD) {
            // Report only the distance, do not check for the float decimals of the meters
            int dist = (int) Math.ceil(getDistance());
            route_message += resources.getString(R.string.go_ahead1) + " " +
                    resources.getQuantityString(R.plurals.metre, dist, dist);
        } else if (getIndicationType() == Indication.Action.TURN) {
            // Only LEFT, RIGHT and BACKWARD have turn text; VEER, SHARP and STRAIGHT turns add
            // nothing here.
            switch (getOrientationType()) {
                case LEFT:
                    route_message += resources.getString(R.string.turn_left);
                    break;
                case RIGHT:
                    route_message += resources.getString(R.string.turn_right);
                    break;
                case BACKWARD:
                    route_message += resources.getString(R.string.turn_around);
                    break;
                default:
                    break;
            }

            int dist = (int) Math.ceil(getDistance());

            // The distance clause is added only for a positive distance, using the same ceiling
            // rounding as GO_AHEAD.
            if (getDistance() > 0) {
                route_message += " " + resources.getString(R.string.go_ahead2) + " " +
                        resources.getQuantityString(R.plurals.metre, dist,dist);
            }
        } else if (getIndicationType() == Indication.Action.CHANGE_FLOOR) {
            // Case of levelChange
            if (getDistanceToNextLevel() > 0) {
                route_message += resources.getString(R.string.go_up);
            } else if (getDistanceToNextLevel() < 0) {
                route_message += resources.getString(R.string.go_down);
            }

            // The sign picks up or down and the magnitude picks the plural: a delta of -2 renders
            // the go-down text followed by the plural for 2 floors.
            int floors = Math.abs(getDistanceToNextLevel());

            route_message += " " + resources.getQuantityString(R.plurals.floor, floors, floors);

            if (getDistance() > 0) {
                int dist = (int) Math.ceil(getDistance());
                route_message += " " + resources.getString(R.string.go_ahead2) + " " +
                        resources.getQuantityString(R.plurals.metre, dist, dist);
            }

        }
        else if (getIndicationType() == Indication.Action.END) {
            route_message += resources.getString(R.string.end);
        }
        else {
            // INVALID_ACTION, and any action not listed above, renders the undefined string.
            route_message += resources.getString(R.string.undefined);
        }
        return route_message;
    }

    /** @exclude */
    @Override
        public int describeContents () {
        return 0;
    }
    /** @exclude */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Indication that = (Indication) o;

        if (stepIdxOrigin != that.stepIdxOrigin) return false;
        if (stepIdxDestination != that.stepIdxDestination) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-pattern hashing in hashCode.
        if (Double.compare(that.orientation, orientation) != 0) return false;
        if (Double.compare(that.distance, distance) != 0) return false;
        if (needLevelChange != that.needLevelChange) return false;
        if (distanceToNextLevel != that.distanceToNextLevel) return false;
        if (indicationType != that.indicationType) return false;
        if (orientationType != that.orientationType) return false;

        return true;
    }

    /** @exclude */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // Combines the same eight fields as equals, using 31 as the multiplier; each double is
        // folded from its 64-bit pattern into an int by XOR of its high and low halves.
        result = stepIdxOrigin;
        result = 31 * result + stepIdxDestination;
        result = 31 * result + (indicationType != null ? indicationType.hashCode() : 0);
        result = 31 * result + (orientationType != null ? orientationType.hashCode() : 0);
        temp = Double.doubleToLongBits(orientation);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (needLevelChange ? 1 : 0);
        result = 31 * result + distanceToNextLevel;
        return result;
    }

    /** @exclude */
    @Override
    public String toString() {
        return "Indication{" +
                "stepIdxOrigin=" + stepIdxOrigin +
                ", stepIdxDestination=" + stepIdxDestination +
                ", indicationType=" + indicationType +
                ", orientationType=" + orientationType +
                ", orientation=" + orientation +
                ", distance=" + distance +
                ", needLevelChange=" + needLevelChange +
                ", distanceToNextLevel=" + distanceToNextLevel +
                '}';
    }
}
