/*
 * Gives MainPresenter the activity for navigation, the initialized flag that guards the start
 * screen, and a way to open the first drawer entry.
 */
package com.priradex.eilo.ui.main;

import android.support.v4.app.FragmentActivity;

import com.priradex.eilo.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    FragmentActivity getActivity();

    boolean isInitialized();

    void setInitialized(boolean initialized);

    void selectFirstMenuItem();

}
