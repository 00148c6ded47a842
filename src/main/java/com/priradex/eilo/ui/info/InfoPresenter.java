/*
 * Ends the info screen: skip and done both just close the view when one is attached. Attaching
 * also points the shared Navigator at that view's activity.
 */
package com.priradex.eilo.ui.info;

import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;

public class InfoPresenter extends BasePresenter<InfoMvpView> {

    private final Navigator navigator;

    public InfoPresenter() {
        navigator = Navigator.getInstance();
    }

    @Override
    public void attachView(final InfoMvpView mvpView) {
        super.attachView(mvpView);
        // Keeps the singleton navigator bound to the activity currently attached.
        navigator.setActivity(getView().getActivity());
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void onSkip() {
        if (isViewAttached()) {
            getView().close();
        }
    }

    public void onDone() {
        if (isViewAttached()) {
            getView().close();
        }
    }

}
