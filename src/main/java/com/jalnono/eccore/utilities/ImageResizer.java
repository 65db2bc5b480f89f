package com.jalnono.eccore.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * @class ImageResizer
 * @details tool for Decode and sample down a bitmap from a file to the requested width and
 * height.
 */
public class ImageResizer {

    /**
     * @param path The full path of the file to decode
     * @param reqWidth   The requested width of the resulting bitmap
     * @param reqHeight  The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or greater than the requested width and height
     * @brief Decode and sample down a bitmap from a file to the requested width and
     * height.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated and decodeFile
        // returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same options object carries inSampleSize from the bounds pass, so each side is
        // divided by that factor.
        return BitmapFactory.decodeFile(path,options);
    }

    /**
     * @param options   An options object with out* params already populated (run through
     *                  a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     * @brief Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object
     * when decoding
     * bitmaps using the decode* methods
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth,
                                            int reqHeight ) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If both sides already fit within the request, the sample size stays 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            // Halving the sides tests the result of the next doubling, so each side stays above
            // the requested size.
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // For 4000x3000 requested at 500x500, the halves are 2000 and 1500: they pass at 1
                // and 2 and fail at 4, because 500 is not greater than 500.
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more aggressive with sample
            // down the image (=larger inSampleSize).
            long totalPixels = width * height / (inSampleSize * inSampleSize);

            // Anything more than 2x the requested pixels we'll sample down further
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Each doubling of the sample size quarters the pixel estimate, and the loop stops once
            // it is within twice the requested pixel count.
            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 4;
            }
        }
        // Always a power of two and at least 1, since it starts at 1 and is only ever doubled.
        return inSampleSize;
    }
}
