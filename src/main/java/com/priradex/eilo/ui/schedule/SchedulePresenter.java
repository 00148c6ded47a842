/*
 * Gives the schedule list a GetSchedulePois use case whose result is a list of ScheduleDay. It
 * also offers two item actions: a tap opens the event's detail view, and the go button shows the
 * event on the map.
 */
package com.priradex.eilo.ui.schedule;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.domain.GetSchedulePois;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.ListPresenter;

import java.util.List;

public class SchedulePresenter extends ListPresenter<List<ScheduleDay>> {

    @Override
    protected UseCase<List<ScheduleDay>> getUseCase() {
        return new GetSchedulePois(getZaltarenSdkHandler());
    }

    /**
     * This is not an override: ScheduleFragment hands it and onListItemGoClick to its adapter's
     * click listeners.
     */
    public void onListItemClick(Poi poi) {
        navigator.showScheduleItemDetailView(poi);
    }

    public void onListItemGoClick(Poi poi) {
        navigator.showMapView(poi);
    }
}
