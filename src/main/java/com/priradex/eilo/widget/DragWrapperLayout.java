package com.priradex.eilo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A wrapper for a view. Notifies via callback the first drag event of each touch gesture and consumes that event.
 */
public class DragWrapperLayout extends FrameLayout {

	private boolean dragNotified = false;
	private OnDragListener onDragListener;

	public DragWrapperLayout(@NonNull Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each new gesture re-arms the notification.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragNotified = false;
		} else if (!dragNotified && onDragListener != null && event.getAction() == MotionEvent.ACTION_MOVE) {
			onDragListener.onDrag();
			dragNotified = true;
			return true;
		}
		// With no listener set, every event passes to the children unchanged.
		return super.dispatchTouchEvent(event);
	}

	public void setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	public interface OnDragListener {
		void onDrag();
	}

}
