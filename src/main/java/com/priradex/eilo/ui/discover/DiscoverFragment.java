/*
 * Shows the discover screen as tabs. onCreateView binds views with Butter Knife, hides the host
 * toolbar's shadow, attaches and initializes a DiscoverPresenter, and connects a pager of child
 * fragments to the tab layout. onDestroyView reverses this by restoring the shadow and detaching
 * the presenter. A preferences button click goes through the presenter to the navigator.
 */
package com.priradex.eilo.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.adapter.DiscoverFragmentPagerAdapter;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.ui.main.MainActivity;

public class DiscoverFragment extends BaseFragment implements DiscoverMvpView {

    private static final String TAG = "fragment_discover";

    /**
     * Created once with the fragment and attached for each view, so one presenter serves every
     * view this instance creates.
     */
    private DiscoverPresenter presenter = new DiscoverPresenter();

    @BindDimen(R.dimen.toolbar_elevation)
    float toolbarElevation;

    @BindView(R.id.discover_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.discover_view_pager)
    ViewPager viewPager;

    public static DiscoverFragment getInstance() {
        DiscoverFragment instance = new DiscoverFragment();
        return instance;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);

        // Paired with showToolbarShadow(true) in onDestroyView, so the shadow stays hidden only
        // while this view exists.
        showToolbarShadow(false);

        // The view is attached first so that anything initialize does can reach it.
        presenter.attachView(this);
        presenter.initialize();

        // The child fragment manager is used because the pages are fragments nested in this one;
        // setupWithViewPager then builds the tabs from the adapter's pages.
        viewPager.setAdapter(new DiscoverFragmentPagerAdapter(getChildFragmentManager(), getApplicationContext()));
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showToolbarShadow(true);
        presenter.detachView();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @OnClick(R.id.discover_preferences_fab)
    public void onDiscoverPreferencesButtonClick() {
        presenter.onDiscoverPreferencesButtonClick();
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public void showToolbarShadow(boolean showToolbarShadow) {
        // With any other host, or with no host, instanceof is false and the call does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarShadow(showToolbarShadow);
        }
    }
}
