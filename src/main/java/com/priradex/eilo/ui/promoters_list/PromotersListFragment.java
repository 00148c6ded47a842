/*
 * Screen that lists promoters. Its constructor hands its tag and a new PromotersListPresenter to
 * the shared POI list fragment base.
 */
package com.priradex.eilo.ui.promoters_list;

import com.priradex.eilo.ui.base.PoisListFragment;

public class PromotersListFragment extends PoisListFragment {

    private static final String TAG = "fragment_promoters_list";

    /**
     * Each call builds a fresh fragment, and so a fresh presenter.
     */
    public static PromotersListFragment getInstance() {
        return new PromotersListFragment();
    }

    public PromotersListFragment() {
        super(TAG, new PromotersListPresenter());
    }
}
