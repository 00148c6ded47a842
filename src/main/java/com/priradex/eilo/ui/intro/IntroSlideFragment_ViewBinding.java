/*
 * Looks up the slide's title, description and image views in the source and stores them on the
 * fragment; unbind sets them back to null.
 */
package com.priradex.eilo.ui.intro;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class IntroSlideFragment_ViewBinding<T extends IntroSlideFragment> implements Unbinder {
  protected T target;

  public IntroSlideFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.intro_slide_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = finder.findRequiredViewAsType(source, R.id.intro_slide_description, "field 'descriptionTextView'", TextView.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.intro_slide_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.imageView = null;

    this.target = null;
  }
}
