package com.priradex.eilo.ui.base;

import com.priradex.eilo.domain.UseCase;

/**
 * Keeps the attached view; getView() is null while detached, and detaching twice is harmless.
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * Null while detached, so getView() returns null then.
     */
    private T mvpView;

    @Override
    public void attachView(T mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public T getView() {
        return mvpView;
    }

    /** Stops a use case's delivery, if it was ever run. */
    protected static void unsubscribe(UseCase<?> useCase) {
        // Null when the use case was never created, for example when detaching before the first
        // load.
        if (useCase != null) {
            useCase.unsubscribe();
        }
    }
}
