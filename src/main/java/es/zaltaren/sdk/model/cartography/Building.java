package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

/**
 * Provides information about the building.
 */
public class Building extends Resource implements Parcelable {

	/**
	 * Prefix for toString, taken from the runtime class name.
	 */
	private static final String simpleName = Building.class.getSimpleName();

	/**
	 * The building user identifier (custom id).
	 */
	private String userIdentifier = "-1";

	/**
	 * The building name.
	 */
	private String name = "";

	/**
	 * The building address.
	 */
	private String address = "";

	/**
	 * The HTML that describes the building.
	 */
	private String infoHtml = "";

	/**
	 * The building center {@link Coordinate}.
	 */
	private Coordinate center = Coordinate.EMPTY;

	/**
	 * The building rotation {@link Angle}.
	 */
	private Angle rotation = Angle.EMPTY;

	/**
	 * The building {@link Dimensions}.
	 */
	private Dimensions dimensions = Dimensions.EMPTY;

	/**
	 * The picture {@link URL}.
	 */
	private URL pictureUrl = URL.EMPTY;

	/**
	 * The picture thumbnail {@link URL}.
	 */
	private URL pictureThumbUrl = URL.EMPTY;

	/**
	 * Android rebuilds a Building from a Parcel through this field, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<Building> CREATOR = new Parcelable.Creator<Building>() {
		public Building createFromParcel(Parcel in) {
			return new Building(in);
		}

		public Building[] newArray(int size) {
			return new Building[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with the Resource part first.
	 * Reordering either side shifts every later field.
	 */
	protected Building(Parcel in) {
		super(in);
		this.userIdentifier = in.readString();
		this.name = in.readString();
		this.address = in.readString();
		this.infoHtml = in.readString();
		// Each nested Parcelable is read with its own class loader so its CREATOR can be resolved.
		this.center = in.readParcelable(Coordinate.class.getClassLoader());
		this.rotation = in.readParcelable(Angle.class.getClassLoader());
		this.dimensions = in.readParcelable(Dimensions.class.getClassLoader());
		this.pictureUrl = in.readParcelable(URL.class.getClassLoader());
		this.pictureThumbUrl = in.readParcelable(URL.class.getClassLoader());
	}

	/**
	 * Only non-null builder values replace the defaults. Fields the builder never set keep their
	 * empty values, which lets the getters return non-null.
	 */
	protected Building(Builder builder) {
		super(builder);
		if (builder.userIdentifier != null) {
			this.userIdentifier = builder.userIdentifier;
		}
		if (builder.name != null) {
			this.name = builder.name;
		}
		if (builder.address != null) {
			this.address = builder.address;
		}
		if (builder.infoHtml != null) {
			this.infoHtml = builder.infoHtml;
		}
		if (builder.center != null) {
			this.center = builder.center;
		}
		if (builder.rotation != null) {
			this.rotation = builder.rotation;
		}
		if (builder.dimensions != null) {
			this.dimensions = builder.dimensions;
		}
		if (builder.pictureUrl != null) {
			this.pictureUrl = builder.pictureUrl;
		}
		if (builder.pictureThumbUrl != null) {
			this.pictureThumbUrl = builder.pictureThumbUrl;
		}
	}

	/**
	 * No file descriptors are written, so there are no special contents to report.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * getClass rather than instanceof, so a subclass instance never equals a Building. Resource
	 * fields are compared first.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		Building building = (Building) o;

		if (userIdentifier != null ? !userIdentifier.equals(building.userIdentifier) : building.userIdentifier != null) {
			return false;
		}
		if (name != null ? !name.equals(building.name) : building.name != null) {
			return false;
		}
		if (address != null ? !address.equals(building.address) : building.address != null) {
			return false;
		}
		if (infoHtml != null ? !infoHtml.equals(building.infoHtml) : building.infoHtml != null) {
			return false;
		}
		if (center != null ? !center.equals(building.center) : building.center != null) {
			return false;
		}
		if (rotation != null ? !rotation.equals(building.rotation) : building.rotation != null) {
			return false;
		}
		if (dimensions != null ? !dimensions.equals(building.dimensions) : building.dimensions != null) {
			return false;
		}
		if (pictureUrl != null ? !pictureUrl.equals(building.pictureUrl) : building.pictureUrl != null) {
			return false;
		}
		return pictureThumbUrl != null ? pictureThumbUrl.equals(building.pictureThumbUrl) : building.pictureThumbUrl == null;
	}

	/**
	 * Uses the same fields as equals. Adding a field to one without the other breaks hash-based
	 * collections.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (userIdentifier != null ? userIdentifier.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (address != null ? address.hashCode() : 0);
		result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
		result = 31 * result + (center != null ? center.hashCode() : 0);
		result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
		result = 31 * result + (dimensions != null ? dimensions.hashCode() : 0);
		result = 31 * result + (pictureUrl != null ? pictureUrl.hashCode() : 0);
		result = 31 * result + (pictureThumbUrl != null ? pictureThumbUrl.hashCode() : 0);
		return result;
	}

	/**
	 * @return a non-null building address.
	 */
	public @NonNull String getAddress() {
		return address;
	}

