/*
 * Fills the fragment's title, description and two action text view fields by id from the source,
 * raising an error if any view is missing or is not a TextView. unbind sets all four fields back
 * to null and drops the target, so a second call throws.
 */
package com.priradex.eilo.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class InfoDialogFragment_ViewBinding<T extends InfoDialogFragment> implements Unbinder {
  protected T target;

  public InfoDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both action buttons are bound as TextView, matching the fragment's field types.
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.info_dialog_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = finder.findRequiredViewAsType(source, R.id.info_dialog_description, "field 'descriptionTextView'", TextView.class);
    target.affirmativeActionTextView = finder.findRequiredViewAsType(source, R.id.info_dialog_affirmative_action_button, "field 'affirmativeActionTextView'", TextView.class);
    target.dismissiveActionTextView = finder.findRequiredViewAsType(source, R.id.info_dialog_dismissive_action_button, "field 'dismissiveActionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this check stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.affirmativeActionTextView = null;
    target.dismissiveActionTextView = null;

    this.target = null;
  }
}
