package com.priradex.eilo.data.model.directions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a {@link Route} between two of its points, made of {@link Step}s.
 */
public class Leg {

    private TextValue distance;
    private TextValue duration;
    /**
     * Maps the JSON key "end_address".
     */
    @SerializedName("end_address")
    private String endAddress;
    /**
     * Empty, not null, when the response has no steps.
     */
    private List<Step> steps = new ArrayList<>();

    public TextValue getDistance() {
        return distance;
    }

    public TextValue getDuration() {
        return duration;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public List<Step> getSteps() {
        return steps;
    }

    /**
     * The text to show of a distance or a duration.
     */
    public static class TextValue {
        /**
         * Only the text is read from the object.
         */
        private String text;

        public String getText() {
            return text;
        }
    }
}
