/*
 * Holds the inputs for a directions query: a start point with an optional bearing, a destination
 * point, and whether only accessible links may be used. Instances come from the Builder, which
 * collects values and passes itself to the private constructor, or are rebuilt from a Parcel,
 * whose read order must mirror writeToParcel. Equality and hash code cover all four fields, so
 * requests with equal points, bearing and flag compare equal.
 */
package es.zaltaren.sdk.directions;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Location;

/**
 * Contains info needed to calculate directions.
 */
public class DirectionsRequest implements Parcelable {

  /**
   * The starting Point.
   */
  private Point from;

  private Angle bearingFrom; // null if not available

  /**
   * The destination Point.
   */
  private Point to;

  /**
   * If the route should use accessible links. Default is false.
   */
  private boolean accessible = false;

  /**
   * accessible stays false unless the builder's flag was set, because the builder keeps it as a
   * nullable Boolean to tell unset from false.
   */
  private DirectionsRequest(Builder builder) {
    from = builder.from;
    bearingFrom = builder.bearingFrom;
    to = builder.to;
    if (builder.accessible != null) {
      accessible = builder.accessible;
    }
  }

  public Point getFrom() {
    return from;
  }

  @Nullable
  public Angle getBearingFrom() {
    return bearingFrom;
  }

  public Point getTo() {
    return to;
  }

  public boolean isAccessible() {
    return accessible;
  }

  /**
   * Helper builder class.
   */
  public static final class Builder {
    private Point from;
    private Angle bearingFrom;
    private Point to;
    /**
     * Null means the flag was never set, and build then keeps the request's false default.
     */
    private Boolean accessible;

    public Builder() {}

    /**
     * The accessible flag is copied as a set value, so the rebuilt request keeps it unless
     * isAccessible is called again.
     */
    public Builder(@NonNull DirectionsRequest copy) {
      this.from = copy.from;
      this.to = copy.to;
      this.accessible = copy.accessible;
    }

    /**
     * Set the starting point and the current bearing.
     */
    @NonNull public Builder from(@NonNull Point from, @NonNull Angle bearingFrom) {
      this.from = from;
      this.bearingFrom = bearingFrom;
      return this;
    }

    /**
     * Set the point of the building from where the directions start.
     */
    @NonNull public Builder from(@NonNull Location currentLocation) {
      // The start Point is assembled from the location's building, floor, coordinate and Cartesian
      // coordinate.
      this.from = new Point(
          currentLocation.getBuildingIdentifier(),
          currentLocation.getFloorIdentifier(),
          currentLocation.getCoordinate(),
          currentLocation.getCartesianCoordinate());
      // Without a Cartesian bearing, any bearing set by an earlier from call is kept, not cleared.
      if (currentLocation.hasCartesianBearing()) {
        this.bearingFrom = currentLocation.getCartesianBearing();
      }
      return this;
    }

    /**
     * Set if the directions should be accessible or not.
     */
    @NonNull public Builder isAccessible(boolean accessible) {
      this.accessible = accessible;
      return this;
    }

    /**
     * Set the point of the building where the directions should finish.
     */
    @NonNull public Builder to(@NonNull Point destination) {
      this.to = destination;
      return this;
    }

    /**
     * Build the DirectionsRequest object.
     */
    @NonNull public DirectionsRequest build() {
      return new DirectionsRequest(this);
    }
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DirectionsRequest that = (DirectionsRequest) o;

    if (accessible != that.accessible) return false;
    // Null-aware comparisons let two requests with unset points or bearing compare equal.
    if (from != null ? !from.equals(that.from) : that.from != null) return false;
    if (bearingFrom != null ? !bearingFrom.equals(that.bearingFrom) : that.bearingFrom != null) {
      return false;
    }
    return to != null ? to.equals(that.to) : that.to == null;
  }

  @Override public int hashCode() {
    // Mixes the same fields that equals compares, so equal requests hash equally; with all three
    // objects null and accessible true, the hash is ((0 * 31 + 0) * 31 + 0) * 31 + 1 = 1.
    int result = from != null ? from.hashCode() : 0;
    result = 31 * result + (bearingFrom != null ? bearingFrom.hashCode() : 0);
    result = 31 * result + (to != null ? to.hashCode() : 0);
    result = 31 * result + (accessible ? 1 : 0);
    return result;
  }

  @Override public String toString() {
    return "DirectionsRequest{" +
        "from=" + from +
        ", bearingFrom=" + bearingFrom +
        ", to=" + to +
        ", isAccessible=" + accessible +
        '}';
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in the order from, bearing, to, flag; the Parcel constructor must read
    // them back in this same order.
    dest.writeParcelable(this.from, flags);
    dest.writeParcelable(this.bearingFrom, flags);
    dest.writeParcelable(this.to, flags);
    // The flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads back
    // as true.
    dest.writeByte(this.accessible ? (byte) 1 : (byte) 0);
  }

  /**
   * Each nested Parcelable is read with its own class's loader so the Parcel can instantiate it.
   */
  protected DirectionsRequest(Parcel in) {
    this.from = in.readParcelable(Point.class.getClassLoader());
    this.bearingFrom = in.readParcelable(Angle.class.getClassLoader());
    this.to = in.readParcelable(Point.class.getClassLoader());
    this.accessible = in.readByte() != 0;
  }

  /**
   * Android looks up this CREATOR field to rebuild requests from a Parcel and to make typed arrays
   * of them.
   */
  public static final Parcelable.Creator<DirectionsRequest> CREATOR =
      new Parcelable.Creator<DirectionsRequest>() {
    @Override public DirectionsRequest createFromParcel(Parcel source) {
      return new DirectionsRequest(source);
    }

    @Override public DirectionsRequest[] newArray(int size) {
      return new DirectionsRequest[size];
    }
  };
}
