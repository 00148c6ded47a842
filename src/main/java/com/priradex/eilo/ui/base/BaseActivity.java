/*
 * Common base for the app's activities. Every base context is wrapped by Calligraphy's context
 * wrapper, and isRecoverable records whether instance state has been saved since the last resume.
 */
package com.priradex.eilo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True from onSaveInstanceState until the next onResume, and false at any other time.
     */
    protected boolean isRecoverable;

    @Override
    protected void onResume() {
        super.onResume();
        isRecoverable = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isRecoverable = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
