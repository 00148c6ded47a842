/*
 * Records one occurrence of an event for a phone, with optional times at which it was clicked and
 * converted. A null time means that action has not happened, which isClicked and isConverted test.
 * clickedNow and convertedNow stamp the current time.
 */
package es.zaltaren.sdk.model.geofencing;

import java.util.Date;

public class EventOccurrence {

    private static final String TAG = EventOccurrence.class.getSimpleName();

    protected long phoneId;

    /**
     * ID of the occurrence.
     */
    private int occurrenceId;

    /**
     * ID of the event that has occurred.
     */
    private int eventId;

    /**
     * Date at which the occurrence was converted.
     */
    private Date whenConverted;

    /**
     * Date at which the occurrence was clicked.
     */
    private Date whenClicked;

    public EventOccurrence() {
    }

    public EventOccurrence(int occurrenceId, int eventId, long phoneId) {
        this.occurrenceId = occurrenceId;
        this.eventId = eventId;
        this.phoneId = phoneId;
    }

    /**
     * Leaves the occurrence ID at 0, so hasId reports false until setId gives it a non-zero value.
     */
    public EventOccurrence(int eventId, long phoneId) {
        this.eventId = eventId;
        this.phoneId = phoneId;
    }

    public void clickedNow() {
        // Overwrites any earlier click time.
        setWhenClicked(new Date());
    }

    public void convertedNow() {
        setWhenConverted(new Date());
    }

    public int getEventId() {
        return eventId;
    }

    public int getId() {
        return occurrenceId;
    }

    public long getPhoneId() {
        return phoneId;
    }

    public Date getWhenClicked() {
        return whenClicked;
    }

    public Date getWhenConverted() {
        return whenConverted;
    }

    /**
     * Zero counts as no ID: an occurrence built with ID 7 has one, while one built without an ID
     * does not.
     */
    public boolean hasId() {
        return occurrenceId != 0;
    }

    public boolean isClicked() {
        return whenClicked != null;
    }

    public boolean isConverted() {
        return whenConverted != null;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.occurrenceId = id;
    }

    public void setWhenClicked(Date whenClicked) {
        this.whenClicked = whenClicked;
    }

    public void setWhenConverted(Date whenConverted) {
        this.whenConverted = whenConverted;
    }
}
