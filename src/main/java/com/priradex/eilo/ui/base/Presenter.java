/*
 * Presenter contract bound to an MvpView type: attachView gives the presenter its view and
 * detachView releases it.
 */
package com.priradex.eilo.ui.base;

public interface Presenter<T extends MvpView> {
    void attachView(T mvpView);
    void detachView();
}
