/*
 * Fills DiscoverFragment's bound fields: the pager and tab layout views, a debounced click
 * listener on the preferences button that calls the fragment's handler, and the toolbar elevation
 * dimension. unbind clears the view fields and the listener and can run only once.
 */
package com.priradex.eilo.ui.discover;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131689618;

  public DiscoverFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    // A required lookup fails with an error that names the field if the id is missing or the view
    // is of another type.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.discover_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.discover_tab_layout, "field 'tabLayout'", TabLayout.class);
    view = finder.findRequiredView(source, R.id.discover_preferences_fab, "method 'onDiscoverPreferencesButtonClick'");
    view2131689618 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverPreferencesButtonClick();
      }
    });
    // getDimension returns the value converted to pixels as a float.
    target.toolbarElevation = res.getDimension(R.dimen.toolbar_elevation);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabLayout = null;

    view2131689618.setOnClickListener(null);
    view2131689618 = null;

    this.target = null;
  }
}
