/*
 * Hosts the navigation drawer and toolbar, and turns menu choices into screens through
 * MainPresenter and into toolbar logo changes. The drawer is unlocked only when the fragment back
 * stack is empty. Any stacked screen locks it and turns the toolbar button into a back button that
 * first offers the press to the current BaseFragment. Three values survive recreation through the
 * saved Bundle: whether the drawer indicator is on, the current logo resource, and the initialized
 * flag that keeps MainPresenter from picking a start screen twice. The presenter is attached in
 * onStart, detached in onStop, and destroyed only when isRecoverable is false.
 */
package com.priradex.eilo.ui.main;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.base.BaseActivity;
import com.priradex.eilo.ui.base.BaseFragment;

public class MainActivity extends BaseActivity implements MainMvpView, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "activity_main";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    private ActionBarDrawerToggle drawerToggle;

    private MainPresenter presenter;
    /**
     * The last logo drawable shown; it is reapplied in onResume and saved, so the logo survives
     * recreation.
     */
    private int toolbarLogoId;
    /**
     * Set by the presenter once a start screen is chosen, and restored from saved state so a
     * recreated activity does not choose again.
     */
    private boolean initialized = false;

    public MainActivity() {
        presenter = new MainPresenter();
        toolbarLogoId = R.drawable.logo_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Every push or pop on the fragment back stack switches the drawer between locked and
        // unlocked through onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);

        // An empty title leaves no text in the toolbar beside the logo view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        // syncState draws the indicator in the state that matches the drawer, open or closed.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The info icon sits in the drawer's first header view, not in its menu, so it needs its
        // own listener instead of onNavigationItemSelected.
        navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_header_info_icon).setOnClickListener(v -> {
            presenter.onNavigationInfoItemSelected();
        });

        // Must run after drawerToggle exists, since both enable and disable call into it.
        restoreInstanceState(savedInstanceState);
    }

    protected void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The default is true, so a Bundle without the key leaves the drawer unlocked; the
            // other two keys fall back to 0 and false.
            if (savedInstanceState.getBoolean("navigation_drawer_enabled", true)) {
                enableNavigationDrawer();
            } else {
                disableNavigationDrawer();
            }
            toolbarLogoId = savedInstanceState.getInt("toolbar_logo_id");
            initialized = savedInstanceState.getBoolean("initialized");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attachView(this);
        // Runs on every start, but initialize acts only while initialized is false, so returning
        // from the background does not reselect the first screen.
        presenter.initialize(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies toolbarLogoId, which is either the constructor's default or a value restored
        // from saved state.
        setToolbarLogo(toolbarLogoId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The indicator is off only after disableNavigationDrawer, so this flag records whether
        // the drawer was locked.
        outState.putBoolean("navigation_drawer_enabled", drawerToggle.isDrawerIndicatorEnabled());
        outState.putInt("toolbar_logo_id", toolbarLogoId);
        outState.putBoolean("initialized", initialized);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when isRecoverable is false does the presenter clear the activity it gave the
        // Navigator.
        if (!isRecoverable) {
            presenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only a closed one lets goBack pop screens.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            goBack();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case asks the presenter for a screen and then shows its logo. An id not listed here
        // still closes the drawer and reports the item as handled.
        switch (item.getItemId()) {
            case R.id.nav_schedule:
                presenter.onNavigationScheduleItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_schedule);
                break;
            case R.id.nav_map:
                presenter.onNavigationMapItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar);
                break;
            case R.id.nav_promoters_list:
                presenter.onNavigationPromotersListItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_promoters);
                break;
            case R.id.nav_sponsors_list:
                presenter.onNavigationSponsorsListItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_sponsors);
                break;
            case R.id.nav_points_of_interest_list:
                presenter.onNavigationPointsOfInterestListItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_points_of_interest);
                break;
            case R.id.nav_discover_activities:
                presenter.onNavigationDiscoverActivitiesItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_discover);
                break;
            case R.id.nav_exhibitors_list:
                presenter.onNavigationExhibitorsListItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_exhibitors);
                break;
            case R.id.nav_discover:
                presenter.onNavigationDiscoverItemSelected();
                setToolbarLogo(R.drawable.logo_toolbar_discover);
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void selectFirstMenuItem() {
        // setCheckedItem only marks the item, so the listener is called directly; the first menu
        // item is both shown as checked and opened.
        MenuItem firstMenuItem = navigationView.getMenu().getItem(0);
        navigationView.setCheckedItem(firstMenuItem.getItemId());
        onNavigationItemSelected(firstMenuItem);
    }

    private void disableNavigationDrawer() {
        // Locks the drawer closed and swaps the drawer indicator for the toolbar's up indicator,
        // whose click goes through goBack instead of opening the drawer.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, navigationView);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(v -> goBack());
        drawerToggle.syncState();
    }

    private void enableNavigationDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, navigationView);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    final void onBackStackChanged() {
        // For example, one back stack entry gives a count of 1 and locks the drawer; popping back
        // to 0 unlocks it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            enableNavigationDrawer();
        } else {
            disableNavigationDrawer();
        }
    }

    private void goBack() {
        Fragment currentFragment = getCurrentFragment();
        // The current fragment gets the first chance at the press. Only a fragment that is not a
        // BaseFragment, or one whose onBackPressed returns false, falls through to the activity
        // default.
        if (!(currentFragment instanceof BaseFragment) || !((BaseFragment) currentFragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    private Fragment getCurrentFragment() {
        // Returns the fragment now in the content_main container, or null when none is there.
        return getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private void setToolbarLogo(@DrawableRes int logoId) {
        // Storing the id here is what onSaveInstanceState and onResume later read back.
        toolbarLogoId = logoId;
        toolbarLogo.setVisibility(View.VISIBLE);
        toolbarLogo.setImageResource(logoId);
    }

    public void showToolbarShadow(boolean showToolbarShadow) {
        // GONE rather than INVISIBLE, so a hidden shadow takes no layout space.
        toolbarShadow.setVisibility(showToolbarShadow ? View.VISIBLE : View.GONE);
    }

}
