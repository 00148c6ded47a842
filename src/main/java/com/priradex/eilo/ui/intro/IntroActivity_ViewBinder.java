/*
 * Copies the slide arrays and the background color from the source's resources into
 * IntroActivity's bound fields, resolving the color with the context's theme. No views are held,
 * so bind hands back Unbinder.EMPTY and nothing needs releasing.
 */
package com.priradex.eilo.ui.intro;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.priradex.eilo.R;

public final class IntroActivity_ViewBinder implements ViewBinder<IntroActivity> {
  @Override public Unbinder bind(Finder finder, IntroActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    bindToTarget(target, res, theme);
    return Unbinder.EMPTY;
  }

  public static void bindToTarget(IntroActivity target, Resources res, Resources.Theme theme) {
    target.titles = res.getStringArray(R.array.intro_slides_titles);
    target.descriptions = res.getStringArray(R.array.intro_slides_descriptions);
    // The images array is read by index in onCreate, alongside titles and descriptions.
    target.images = res.obtainTypedArray(R.array.intro_slides_images);
    target.colorBackground = Utils.getColor(res, theme, R.color.background_intro);
  }
}
