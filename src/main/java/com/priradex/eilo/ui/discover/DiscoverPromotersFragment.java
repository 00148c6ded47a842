package com.priradex.eilo.ui.discover;

import com.priradex.eilo.ui.base.PoisListFragment;

/**
 * Discover tab of the promoters tagged with the chosen sectors and interests.
 */
public class DiscoverPromotersFragment extends PoisListFragment {

    private static final String TAG = "fragment_discover_promoters";

    public static DiscoverPromotersFragment getInstance() {
        return new DiscoverPromotersFragment();
    }

    /**
     * Each fragment makes its own presenter. The no-argument constructor lets the system recreate
     * the fragment.
     */
    public DiscoverPromotersFragment() {
        super(TAG, new DiscoverPromotersPresenter());
    }
}
