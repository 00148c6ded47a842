/*
 * Lets the presenter reach the host activity and close the screen.
 */
package com.priradex.eilo.ui.info;

import android.support.v4.app.FragmentActivity;

import com.priradex.eilo.ui.base.MvpView;

public interface InfoMvpView extends MvpView {

    FragmentActivity getActivity();

    void close();

}
