/*
 * Picasso transformation that returns a blurred copy of the same size and recycles the source, as
 * Picasso expects when a new bitmap is returned.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image by scaling it down and back up with filtering.
 */
public class BlurTransform implements Transformation {
    private static final int FACTOR = 8;

    public BlurTransform(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // An 800x600 image shrinks to 100x75, and max(1, ...) keeps images under 8 pixels from
        // reaching a zero size.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / FACTOR), Math.max(1, source.getHeight() / FACTOR), true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (small != result) {
            small.recycle();
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "blur" + FACTOR;
    }
}
