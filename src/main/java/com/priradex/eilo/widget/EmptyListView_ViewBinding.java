/*
 * Looks up the title, subtitle and action button views of an EmptyListView by id in the source and
 * assigns them to the target's fields, failing if any view is absent or of the wrong type. unbind
 * nulls those fields and may run only once.
 */
package com.priradex.eilo.widget;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class EmptyListView_ViewBinding<T extends EmptyListView> implements Unbinder {
  protected T target;

  public EmptyListView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing.
    target.title = finder.findRequiredViewAsType(source, R.id.empty_list_view_title, "field 'title'", TextView.class);
    target.subtitle = finder.findRequiredViewAsType(source, R.id.empty_list_view_subtitle, "field 'subtitle'", TextView.class);
    target.actionButton = finder.findRequiredViewAsType(source, R.id.empty_list_view_action_button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subtitle = null;
    target.actionButton = null;

    this.target = null;
  }
}
