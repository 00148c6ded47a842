/*
 * Maps an SDK POI into the app's model. The constructor copies id, name, description and category,
 * then reads the custom fields, turning lists through split and dates through parseDate. The
 * subclasses extend both the SDK and Parcel constructors and writeToParcel, calling super first,
 * so Poi's fields always lead the parcel. Event links come as names from a field, while the event
 * objects and the event place are attached later through addEvent and setEventPlace. Equality
 * rests only on class and id.
 */
package com.priradex.eilo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenPOI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A point of the fair (stand, place, event, exhibitor, sponsor...) taken from a Zaltaren POI. What
 * the SDK doesn't model is read from the POI's custom fields: "kind", "start_date", "end_date",
 * "address", "images", "tags" and "events" (lists are "|"-separated).
 */
public abstract class Poi implements Parcelable {

    /**
     * Z reads an RFC 822 offset such as +0100; text that doesn't parse becomes a null date.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private int id;
    private String name;
    private String description;
    private String address;
    private String categoryCode;
    private String kind;
    private Date startDate;
    private Date endDate;
    private List<String> images;
    private List<String> tags;
    /**
     * Names from the "events" custom field; the matching Poi objects go into events through
     * addEvent.
     */
    private List<String> eventsNames;
    private List<Poi> events = new ArrayList<>();
    /**
     * Null until setEventPlace is called.
     */
    private String eventPlace;
    private ZaltarenBuilding building;

    protected Poi(ZaltarenPOI poi, ZaltarenBuilding building) {
        Map<String, String> fields = poi.getCustomFields();
        this.id = poi.getId();
        this.name = poi.getName();
        // A missing description becomes "", so readers get either the HTML or an empty string.
        this.description = poi.getHtmldescription() == null ? "" : poi.getHtmldescription();
        this.categoryCode = poi.getCategory().getCode();
        this.kind = fields.get("kind");
        this.address = fields.get("address");
        this.startDate = parseDate(fields.get("start_date"));
        this.endDate = parseDate(fields.get("end_date"));
        this.images = split(fields.get("images"));
        this.tags = split(fields.get("tags"));
        // tags is never null, unlike images and eventsNames, which stay null when their field is
        // absent.
        if (tags == null) tags = new ArrayList<>();
        this.eventsNames = split(fields.get("events"));
        this.building = building;
    }

    /**
     * A "|"-separated custom field as a list, or null when the field is absent.
     */
    protected static List<String> split(String field) {
        // split takes a regular expression, so "|" is escaped. "a|b" gives [a, b], trailing empty
        // parts are dropped, and the ArrayList copy makes the list growable.
        return field == null || field.isEmpty() ? null : new ArrayList<>(Arrays.asList(field.split("\\|")));
    }

    private static Date parseDate(String date) {
        try {
            // Builds a new formatter on each call, as SimpleDateFormat isn't thread-safe.
            // Locale.US keeps parsing independent of the device language.
            return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            // A malformed date is treated like an absent one, so isScheduled turns false.
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public ZaltarenBuilding getBuilding() {
        return building;
    }

    public boolean isScheduled() {
        return startDate != null;
    }

    /**
     * The kind checks are exact and case-sensitive; a null kind makes every one of them false.
     */
    public boolean isExhibitor() {
        return "exhibitor".equals(kind);
    }

    public boolean isSponsor() {
        return "sponsor".equals(kind);
    }

    public boolean isPromoter() {
        return "promoter".equals(kind);
    }

    public boolean isPointOfInterest() {
        return "point_of_interest".equals(kind);
    }

    public List<String> getEventsNames() {
        return eventsNames;
    }

    public List<Poi> getEvents() {
        return events;
    }

    public void addEvent(Poi event) {
        events.add(event);
    }

    public String getEventPlace() {
        return eventPlace;
    }

    public void setEventPlace(String eventPlace) {
        this.eventPlace = eventPlace;
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this is identity or (same class and same id); an indoor and
        // an outdoor POI with equal ids differ.
        return this == o || o != null && getClass() == o.getClass() && id == ((Poi) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /* Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.address);
        dest.writeString(this.categoryCode);
        dest.writeString(this.kind);
        // Dates travel as boxed epoch milliseconds, so a null date stays null.
        dest.writeValue(this.startDate == null ? null : this.startDate.getTime());
        dest.writeValue(this.endDate == null ? null : this.endDate.getTime());
        dest.writeValue(this.images);
        // tags can use writeStringList because it is never null. images and eventsNames go through
        // writeValue, which keeps a null.
        dest.writeStringList(this.tags);
        dest.writeValue(this.eventsNames);
        // writeList stores each event with its class name, so each comes back as its own subclass.
        dest.writeList(this.events);
        dest.writeString(this.eventPlace);
        dest.writeParcelable(this.building, flags);
    }

    @SuppressWarnings("unchecked")
    protected Poi(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.address = in.readString();
        this.categoryCode = in.readString();
        this.kind = in.readString();
        Long start = (Long) in.readValue(Long.class.getClassLoader());
        Long end = (Long) in.readValue(Long.class.getClassLoader());
        this.startDate = start == null ? null : new Date(start);
        this.endDate = end == null ? null : new Date(end);
        this.images = (List<String>) in.readValue(String.class.getClassLoader());
        this.tags = in.createStringArrayList();
        this.eventsNames = (List<String>) in.readValue(String.class.getClassLoader());
        // readList appends into events, which the field initializer has already created before
        // this constructor body runs.
        in.readList(this.events, Poi.class.getClassLoader());
        this.eventPlace = in.readString();
        this.building = in.readParcelable(ZaltarenBuilding.class.getClassLoader());
    }
}
