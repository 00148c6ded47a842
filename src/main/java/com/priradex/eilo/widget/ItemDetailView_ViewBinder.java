package com.priradex.eilo.widget;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands the context's resources and theme to ItemDetailView_ViewBinding for the colour and
 * dimension bindings.
 */
public final class ItemDetailView_ViewBinder implements ViewBinder<ItemDetailView> {
  @Override
  public Unbinder bind(Finder finder, ItemDetailView target, Object source) {
    // The context comes from the source, so the resources and theme are those of the view being
    // bound.
    Context context = finder.getContext(source);
    return new ItemDetailView_ViewBinding<>(target, finder, source, context.getResources(), context.getTheme());
  }
}
