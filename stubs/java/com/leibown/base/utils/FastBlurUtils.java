/* Stand-in for com.leibown.base.utils.FastBlurUtils (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Box blur (three passes, close to a Gaussian) on a bitmap's pixels.
 */
public class FastBlurUtils {
    private FastBlurUtils() {
    }

    /**
     * Blurs a bitmap. With reuse the source's pixels are overwritten when it is mutable; otherwise a
     * copy is blurred.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean reuse) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pix, tmp, w, h, radius, true);
            blurLine(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void blurLine(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int c = src[index(line, clamp(k, len), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /** A blurred, scaled-down snapshot of the activity's window, for a dialog background. */
    public static Bitmap getBlurBackgroundDrawer(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = DisplayUtil.createBitmap(decor);
        int w = Math.max(1, shot.getWidth() / 8);
        int h = Math.max(1, shot.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(shot, w, h, true);
        if (small != shot) {
            shot.recycle();
        }
        return doBlur(small, 4, true);
    }
}
