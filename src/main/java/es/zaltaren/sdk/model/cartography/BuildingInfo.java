package es.zaltaren.sdk.model.cartography;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.utils.helpers.CollectionUtils2;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;
import java.util.Collections;

/**
 * Contains detailed information about the building.
 */
public class BuildingInfo {
	/**
	 * A non-null building.
	 */
	private Building building = new Building.Builder().build();
	/**
	 * A non-null floors collection.
	 */
	private Collection<Floor> floors = Collections.emptyList();
	/**
	 * A non-null events collection.
	 */
	private Collection<ZaltarenEvent> events = Collections.emptyList();
	/**
	 * A non-null indoor points of interest collection.
	 */
	private Collection<Poi> indoorPOIs = Collections.emptyList();
	/**
	 * A non-null outdoor points of interest collection.
	 */
	private Collection<Poi> outdoorPOIs = Collections.emptyList();

	/**
	 * A null builder field leaves the default in place: an empty Building or an empty list. This
	 * is what lets the getters return non-null.
	 */
	protected BuildingInfo(Builder builder) {
		if (builder.building != null) {
			this.building = builder.building;
		}
		if (builder.floors != null) {
			this.floors = builder.floors;
		}
		if (builder.events != null) {
			this.events = builder.events;
		}
		if (builder.indoorPOIs != null) {
			this.indoorPOIs = builder.indoorPOIs;
		}
		if (builder.outdoorPOIs != null) {
			this.outdoorPOIs = builder.outdoorPOIs;
		}
	}

	/**
	 * @return the non-null building associated with this information.
	 */
	public final @NonNull Building getBuilding() {
		// Returns the stored instance itself, not a copy.
		return building;
	}

	/**
	 * @return the non-null collection of {@link ZaltarenEvent} associated with this building.
	 */
	public final @NonNull Collection<ZaltarenEvent> getEvents() {
		return events;
	}

	/**
	 * @return the non-null collection of {@link Floor} associated with this building.
	 */
	public final @NonNull Collection<Floor> getFloors() {
		// Returns the stored collection as is. Changes made through a collection passed to the
		// builder show up here.
		return floors;
	}

	/**
	 * @return the non-null collection of {@link Poi} located indoor associated with this building.
	 */
	public final @NonNull Collection<Poi> getIndoorPOIs() {
		return indoorPOIs;
	}

	/**
	 * @return the non-null collection of {@link Poi} located outdoor associated with this building.
	 */
	public final @NonNull Collection<Poi> getOutdoorPOIs() {
		return outdoorPOIs;
	}

	/**
	 * A builder class for {@link BuildingInfo}.
	 */
	public static class Builder {

		private Building building;
		private Collection<Floor> floors;
		private Collection<ZaltarenEvent> events;
		private Collection<Poi> indoorPOIs;
		private Collection<Poi> outdoorPOIs;

		/**
		 * Nothing is set, so a build() straight away gives a BuildingInfo holding only defaults.
		 */
		public Builder() {
		}

		/**
		 * The building is shared by reference. Each collection goes through
		 * CollectionUtils2.unmodifiableCopyCollection.
		 */
		public Builder(@NonNull BuildingInfo buildingInfo) {
			this.building = buildingInfo.building;
			this.floors = CollectionUtils2.unmodifiableCopyCollection(buildingInfo.floors);
			this.events = CollectionUtils2.unmodifiableCopyCollection(buildingInfo.events);
			this.indoorPOIs = CollectionUtils2.unmodifiableCopyCollection(buildingInfo.indoorPOIs);
			this.outdoorPOIs = CollectionUtils2.unmodifiableCopyCollection(buildingInfo.outdoorPOIs);
		}

		/**
		 * Builds a new instance using this {@link Builder} configuration.
		 *
		 * @return a non-null instance.
		 */
		public @NonNull BuildingInfo build() {
			return new BuildingInfo(this);
		}

		/**
		 * Sets the building.
		 *
		 * @param building a non-null building.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder building(@NonNull Building building) {
			this.building = building;
			return this;
		}

		/**
		 * Sets the building events.
		 *
		 * @param events non-null events.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder events(@NonNull Collection<ZaltarenEvent> events) {
			// Keeps the given reference rather than copying it. The same applies to the other
			// collection setters.
			this.events = events;
			return this;
		}

		/**
		 * Sets the building floors.
		 *
		 * @param floors a non-null floors added in this builder.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder floors(@NonNull Collection<Floor> floors) {
			this.floors = floors;
			return this;
		}

		/**
		 * Sets the building indoor points of interest.
		 *
		 * @param indoorPOIs a non-null indoor points of interest added in this builder.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder indoorPOIs(@NonNull Collection<Poi> indoorPOIs) {
			this.indoorPOIs = indoorPOIs;
			return this;
		}

		/**
		 * Sets the building outdoor points of interest.
		 *
		 * @param outdoorPOIs a non-null outdoor points of interest added in this builder.
		 * @return this {@link Builder} to chain configuration calls.
		 */
		public @NonNull Builder outdoorPOIs(@NonNull Collection<Poi> outdoorPOIs) {
			this.outdoorPOIs = outdoorPOIs;
			return this;
		}
	}
}
