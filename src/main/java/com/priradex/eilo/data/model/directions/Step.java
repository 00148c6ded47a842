package com.priradex.eilo.data.model.directions;

import com.google.gson.annotations.SerializedName;

/**
 * One instruction of a {@link Leg}, with the distance it covers.
 */
public class Step {

    /**
     * Maps the JSON key "html_instructions"; the text may contain HTML markup.
     */
    @SerializedName("html_instructions")
    private String htmlInstructions;
    /**
     * The same text-only shape as a leg's distance.
     */
    private Leg.TextValue distance;

    public String getHtmlInstructions() {
        return htmlInstructions;
    }

    public Leg.TextValue getDistance() {
        return distance;
    }
}
