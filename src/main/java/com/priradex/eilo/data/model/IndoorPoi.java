/*
 * Extends Poi with a floor, map coordinates and stand–exhibitor links. The constructor takes floor
 * and coordinates from the SDK POI and exhibitor names from a custom field. The exhibitors and
 * stands lists start empty and are filled only through addExhibitor and addStand. Parceling
 * appends these fields after Poi's, and the Parcel constructor reads them back in the same order.
 */
package com.priradex.eilo.data.model;

import android.os.Parcel;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenIndoorPOI;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Poi} inside a building, on one of its floors. A stand names its exhibitors in the custom
 * field "exhibitors"; the real position of an exhibitor is that of its first stand.
 */
public class IndoorPoi extends Poi {

    private int floorId;
    private double x;
    private double y;
    /**
     * Boxed so that null means no real position has been set, as distinct from a coordinate of 0.
     */
    private Double realX;
    private Double realY;
    /**
     * Null when the field is absent or empty; "A|B" becomes [A, B].
     */
    private List<String> exhibitorsNames;
    private List<IndoorPoi> exhibitors = new ArrayList<>();
    private List<String> stands = new ArrayList<>();

    public IndoorPoi(ZaltarenIndoorPOI poi, ZaltarenBuilding building) {
        super(poi, building);
        this.floorId = poi.getLevelId();
        this.x = poi.getX();
        this.y = poi.getY();
        this.exhibitorsNames = split(poi.getCustomFields().get("exhibitors"));
    }

    public int getFloorId() {
        return floorId;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Double getRealX() {
        return realX;
    }

    public void setRealX(Double realX) {
        this.realX = realX;
    }

    public void setRealY(Double realY) {
        this.realY = realY;
    }

    public List<String> getExhibitorsNames() {
        return exhibitorsNames;
    }

    public List<IndoorPoi> getExhibitors() {
        return exhibitors;
    }

    public void addExhibitor(IndoorPoi exhibitor) {
        exhibitors.add(exhibitor);
    }

    public List<String> getStands() {
        return stands;
    }

    public void addStand(String stand) {
        stands.add(stand);
    }

    /* Parcelable interface */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Poi's fields go first because the Parcel constructor calls super(in) before reading this
        // class's fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.floorId);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        // writeValue stores null as well as a value, so an unset real position stays null after
        // unparceling.
        dest.writeValue(this.realX);
        dest.writeValue(this.realY);
        // Written with writeValue so that a null list comes back as null.
        dest.writeValue(this.exhibitorsNames);
        // Each exhibitor is written through its own writeToParcel, including its own exhibitors,
        // and read back through CREATOR.
        dest.writeTypedList(this.exhibitors);
        dest.writeStringList(this.stands);
    }

    @SuppressWarnings("unchecked")
    protected IndoorPoi(Parcel in) {
        super(in);
        this.floorId = in.readInt();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.realX = (Double) in.readValue(Double.class.getClassLoader());
        this.realY = (Double) in.readValue(Double.class.getClassLoader());
        this.exhibitorsNames = (List<String>) in.readValue(String.class.getClassLoader());
        // Replaces the list from the field initializer with a new list of the unparceled
        // exhibitors.
        this.exhibitors = in.createTypedArrayList(CREATOR);
        this.stands = in.createStringArrayList();
    }

    public static final Creator<IndoorPoi> CREATOR = new Creator<IndoorPoi>() {
        @Override
        public IndoorPoi createFromParcel(Parcel source) {
            return new IndoorPoi(source);
        }

        @Override
        public IndoorPoi[] newArray(int size) {
            return new IndoorPoi[size];
        }
    };
}
