/*
 * ButterKnife binding for ListFragment. The constructor fills the three view fields from the
 * inflated layout and fails if an id is absent; unbind clears them.
 */
package com.priradex.eilo.ui.base;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.EmptyListView;

public class ListFragment_ViewBinding<T extends ListFragment> implements Unbinder {
  protected T target;

  public ListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Runs inside ButterKnife.bind, before anything in onCreateView touches these fields.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = finder.findRequiredView(source, R.id.list_loading, "field 'loadingView'");
    target.emptyListView = finder.findRequiredViewAsType(source, R.id.list_empty_list_view, "field 'emptyListView'", EmptyListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loadingView = null;
    target.emptyListView = null;

    this.target = null;
  }
}
