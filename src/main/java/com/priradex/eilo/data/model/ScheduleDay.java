package com.priradex.eilo.data.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the schedule (its start in milliseconds) with the {@link Poi}s that start on it.
 * Days are equal when their day times are.
 */
public class ScheduleDay implements ParentListItem {

    /**
     * Must not be null: equals and hashCode dereference it.
     */
    private Long dayTime;
    private List<Poi> pois;
    /**
     * False unless set.
     */
    private boolean initiallyExpanded;

    public ScheduleDay(Long dayTime, List<Poi> pois) {
        this.dayTime = dayTime;
        // A list passed in is kept and shared, not copied, so addPoi changes the caller's list
        // too.
        this.pois = pois == null ? new ArrayList<>() : pois;
    }

    public Long getDayTime() {
        return dayTime;
    }

    public void addPoi(Poi poi) {
        pois.add(poi);
    }

    @Override
    public List<Poi> getChildItemList() {
        return pois;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpanded;
    }

    public void setInitiallyExpanded(boolean initiallyExpanded) {
        this.initiallyExpanded = initiallyExpanded;
    }

    @Override
    public boolean equals(Object o) {
        // Only the day matters; the POIs are ignored.
        return o instanceof ScheduleDay && dayTime.equals(((ScheduleDay) o).dayTime);
    }

    @Override
    public int hashCode() {
        return dayTime.hashCode();
    }
}