	/**
	 * @return a non-null building bounds.
	 */
	public @NonNull Bounds getBounds() {
		// Corners of the unrotated rectangle, converted from building-local cartesian space around
		// the center.
		CoordinateConverter converter = new CoordinateConverter(dimensions, center);

		// Example: width 40 and height 20 give the corners (0,0), (40,20), (0,20) and (40,0).
		CartesianCoordinate pointBottomLeft = new CartesianCoordinate(0, 0);
		CartesianCoordinate pointTopRight = new CartesianCoordinate(dimensions.getWidth(), dimensions.getHeight());

		CartesianCoordinate pointTopLeft = new CartesianCoordinate(0, dimensions.getHeight());
		CartesianCoordinate pointBottomRight = new CartesianCoordinate(dimensions.getWidth(), 0);

		// The Bounds arguments go in this order: (0,0), (width,height), (0,height), (width,0).
		return new Bounds(
				converter.toCoordinate(pointBottomLeft),
				converter.toCoordinate(pointTopRight),
				converter.toCoordinate(pointTopLeft),
				converter.toCoordinate(pointBottomRight));
	}

	/**
	 * @return a non-null building rotated bounds.
	 */
	public @NonNull Bounds getBoundsRotated() {
		// Same four corners as getBounds, but the converter also applies the building rotation.
		CoordinateConverter converter = new CoordinateConverter(dimensions, center, rotation);

		CartesianCoordinate pointBottomLeft = new CartesianCoordinate(0, 0);
		CartesianCoordinate pointTopRight = new CartesianCoordinate(dimensions.getWidth(), dimensions.getHeight());

		CartesianCoordinate pointTopLeft = new CartesianCoordinate(0, dimensions.getHeight());
		CartesianCoordinate pointBottomRight = new CartesianCoordinate(dimensions.getWidth(), 0);

		return new Bounds(
				converter.toCoordinate(pointBottomLeft),
				converter.toCoordinate(pointTopRight),
				converter.toCoordinate(pointTopLeft),
				converter.toCoordinate(pointBottomRight));
	}

	/**
	 * @return a non-null building center {@link Coordinate}.
	 */
	public @NonNull Coordinate getCenter() {
		return center;
	}

	/**
	 * @return a non-null building {@link Dimensions}.
	 */
	public @NonNull Dimensions getDimensions() {
		return dimensions;
	}

	/**
	 * @return a non-null HTML string describing the building.
	 */
	public @NonNull String getInfoHtml() {
		return infoHtml;
	}

	/**
	 * @return a non-null building name.
	 */
	public @NonNull String getName() {
		return name;
	}

	/**
	 * @return a non-null building picture thumbnail {@link URL}.
	 */
	public @NonNull URL getPictureThumbUrl() {
		return pictureThumbUrl;
	}

	/**
	 * @return a non-null building picture {@link URL}.
	 */
	public @NonNull URL getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * @return a non-null building rotation {@link Angle}.
	 */
	public @NonNull Angle getRotation() {
		return rotation;
	}

	/**
	 * @return a non-null building user identifier (custom id).
	 */
	public @NonNull String getUserIdentifier() {
		return userIdentifier;
	}

