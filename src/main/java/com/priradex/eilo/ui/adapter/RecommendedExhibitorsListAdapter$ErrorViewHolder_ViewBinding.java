/*
 * Assigns an ErrorViewHolder's message TextView and action Button from the source view by resource
 * id when constructed, and clears both fields again on unbind.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RecommendedExhibitorsListAdapter$ErrorViewHolder_ViewBinding<T extends RecommendedExhibitorsListAdapter.ErrorViewHolder> implements Unbinder {
  protected T target;

  public RecommendedExhibitorsListAdapter$ErrorViewHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    target.message = finder.findRequiredViewAsType(source, R.id.view_list_error_message, "field 'message'", TextView.class);
    target.actionButton = finder.findRequiredViewAsType(source, R.id.view_list_error_action_button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding can happen only once, because the target reference is dropped at the end and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.actionButton = null;

    this.target = null;
  }
}
