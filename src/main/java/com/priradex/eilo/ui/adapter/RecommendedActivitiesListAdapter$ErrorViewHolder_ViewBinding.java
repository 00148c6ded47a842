/*
 * Fills an error row holder's message text and action button from the source view when
 * constructed. It keeps the holder until unbind, which nulls both fields and then drops the
 * holder, so a second unbind throws.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class RecommendedActivitiesListAdapter$ErrorViewHolder_ViewBinding<T extends RecommendedActivitiesListAdapter.ErrorViewHolder> implements Unbinder {
  protected T target;

  public RecommendedActivitiesListAdapter$ErrorViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field name string labels the lookup, so a failed lookup names the holder field it was
    // meant for.
    target.message = finder.findRequiredViewAsType(source, R.id.view_list_error_message, "field 'message'", TextView.class);
    target.actionButton = finder.findRequiredViewAsType(source, R.id.view_list_error_action_button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.actionButton = null;

    this.target = null;
  }
}
