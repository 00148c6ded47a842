package com.priradex.eilo.ui.schedule;

import android.support.v7.widget.RecyclerView;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.ui.adapter.SchedulePoisListAdapter;
import com.priradex.eilo.ui.base.ListFragment;
import com.priradex.eilo.util.CalendarUtils;

import java.util.List;

/**
 * The fair's events by day; wide layouts show the detail of a tapped event beside the list.
 */
public class ScheduleFragment extends ListFragment<List<ScheduleDay>> {

    private static final String TAG = "fragment_schedule";

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    public ScheduleFragment() {
        super(TAG, new SchedulePresenter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    /**
     * The expandable adapter takes its days at construction, so setItems makes it.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    @Override
    public void setItems(List<ScheduleDay> scheduleDays) {
        // The cast holds because the constructor always passes a SchedulePresenter.
        SchedulePresenter schedulePresenter = (SchedulePresenter) presenter;
        // A new adapter on every call, since it takes its days only when constructed; the previous
        // one is replaced.
        SchedulePoisListAdapter adapter = new SchedulePoisListAdapter(scheduleDays);
        adapter.setOnItemClickListener(schedulePresenter::onListItemClick);
        adapter.setOnItemGoClickListener(schedulePresenter::onListItemGoClick);
        // Adding to the calendar starts an activity straight from the fragment, without going
        // through the presenter.
        adapter.setOnItemAddToCalendarClickListener(poi -> startActivity(CalendarUtils.getAddPoiEventIntent(poi)));
        recyclerView.setAdapter(adapter);
    }
}
