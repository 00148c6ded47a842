package com.priradex.eilo.ui.item_detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a binding for ItemDetailFragment; the returned Unbinder is what later clears
 * the two bound fields.
 */
public final class ItemDetailFragment_ViewBinder implements ViewBinder<ItemDetailFragment> {
  @Override public Unbinder bind(Finder finder, ItemDetailFragment target, Object source) {
    return new ItemDetailFragment_ViewBinding<>(target, finder, source);
  }
}
