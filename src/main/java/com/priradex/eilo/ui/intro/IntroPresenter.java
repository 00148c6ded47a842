/*
 * Finishes the intro the same way for skip and done: it marks the intro as shown, then opens the
 * main view and closes the intro. The PreferenceHandler exists only between attachView and
 * detachView and is built from the attached view's activity.
 */
package com.priradex.eilo.ui.intro;

import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;
import com.priradex.eilo.util.PreferenceHandler;

public class IntroPresenter extends BasePresenter<IntroMvpView> {

    private final Navigator navigator;
    private PreferenceHandler preferenceHandler;

    public IntroPresenter() {
        navigator = Navigator.getInstance();
    }

    @Override
    public void attachView(final IntroMvpView mvpView) {
        super.attachView(mvpView);
        navigator.setActivity(getView().getActivity());
        preferenceHandler = new PreferenceHandler(getView().getActivity());
    }

    @Override
    public void detachView() {
        super.detachView();
        // Released with the view; a new handler is built on the next attach.
        preferenceHandler = null;
    }

    public void onSkip() {
        showMainView();
    }

    public void onDone() {
        showMainView();
    }

    private void showMainView() {
        // set not first run
        preferenceHandler.setShowIntro(false);

        // The flag is written before this check; navigating and closing happen only while a view
        // is attached.
        if (isViewAttached()) {
            navigator.showMainView();
            getView().close();
        }
    }

}
