package com.priradex.eilo.ui.discover;

import android.support.v7.widget.RecyclerView;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.ui.adapter.RecommendedExhibitorsListAdapter;
import com.priradex.eilo.ui.base.ListFragment;

import java.util.List;

/**
 * Discover tab of the exhibitors that S-REC recommends for the chosen sectors and interests, a
 * page at a time: the next page is asked for when the end of the list comes into view.
 */
public class DiscoverExhibitorsFragment extends ListFragment<List<IndoorPoi>> implements DiscoverExhibitorsMvpView {

    private static final String TAG = "fragment_discover_exhibitors";

    /**
     * Set in createAdapter, so setItems, addItems and showLoading need the view to be created
     * first.
     */
    private RecommendedExhibitorsListAdapter adapter;

    public static DiscoverExhibitorsFragment getInstance() {
        return new DiscoverExhibitorsFragment();
    }

    public DiscoverExhibitorsFragment() {
        super(TAG, new DiscoverExhibitorsPresenter());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        DiscoverExhibitorsPresenter exhibitorsPresenter = (DiscoverExhibitorsPresenter) presenter;
        adapter = new RecommendedExhibitorsListAdapter(getContext(), exhibitorsPresenter::onListItemClick);
        // createAdapter runs after binding, so recyclerView is set. While the bottom is in view,
        // canScrollVertically(1) is false on every scroll event; the presenter ignores these while
        // a page is loading or after the last page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    exhibitorsPresenter.onListEndReached();
                }
            }
        });
        return adapter;
    }

    @Override
    public void setItems(List<IndoorPoi> exhibitors) {
        adapter.setExhibitors(exhibitors);
    }

    @Override
    public void addItems(List<IndoorPoi> exhibitors) {
        adapter.addExhibitors(exhibitors);
    }

    /**
     * Loading shows at the end of the list, after the pages already there.
     */
    @Override
    public void showLoading(boolean active) {
        // Replaces the base progress bar, so the first load's progress also shows in the adapter.
        adapter.showLoading(active);
    }

    @Override
    public void showPageError() {
        // Reuses the full-screen error's texts. Retry repeats only the page that failed.
        adapter.showError(getString(R.string.list_error_subtitle), getString(R.string.list_error_action),
                v -> presenter.onRetryActionClick());
    }

    @Override
    public void hideError() {
        // Both errors are cleared, since a retry does not know which one was shown.
        super.hideError();
        adapter.hideError();
    }
}
