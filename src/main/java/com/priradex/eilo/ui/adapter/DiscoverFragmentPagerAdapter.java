/*
 * Supplies the three discover tabs to a view pager. The titles come from string resources, read
 * once at construction. Each position gets a new fragment from the matching factory method.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.discover.DiscoverExhibitorsFragment;
import com.priradex.eilo.ui.discover.DiscoverPromotersFragment;
import com.priradex.eilo.ui.discover_activities.DiscoverActivitiesFragment;

/**
 * The discover tabs: recommended activities, exhibitors and promoters. The host has its own
 * preferences button, so the activities page hides its own.
 */
public class DiscoverFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The index order matches the cases of getItem, and the array length is the page count, so
     * adding a tab needs both a title and a case.
     */
    private final String[] titles;

    public DiscoverFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        titles = new String[]{
                context.getString(R.string.discover_tab_activities),
                context.getString(R.string.discover_tab_exhibitors),
                context.getString(R.string.discover_tab_promoters)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return DiscoverActivitiesFragment.newInstance(false);
            case 1:
                return DiscoverExhibitorsFragment.getInstance();
            // Any position past 1 lands here; with a count of three, that is only position 2.
            default:
                return DiscoverPromotersFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
