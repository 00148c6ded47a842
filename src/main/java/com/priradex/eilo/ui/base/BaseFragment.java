/*
 * Common base for the app's fragments. onCreate passes the saved bundle straight to the abstract
 * onRestoreInstanceState; subclasses also supply a tag and may override onBackPressed, which
 * returns false by default.
 */
package com.priradex.eilo.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private boolean isRecoverable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a fresh creation, so every implementation must accept null.
        onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isRecoverable = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isRecoverable = true;
    }

    public abstract void onRestoreInstanceState(@Nullable Bundle savedInstanceState);

    public abstract String getFragmentTag();

    public boolean onBackPressed() {
        return false;
    }
}
