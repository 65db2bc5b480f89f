/*
 * Picasso transformation that resizes each loaded bitmap to a fixed width while keeping its
 * height-to-width ratio.
 */
package com.jalnono.eccore.customviews;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class SquareTransform implements Transformation {
    private int widthScreen = 0;

    public SquareTransform(int widthScreen) {
        this.widthScreen = widthScreen;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
        // E.g. an 800 by 600 source at width 1080 has a ratio of 0.75, which gives height 810; the
        // cast truncates any fraction toward zero.
        int targetHeight  = (int) (widthScreen * aspectRatio);
               Bitmap result = Bitmap.createScaledBitmap(source, widthScreen, targetHeight, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The width is part of the key, so Picasso caches the results for different widths
        // separately.
        return "square(widthScreen=" + widthScreen + ")";
    }
}
