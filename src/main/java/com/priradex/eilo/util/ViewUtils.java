package com.priradex.eilo.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    private ViewUtils() {
    }

    public static int convertDpToPixels(Context context, int dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.0 is 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Measures and lays out the view again at its present width, so children changed outside a
     * layout pass show at once at their new size.
     */
    public static void relayoutChildren(View view) {
        // The width is fixed to the last measured width and the height is left free, so the
        // content decides the height.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Left, top and right stay; only the bottom moves to the new height.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + view.getMeasuredHeight());
    }

    public static void setViewTopMargin(View view, int topMargin) {
        // The parent must give this view margin layout params, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again makes the view request a new layout.
        view.setLayoutParams(params);
    }

    public static void setViewLeftPadding(View view, int leftPadding) {
        view.setPadding(leftPadding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