	@Override
	public String toString() {
		// Own fields come first and Resource's toString is appended after the closing brace.
		return simpleName + "{" +
				"userIdentifier='" + userIdentifier + '\'' +
				", name='" + name + '\'' +
				", address='" + address + '\'' +
				", infoHtml='" + infoHtml + '\'' +
				", center=" + center +
				", rotation=" + rotation +
				", dimensions=" + dimensions +
				", pictureUrl=" + pictureUrl +
				", pictureThumbUrl=" + pictureThumbUrl +
				"} " + super.toString();
	}

	/**
	 * Resource writes its part first, and the Parcel constructor reads it back first. Any new
	 * field must be added at the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.userIdentifier);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.infoHtml);
		dest.writeParcelable(this.center, flags);
		dest.writeParcelable(this.rotation, flags);
		dest.writeParcelable(this.dimensions, flags);
		dest.writeParcelable(this.pictureUrl, flags);
		dest.writeParcelable(this.pictureThumbUrl, flags);
	}

	/**
	 * A builder class for {@link Building}.
	 */
	public static class Builder extends Resource.Builder<Builder> {

		private String userIdentifier;
		private String name;
		private String address;
		private String infoHtml;
		private Coordinate center;
		private Angle rotation;
		private Dimensions dimensions;
		private URL pictureUrl;
		private URL pictureThumbUrl;

		/**
		 * Every field starts null, so build() keeps the Building defaults for anything not set.
		 */
		public Builder() {
			super();
		}

		/**
		 * Copies every field, so build() without further calls yields an equal Building.
		 */
		public Builder(Building building) {
			super(building);
			this.userIdentifier = building.userIdentifier;
			this.name = building.name;
			this.address = building.address;
			this.infoHtml = building.infoHtml;
			this.center = building.getCenter();
			this.rotation = building.getRotation();
			this.dimensions = building.getDimensions();
			this.pictureUrl = building.getPictureUrl();
			this.pictureThumbUrl = building.getPictureThumbUrl();
		}

		/**
		 * Sets an address for this building.
		 *
		 * @param address a non-null address.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder address(@NonNull String address) {
			this.address = address;
			return this;
		}

		/**
		 * Builds a new instance using this {@link Builder} configuration.
		 *
		 * @return a non-null instance.
		 */
		public @NonNull Building build() {
			return new Building(this);
		}

		/**
		 * Sets a center {@link Coordinate} for this building.
		 *
		 * @param center a non-null center {@link Coordinate}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder center(@NonNull Coordinate center) {
			this.center = center;
			return this;
		}

		/**
		 * Sets a {@link Dimensions} for this building.
		 *
		 * @param dimensions a non-null {@link Dimensions}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder dimensions(@NonNull Dimensions dimensions) {
			this.dimensions = dimensions;
			return this;
		}

		/**
		 * Sets an HTML for this building.
		 *
		 * @param infoHtml a non-null HTML.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder infoHtml(@NonNull String infoHtml) {
			this.infoHtml = infoHtml;
			return this;
		}

		/**
		 * Sets a name for this building.
		 *
		 * @param name a non-null name.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder name(@NonNull String name) {
			this.name = name;
			return this;
		}

		/**
		 * Sets a picture thumbnail {@link URL} for this building.
		 *
		 * @param pictureThumbUrl a non-null picture thumbnail {@link URL}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull
		Builder pictureThumbUrl(@NonNull URL pictureThumbUrl) {
			this.pictureThumbUrl = pictureThumbUrl;
			return this;
		}

		/**
		 * Sets a picture {@link URL} for this building.
		 *
		 * @param pictureUrl a non-null picture {@link URL}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder pictureUrl(@NonNull URL pictureUrl) {
			this.pictureUrl = pictureUrl;
			return this;
		}

		/**
		 * Sets a rotation {@link Angle} for this building.
		 *
		 * @param rotation a non-null rotation {@link Angle}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder rotation(@NonNull Angle rotation) {
			this.rotation = rotation;
			return this;
		}

		/**
		 * Sets an user identifier (custom id) for this building.
		 *
		 * @param userIdentifier a non-null user identifier (custom id).
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder userIdentifier(@NonNull String userIdentifier) {
			this.userIdentifier = userIdentifier;
			return this;
		}
	}
}
