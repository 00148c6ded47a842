/*
 * Shows the intro slides again in an AppIntro2 pager and closes itself when the user finishes.
 * onCreate binds the slide resource arrays and builds one IntroSlideFragment per title and
 * description pair. Skip and done presses go to the presenter, which works with the view attached
 * in onStart and released in onStop, and asks the activity to close.
 */
package com.priradex.eilo.ui.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.intro.IntroSlideFragment;
import com.github.paolorotolo.appintro.AppIntro2;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InfoActivity extends AppIntro2 implements InfoMvpView {

    private static final String TAG = "activity_info";

    private InfoPresenter presenter = new InfoPresenter();

    private boolean isRecoverable;  // true once the instance state has been saved

    @BindArray(R.array.intro_slides_titles) String[] titles;
    @BindArray(R.array.intro_slides_descriptions) String[] descriptions;
    @BindArray(R.array.intro_slides_images) TypedArray images;
    @BindColor(R.color.background_intro) int colorBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the loop, since it fills titles, descriptions, images and
        // colorBackground from resources.
        ButterKnife.bind(this);

        // Slides stop at the shorter array: with 4 titles and 3 descriptions, 3 slides are added.
        // getResourceId yields 0 when the image entry is not a resource, and that slide then shows
        // no image.
        for (int i = 0; i < Math.min(titles.length, descriptions.length); i++) {
            addSlide(IntroSlideFragment.newInstance(titles[i], descriptions[i],
                    images.getResourceId(i, 0),
                    colorBackground));
        }

        setProgressButtonEnabled(true);
        // Turns off the library's skip button, so the slides are left through the done button.
        skipButtonEnabled = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching here rather than in onCreate hands the presenter this view again each time the
        // activity restarts.
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag once the activity is back in the foreground, so it is true only between
        // a state save and the next resume.
        isRecoverable = false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        isRecoverable = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its font handling to views inflated for this
        // activity.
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
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void close() {
        // Reached through the presenter on both skip and done.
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
        presenter.onDone();
    }

}
