/*
 * Gives the presenter the host activity and a way to finish it.
 */
package com.priradex.eilo.ui.intro;

import android.support.v4.app.FragmentActivity;

import com.priradex.eilo.ui.base.MvpView;

public interface IntroMvpView extends MvpView {

    FragmentActivity getActivity();

    void close();

}
