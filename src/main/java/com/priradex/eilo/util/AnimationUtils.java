/*
 * Builds view animations from three pieces and starts them through animate, which gives each the
 * system's medium duration. The pieces are a slide measured in heights of the view, a scale about
 * the view's centre, and a set that runs pieces together. The translation, rotation and
 * background-colour helpers use view.animate() or a ValueAnimator instead, and leave visibility
 * alone.
 */
package com.priradex.eilo.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the screens. The ones that show or hide a view set its visibility at once
 * (VISIBLE or GONE), so callers can check it right after; the animation still plays.
 */
public class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * slide(1, 0) starts the view one height below its place and ends with it in place.
     */
    public static void performSlideInBottomAnimation(Context context, View view) {
        animate(context, view, slide(1, 0), View.VISIBLE);
    }

    public static void performSlideOutBottomAnimation(Context context, View view) {
        animate(context, view, slide(0, 1), View.GONE);
    }

    /**
     * scale(0, 1) grows the view from nothing to full size around its centre.
     */
    public static void performGrowAnimation(Context context, View view) {
        animate(context, view, scale(0, 1), View.VISIBLE);
    }

    public static void performShrinkAnimation(Context context, View view) {
        animate(context, view, scale(1, 0), View.GONE);
    }

    /**
     * Both pieces run at once inside one AnimationSet, so the view grows while it rises.
     */
    public static void performGrowAndSlideInBottomAnimation(Context context, View view) {
        animate(context, view, set(scale(0, 1), slide(1, 0)), View.VISIBLE);
    }

    public static void performShrinkAndSlideOutBottomAnimation(Context context, View view) {
        animate(context, view, set(scale(1, 0), slide(0, 1)), View.GONE);
    }

    public static void performShakeAnimation(Context context, View view) {
        // CycleInterpolator(4) maps progress to a sine with four periods, which runs between -1
        // and 1. The 0→8 dp translation therefore swings the view up to 8 dp either side, four
        // times, and ends where it began.
        Animation shake = new TranslateAnimation(0, ViewUtils.convertDpToPixels(context, 8), 0, 0);
        shake.setInterpolator(new CycleInterpolator(4));
        // Passing the current visibility leaves it unchanged.
        animate(context, view, shake, view.getVisibility());
    }

    public static void performTranslationAnimation(View view, int translationX, int translationY, int duration) {
        // Offsets are absolute pixels from the view's laid-out place, not added to any earlier
        // translation. ViewPropertyAnimator starts by itself, so no start call is needed.
        view.animate().translationX(translationX).translationY(translationY).setDuration(duration);
    }

    public static void performTranslationToOriginAnimation(View view, int duration) {
        performTranslationAnimation(view, 0, 0, duration);
    }

    /**
     * Fades the view's background from its present colour (transparent if it has none) to the given one.
     */
    public static void performBackgroundChangeAnimation(Context context, View view, int color) {
        // Only a ColorDrawable has a readable colour, so any other kind of background drawable
        // also starts the fade from transparent.
        int fromColor = view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        // ArgbEvaluator blends each channel, alpha included, so fading from transparent also fades
        // the colour in.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, color);
        animator.setDuration(getDuration(context));
        animator.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    public static void performRotationAnimation(View view, float degrees) {
        // The angle is absolute, not added to the current rotation, and the animator's default
        // duration applies.
        view.animate().rotation(degrees);
    }

    private static void animate(Context context, View view, Animation animation, int visibility) {
        animation.setDuration(getDuration(context));
        // Visibility is set after the animation starts.
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }

    private static long getDuration(Context context) {
        // config_mediumAnimTime is a platform integer resource in milliseconds, so durations
        // follow the system setting.
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * Vertical slide, in heights of the view (0 = in place, 1 = one height down).
     */
    private static Animation slide(float fromY, float toY) {
        // The x offsets stay 0 relative to the view, so only vertical movement happens.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    private static Animation scale(float from, float to) {
        // Pivots at 0.5 of the view's own width and height, so the view scales about its centre.
        return new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    private static Animation set(Animation... animations) {
        // true makes the set's interpolator shared by every added animation.
        AnimationSet set = new AnimationSet(true);
        for (Animation animation : animations) {
            set.addAnimation(animation);
        }
        return set;
    }
}
