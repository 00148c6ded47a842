/*
 * Fills an EventViewHolder's title, body and image fields from its row view, and clears them again
 * on unbind. Each view is looked up by id and must exist with the expected type, or the lookup
 * fails with the field name in the message. unbind nulls the fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.priradex.eilo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.priradex.eilo.R;

public class EventsListAdapter$EventViewHolder_ViewBinding<T extends EventsListAdapter.EventViewHolder> implements Unbinder {
  protected T target;

  public EventsListAdapter$EventViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.simple_list_row_title, "field 'title'", TextView.class);
    target.body = finder.findRequiredViewAsType(source, R.id.simple_list_row_body, "field 'body'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.simple_list_row_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.body = null;
    target.image = null;

    this.target = null;
  }
}
