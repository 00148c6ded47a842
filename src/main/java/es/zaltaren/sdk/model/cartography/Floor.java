package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.BuildingResource;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

/**
 * Provides information about the floor.
 */
public class Floor extends Resource implements Parcelable, BuildingResource {

	/**
	 * Prefix for toString, taken from the runtime class name.
	 */
	private static final String simpleName = Floor.class.getSimpleName();

	/**
	 * The identifier of the floor's building.
	 */
	private String buildingIdentifier = "-1";

	/**
	 * The level of the floor.
	 */
	private int level = 0;

	/**
	 * The px-meters scale.
	 */
	private double scale = 1;

	/**
	 * The floor altitude.
	 */
	private double altitude = 0;

	/**
	 * The map {@link URL}.
	 */
	private URL mapUrl = URL.EMPTY;

	/**
	 * Android rebuilds a Floor from a Parcel through this field. Since the constructors are
	 * private, the Builder and this field are the only ways to make one.
	 */
	public static final Parcelable.Creator<Floor> CREATOR = new Parcelable.Creator<Floor>() {

		public Floor createFromParcel(Parcel in) {
			return new Floor(in);
		}

		public Floor[] newArray(int size) {
			return new Floor[size];
		}
	};

	/**
	 * Resource is read first, then the fields in the order writeToParcel writes them. Both sides
	 * must change together.
	 */
	private Floor(Parcel in) {
		super(in);
		this.buildingIdentifier = in.readString();
		this.level = in.readInt();
		this.scale = in.readDouble();
		this.altitude = in.readDouble();
		this.mapUrl = in.readParcelable(URL.class.getClassLoader());
	}

	/**
	 * Null means "not set" and keeps the default: "-1", level 0, scale 1, altitude 0 or an empty
	 * URL. An explicit level 0 or scale 1 is indistinguishable from the default afterwards.
	 */
	private Floor(Builder builder) {
		super(builder);
		if (builder.buildingIdentifier != null) {
			this.buildingIdentifier = builder.buildingIdentifier;
		}
		if (builder.level != null) {
			this.level = builder.level;
		}
		if (builder.scale != null) {
			this.scale = builder.scale;
		}
		if (builder.altitude != null) {
			this.altitude = builder.altitude;
		}
		if (builder.mapUrl != null) {
			this.mapUrl = builder.mapUrl;
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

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

		Floor floor = (Floor) o;

		if (level != floor.level) {
			return false;
		}
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
		// the doubleToLongBits hashing below.
		if (Double.compare(floor.scale, scale) != 0) {
			return false;
		}
		if (buildingIdentifier != null ? !buildingIdentifier.equals(floor.buildingIdentifier) : floor.buildingIdentifier != null) {
			return false;
		}
		return mapUrl != null ? mapUrl.equals(floor.mapUrl) : floor.mapUrl == null;
	}

	/**
	 * @return the altitude of this floor.
	 */
	public double getAltitude() {
		return altitude;
	}

	/**
	 * @return a non-null building identifier of this floor.
	 */
	@Override
	@NonNull
	public String getBuildingIdentifier() {
		return buildingIdentifier;
	}

	/**
	 * @return the level of this floor.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @return a non-null floor map {@link URL}.
	 */
	@NonNull
	public URL getMapUrl() {
		return mapUrl;
	}

	/**
	 * @return a scale of this floor.
	 */
	public double getScale() {
		return scale;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
		result = 31 * result + level;
		// Folds the 64 bits of the double into an int by xoring the high half onto the low half,
		// as Double.hashCode does.
		long temp = Double.doubleToLongBits(scale);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (mapUrl != null ? mapUrl.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return simpleName + "{" +
				"buildingIdentifier='" + buildingIdentifier + '\'' +
				", level=" + level +
				", scale=" + scale +
				", mapUrl=" + mapUrl +
				"} " + super.toString();
	}

	/**
	 * final, and the same is true of describeContents, so subclasses cannot change the parcel
	 * layout.
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.buildingIdentifier);
		dest.writeInt(this.level);
		dest.writeDouble(this.scale);
		dest.writeDouble(this.altitude);
		dest.writeParcelable(this.mapUrl, flags);
	}

	/**
	 * A builder class for {@link Floor}.
	 */
	public static final class Builder extends Resource.Builder<Builder> {

		/**
		 * Boxed types so an unset value can be told apart from 0 or 1 and left to the Floor
		 * defaults.
		 */
		private String buildingIdentifier;
		private Integer level;
		private Double scale;
		private Double altitude;
		private URL mapUrl;

		/**
		 * Every field starts null, so build() keeps all Floor defaults.
		 */
		public Builder() {
		}

		/**
		 * Copies every field, altitude included, so build() yields a Floor with the same values.
		 */
		public Builder(Floor floor) {
			super(floor);
			this.altitude = floor.altitude;
			this.buildingIdentifier = floor.buildingIdentifier;
			this.level = floor.level;
			this.scale = floor.scale;
			this.mapUrl = floor.mapUrl;
		}

		/**
		 * Sets the floor altitude.
		 *
		 * @param altitude the floor altitude.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public final @NonNull
		Builder altitude(double altitude) {
			this.altitude = altitude;
			return this;
		}

		/**
		 * Builds a new instance using this {@link Builder} configuration.
		 *
		 * @return a non-null {@link Floor} instance.
		 */
		public final @NonNull
		Floor build() {
			return new Floor(this);
		}

		/**
		 * Sets a building identifier for this floor.
		 *
		 * @param buildingIdentifier a non-null building identifier.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public final @NonNull
		Builder buildingIdentifier(@NonNull String buildingIdentifier) {
			this.buildingIdentifier = buildingIdentifier;
			return this;
		}

		/**
		 * Sets the floor level.
		 *
		 * @param level the level.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public final @NonNull
		Builder level(int level) {
			this.level = level;
			return this;
		}

		/**
		 * Sets a floor map {@link URL}.
		 *
		 * @param mapUrl a non-null floor map {@link URL}.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public final @NonNull
		Builder mapUrl(@NonNull URL mapUrl) {
			this.mapUrl = mapUrl;
			return this;
		}

		/**
		 * Sets a scale for this floor.
		 *
		 * @param scale the scale.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public final @NonNull
		Builder scale(double scale) {
			this.scale = scale;
			return this;
		}
	}
}
