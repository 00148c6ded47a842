/*
 * One intro slide showing a title, an HTML description and an optional image over a background
 * color. The factory sets the fields directly on a new instance, and onSaveInstanceState and
 * onCreate carry them across recreation under matching keys, because the framework rebuilds the
 * fragment through the empty constructor. The hosting pager reads and changes the background
 * through the ISlideBackgroundColorHolder methods.
 */
package com.priradex.eilo.ui.intro;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlideSelectionListener;

public class IntroSlideFragment extends Fragment implements ISlideSelectionListener,
        ISlideBackgroundColorHolder {

    @BindView(R.id.intro_slide_title) TextView titleTextView;
    @BindView(R.id.intro_slide_description) TextView descriptionTextView;
    @BindView(R.id.intro_slide_image) ImageView imageView;

    private String title;
    private String description;
    private int imageDrawableId;
    private int bgColor;
    /**
     * A text color of 0 means the layout's own color is kept, so fully transparent text cannot be
     * requested.
     */
    private int titleColor;
    private int descColor;

    public static IntroSlideFragment newInstance(final String title, final String description,
                                                 final @DrawableRes int imageDrawable, final @ColorInt int bgColor) {
        // Passes 0 for both text colors, which onCreateView treats as unset.
        return IntroSlideFragment.newInstance(title, description, imageDrawable, bgColor, 0, 0);
    }

    public static IntroSlideFragment newInstance(final String title, final String description,
                                                 final @DrawableRes int imageDrawableId, final @ColorInt int bgColor,
                                                 final @ColorInt int titleColor, final @ColorInt int descColor) {
        IntroSlideFragment slide = new IntroSlideFragment();
        slide.title = title;
        slide.description = description;
        slide.imageDrawableId = imageDrawableId;
        slide.bgColor = bgColor;
        slide.titleColor = titleColor;
        slide.descColor = descColor;
        return slide;
    }

    /**
     * Needed for the framework to recreate the fragment; the fields then come back only from the
     * saved bundle in onCreate.
     */
    public IntroSlideFragment() {

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null on first creation, when newInstance has already set the fields; the keys read here
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("title");
            this.description = savedInstanceState.getString("description");
            this.imageDrawableId = savedInstanceState.getInt("image_drawable_id");
            this.bgColor = savedInstanceState.getInt("bg_color");
            this.titleColor = savedInstanceState.getInt("title_color");
            this.descColor = savedInstanceState.getInt("desc_color");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_slide, container, false);
        // Binding must follow inflation and come before the setters below, which use the three
        // bound views.
        ButterKnife.bind(this, view);

        // title
        titleTextView.setText(title);
        if (titleColor != 0) {
            titleTextView.setTextColor(titleColor);
        }

        // description
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The description is parsed as HTML, and the movement method set just before lets links in
        // it respond to taps.
        descriptionTextView.setText(Html.fromHtml(description));
        if (descColor != 0) {
            descriptionTextView.setTextColor(descColor);
        }

        // image
        if (imageDrawableId != 0) {
            // A drawable id of 0, as from an image entry with no resource, leaves the layout's
            // image untouched.
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), imageDrawableId));
        }

        // background color
        view.setBackgroundColor(bgColor);

        // Unlike the text colors, bgColor is applied even when it is 0, which leaves the slide
        // transparent.
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString("title", this.title);
        outState.putString("description", this.description);
        outState.putInt("image_drawable_id", this.imageDrawableId);
        outState.putInt("bg_color", this.bgColor);
        outState.putInt("title_color", this.titleColor);
        outState.putInt("desc_color", this.descColor);
        // Writes the six values that onCreate reads back; changing a key here needs the same
        // change there.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSlideSelected() {
    }

    @Override
    public void onSlideDeselected() {
    }

    @Override
    public int getDefaultBackgroundColor() {
        // Reports the color the slide was created with, not any color later set through
        // setBackgroundColor.
        return this.bgColor;
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Before onCreateView or after the view is destroyed getView is null, and the call does
        // nothing.
        if (getView() != null)
            getView().setBackgroundColor(backgroundColor);
    }

}
