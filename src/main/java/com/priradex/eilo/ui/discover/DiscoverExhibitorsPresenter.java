/*
 * Loads in two stages. The inherited load fetches all exhibitors; onItemsLoaded stores them and
 * starts paging through recommendations, keeping only the exhibitors that appear in each page. The
 * state lives in page, lastPage and loadingPage, and initialize resets it so each new view starts
 * again from page 0. Page 0 goes through the base presenter's empty-or-set logic and full-screen
 * error; later pages append, or show an error under the list.
 */
package com.priradex.eilo.ui.discover;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.SrecRecommendation;
import com.priradex.eilo.domain.GetExhibitors;
import com.priradex.eilo.domain.GetRecommendedExhibitors;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.ListPresenter;
import com.priradex.eilo.util.PreferenceHandler;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import rx.Subscriber;

/**
 * Loads the fair's exhibitors once, then the S-REC recommendations page by page, and shows the
 * exhibitors recommended in each page. A retry repeats the step that failed.
 */
public class DiscoverExhibitorsPresenter extends ListPresenter<List<IndoorPoi>> {

    private static final int PAGE_SIZE = 10;

    /**
     * Null until the first stage succeeds; load and onListEndReached use it to tell which stage
     * comes next.
     */
    private List<IndoorPoi> exhibitors;
    private int page;
    private boolean lastPage;
    private boolean loadingPage;
    private GetRecommendedExhibitors getRecommendedExhibitors;

    @Override
    protected UseCase<List<IndoorPoi>> getUseCase() {
        return new GetExhibitors(getZaltarenSdkHandler());
    }

    @Override
    public void initialize() {
        exhibitors = null;
        page = 0;
        lastPage = false;
        loadingPage = false;
        super.initialize();
    }

    @Override
    public void detachView() {
        unsubscribe(getRecommendedExhibitors);
        super.detachView();
    }

    public void onListItemClick(IndoorPoi exhibitor) {
        navigator.showExhibitorDetailView(exhibitor);
    }

    public void onListEndReached() {
        // Scroll callbacks fire repeatedly at the end of the list, so loadingPage stops a second
        // request for the same page.
        if (exhibitors != null && !loadingPage && !lastPage) {
            loadPage();
        }
    }

    @Override
    protected void load() {
        if (exhibitors == null) {
            super.load();
        } else {
            loadPage();
        }
    }

    @Override
    protected void onItemsLoaded(List<IndoorPoi> exhibitors) {
        // The base onItemsLoaded is skipped here; it runs later with the recommended subset of
        // page 0.
        this.exhibitors = exhibitors;
        loadPage();
    }

    private void loadPage() {
        PreferenceHandler preferenceHandler = new PreferenceHandler(getView().getApplicationContext());
        // Set before the request, so onListEndReached ignores scrolls until this page settles.
        loadingPage = true;
        getView().showLoading(true);
        getRecommendedExhibitors = new GetRecommendedExhibitors(
                String.valueOf(DeviceUtils.getDeviceId(getView().getApplicationContext())), PAGE_SIZE, page,
                preferenceHandler.getSectors(), preferenceHandler.getInterests());
        getRecommendedExhibitors.execute(new Subscriber<List<SrecRecommendation>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingPage = false;
                getView().showLoading(false);
                // page counts only the pages already shown, so 0 means nothing is on screen yet.
                if (page == 0) {
                    getView().showError();
                } else {
                    ((DiscoverExhibitorsMvpView) getView()).showPageError();
                }
            }

            @Override
            public void onNext(List<SrecRecommendation> recommendations) {
                loadingPage = false;
                getView().showLoading(false);
                // Judged on the raw page size, not on how many exhibitors match: 10
                // recommendations allow another page and 7 end paging, however few exhibitors were
                // kept.
                lastPage = recommendations.size() < PAGE_SIZE;
                List<IndoorPoi> recommended = ZaltarenSdkHandler.getRecommendedPois(exhibitors, recommendations);
                if (page == 0) {
                    DiscoverExhibitorsPresenter.super.onItemsLoaded(recommended);
                } else {
                    ((DiscoverExhibitorsMvpView) getView()).addItems(recommended);
                }
                // Advanced only on success, so after an error a retry asks for the same page
                // again.
                page++;
            }
        });
    }
}
