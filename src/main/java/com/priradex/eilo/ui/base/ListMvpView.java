package com.priradex.eilo.ui.base;

/**
 * A screen that loads one list: shows it, a loading state, and an empty or error (retry) message.
 */
public interface ListMvpView<L> extends MvpView {

    /**
     * ListPresenter calls this only with a non-empty list; an empty one goes to showEmptyMessage.
     */
    void setItems(L items);

    void showLoading(boolean active);

    void showError();

    void showEmptyMessage();

    void hideError();

}
