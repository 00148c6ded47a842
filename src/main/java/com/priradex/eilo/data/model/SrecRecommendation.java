package com.priradex.eilo.data.model;

/**
 * One recommendation of the S-REC recommender: the id of the recommended POI.
 */
public class SrecRecommendation {

    /**
     * With no setter or constructor, it stays null unless set reflectively, as a JSON mapper does.
     */
    private String customId;

    public String getCustomId() {
        return customId;
    }
}
