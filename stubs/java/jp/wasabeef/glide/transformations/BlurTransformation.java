// Stand-in for jp.wasabeef.glide.transformations.BlurTransformation (glide-transformations 2.x, for Glide 3): blurs
// with a box blur of the given radius, run once across and once down.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two straight passes of a box blur average the 2*radius+1 pixels around each pixel with
        // equal weight, one pass across and one down; the library instead uses RenderScript or a
        // stack blur, so the result looks somewhat different.
        blur(pixels, h, w, w, 1);
        blur(pixels, w, h, 1, w);
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with the radius pixels on both sides along each line (edges repeated). */
    private void blur(int[] p, int lines, int length, int lineStep, int step) {
        int[] line = new int[length];
        int n = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, p[base + Math.min(Math.max(i, 0), length - 1) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                line[i] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, p[base + Math.min(i + radius + 1, length - 1) * step], 1);
                add(sum, p[base + Math.max(i - radius, 0) * step], -1);
            }
            for (int i = 0; i < length; i++) {
                p[base + i * step] = line[i];
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((color >>> (24 - 8 * c)) & 0xff);
        }
    }

    @Override
    public String getId() {
        // This id carries only the radius, while the library's id also names its sampling factor.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
