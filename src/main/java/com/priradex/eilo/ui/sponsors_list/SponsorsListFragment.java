/*
 * Screen that lists sponsors. Its constructor hands its tag and a new SponsorsListPresenter to the
 * shared POI list fragment base.
 */
package com.priradex.eilo.ui.sponsors_list;

import com.priradex.eilo.ui.base.PoisListFragment;

public class SponsorsListFragment extends PoisListFragment {

    private static final String TAG = "fragment_sponsors_list";

    /**
     * Each call builds a fresh fragment, and so a fresh presenter.
     */
    public static SponsorsListFragment getInstance() {
        return new SponsorsListFragment();
    }

    public SponsorsListFragment() {
        super(TAG, new SponsorsListPresenter());
    }
}
