/*
 * Runs the intro: the slides defined in resources followed by a preferences slide, shown in an
 * AppIntro2 pager. Skip and done go through IntroPresenter, which records that the intro was seen,
 * opens the main view and finishes this activity. The presenter is attached in onStart, which also
 * gives it the PreferenceHandler it writes to, and is detached when the activity stops or is
 * destroyed.
 */
package com.priradex.eilo.ui.intro;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.discover_preferences.DiscoverPreferencesFragment;
import com.github.paolorotolo.appintro.AppIntro2;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppIntro2 implements IntroMvpView {

    private static final String TAG = "activity_intro";

    private IntroPresenter presenter = new IntroPresenter();

    private boolean isRecoverable;  // true once the instance state has been saved

    @BindArray(R.array.intro_slides_titles) String[] titles;
    @BindArray(R.array.intro_slides_descriptions) String[] descriptions;
    @BindArray(R.array.intro_slides_images) TypedArray images;
    @BindColor(R.color.background_intro) int colorBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The slide count is the shorter of the two text arrays; an image entry that is not a
        // resource gives id 0, and that slide shows no image.
        for (int i = 0; i < Math.min(titles.length, descriptions.length); i++) {
            addSlide(IntroSlideFragment.newInstance(titles[i], descriptions[i],
                    images.getResourceId(i, 0),
                    colorBackground));
        }

        // preferences slide
        addSlide(DiscoverPreferencesFragment.getInstance(false));

        setProgressButtonEnabled(true);
        // Disables the library's skip button, so the pager is left through done.
        skipButtonEnabled = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRecoverable = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching in onStart refreshes the presenter's view, navigator activity and
        // PreferenceHandler with this activity every time it restarts.
        presenter.attachView(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays true until the next onResume clears it.
        isRecoverable = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply its font handling to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        presenter.onSkip();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The preferences slide's own done handling runs before the presenter closes the activity;
        // other slides need none.
        if(currentFragment instanceof DiscoverPreferencesFragment) {
            ((DiscoverPreferencesFragment) currentFragment).onDoneClick();
        }
        presenter.onDone();
    }

}
