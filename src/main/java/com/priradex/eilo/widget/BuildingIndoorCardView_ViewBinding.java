/*
 * Binds the card's title TextView and floor Spinner from the source view into the target's fields
 * when constructed. unbind nulls those fields and drops the target, so a second unbind throws.
 */
package com.priradex.eilo.widget;

import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class BuildingIndoorCardView_ViewBinding<T extends BuildingIndoorCardView> implements Unbinder {
  protected T target;

  public BuildingIndoorCardView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The "required" lookup fails at bind time if the id is missing from the layout or the view is
    // of another type, instead of leaving the field null.
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.building_indoor_card_title, "field 'titleTextView'", TextView.class);
    target.floorSelector = finder.findRequiredViewAsType(source, R.id.building_indoor_card_floor_selector, "field 'floorSelector'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.floorSelector = null;

    this.target = null;
  }
}
