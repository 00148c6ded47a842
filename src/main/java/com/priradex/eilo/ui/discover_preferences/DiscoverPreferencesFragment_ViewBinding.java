/*
 * Binds the fragment's fields in the constructor and clears them in unbind. Two fields come from
 * views found in the source and one from an integer resource, so construction needs both the
 * finder and the Resources.
 */
package com.priradex.eilo.ui.discover_preferences;

import android.content.res.Resources;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class DiscoverPreferencesFragment_ViewBinding<T extends DiscoverPreferencesFragment> implements Unbinder {
  protected T target;

  public DiscoverPreferencesFragment_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // The quoted text names the field in the error the finder raises when the view is missing or
    // has another type.
    target.container = finder.findRequiredViewAsType(source, R.id.discover_preferences_container, "field 'container'", LinearLayout.class);
    target.acceptButton = finder.findRequiredView(source, R.id.discover_preferences_accept_button, "field 'acceptButton'");
    // The column count is a plain int read once here, so unbind leaves it as it is.
    target.columns = res.getInteger(R.integer.discover_preferences_columns);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once: the target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.acceptButton = null;

    this.target = null;
  }
}
