/*
 * Fills the resource-bound fields of InfoActivity: the slide title, description and image arrays
 * and the intro background color, all read through the source's context. bind returns
 * Unbinder.EMPTY because only resources, not views, are bound, leaving nothing to clear later.
 */
package com.priradex.eilo.ui.info;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.priradex.eilo.R;

public final class InfoActivity_ViewBinder implements ViewBinder<InfoActivity> {
  @Override public Unbinder bind(Finder finder, InfoActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    bindToTarget(target, res, theme);
    return Unbinder.EMPTY;
  }

  public static void bindToTarget(InfoActivity target, Resources res, Resources.Theme theme) {
    target.titles = res.getStringArray(R.array.intro_slides_titles);
    target.descriptions = res.getStringArray(R.array.intro_slides_descriptions);
    target.images = res.obtainTypedArray(R.array.intro_slides_images);
    // The theme is passed so the color is resolved against the context's theme.
    target.colorBackground = Utils.getColor(res, theme, R.color.background_intro);
  }
}
