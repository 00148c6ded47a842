/*
 * Screen that lists points of interest. Its constructor hands its tag and a new
 * PointsOfInterestListPresenter to the shared POI list fragment base.
 */
package com.priradex.eilo.ui.points_of_interest_list;

import com.priradex.eilo.ui.base.PoisListFragment;

public class PointsOfInterestListFragment extends PoisListFragment {

    private static final String TAG = "fragment_points_of_interest_list";

    /**
     * Each call builds a fresh fragment, and so a fresh presenter.
     */
    public static PointsOfInterestListFragment getInstance() {
        return new PointsOfInterestListFragment();
    }

    public PointsOfInterestListFragment() {
        super(TAG, new PointsOfInterestListPresenter());
    }
}
