/*
 * Fills the fragment's two bound view fields from the layout and clears them again on unbind.
 */
package com.priradex.eilo.ui.item_detail;

import android.support.design.widget.FloatingActionButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.ItemDetailView;

public class ItemDetailFragment_ViewBinding<T extends ItemDetailFragment> implements Unbinder {
  protected T target;

  public ItemDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These lookups are required, so a missing id or a view of another type ends the bind with an
    // exception that names the field given in the text.
    target.itemDetailView = finder.findRequiredViewAsType(source, R.id.item_detail_view, "field 'itemDetailView'", ItemDetailView.class);
    target.goFab = finder.findRequiredViewAsType(source, R.id.item_detail_go_fab, "field 'goFab'", FloatingActionButton.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemDetailView = null;
    target.goFab = null;

    this.target = null;
  }
}
