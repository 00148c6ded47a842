package com.priradex.eilo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images of an HTML text shown in a TextView: each image starts empty and, once Picasso
 * has it, takes the TextView's width and the text is set again to show it.
 */
public class ImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    // Picasso keeps its targets weakly
    private final List<ImageDrawable> drawables = new ArrayList<>();

    public ImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Starts with empty bounds, so the image takes no space until it loads.
        ImageDrawable drawable = new ImageDrawable();
        drawables.add(drawable);
        Picasso.with(context).load(source).into(drawable);
        return drawable;
    }

    private class ImageDrawable extends BitmapDrawable implements Target {

        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            image = new BitmapDrawable(context.getResources(), bitmap);
            // The TextView is 0 wide before it is laid out; the bitmap's own width is used then.
            int width = textView.getWidth() > 0 ? textView.getWidth() : bitmap.getWidth();
            // The height keeps the aspect ratio: an 800×600 image in a 400 px wide view becomes
            // 400×300.
            image.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
            // The text's image span sizes itself from this drawable's bounds, not from the inner
            // image.
            setBounds(image.getBounds());
            // Setting the same text again makes the TextView measure the image spans anew.
            textView.setText(textView.getText());
        }

        /**
         * On failure the image stays empty and takes no space.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
