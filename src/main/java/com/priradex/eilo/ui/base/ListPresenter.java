/*
 * Base presenter for list screens. Each load asks the subclass for a fresh use case and shows
 * loading. The single result goes to the empty message or to setItems, and a failure goes to the
 * error view.
 */
package com.priradex.eilo.ui.base;

import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Subscriber;

/**
 * Loads a list through the use case of the subclass when the view is created, and again on retry.
 */
public abstract class ListPresenter<L extends List<?>> extends BasePresenter<ListMvpView<L>> {

    protected final Navigator navigator = Navigator.getInstance();
    /**
     * The use case of the latest load, kept only so detachView can unsubscribe it.
     */
    private UseCase<L> useCase;

    protected abstract UseCase<L> getUseCase();

    public void initialize() {
        load();
    }

    public void onRetryActionClick() {
        getView().hideError();
        load();
    }

    @Override
    public void detachView() {
        // A result arriving after the view is gone is dropped.
        unsubscribe(useCase);
        super.detachView();
    }

    protected ZaltarenSdkHandler getZaltarenSdkHandler() {
        return EiloApplication.getZaltarenSdkHandler();
    }

    /**
     * An empty list shows the message, and setItems is not called.
     */
    protected void onItemsLoaded(L items) {
        if (items.isEmpty()) {
            getView().showEmptyMessage();
        } else {
            getView().setItems(items);
        }
    }

    protected void load() {
        getView().showLoading(true);
        // Rebuilt on every load, so a retry picks up any inputs the subclass reads in getUseCase.
        useCase = getUseCase();
        useCase.execute(new Subscriber<L>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showError();
            }

            @Override
            public void onNext(L items) {
                getView().showLoading(false);
                onItemsLoaded(items);
            }
        });
    }
}
