/*
 * View side of the presenter contract: a view only has to supply its application context.
 */
package com.priradex.eilo.ui.base;

import android.content.Context;

public interface MvpView {
    Context getApplicationContext();
}
