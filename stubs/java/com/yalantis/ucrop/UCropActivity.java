/* Stand-in for com.yalantis.ucrop.UCropActivity (uCrop, not used; see UCrop): a plain AppCompatActivity
   with no layout file. It decodes the source image (down-sampled, EXIF rotation applied), centre-crops it
   to the requested aspect ratio (none: the image's own ratio), scales it to the max result size, writes a
   JPEG (quality 90) to the destination Uri and finishes with RESULT_OK and the output Uri, or with
   UCrop.RESULT_ERROR and the error. */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs the whole crop without asking the user anything: onCreate shows only a spinner and hands
 * the launching Intent to a background thread. On that thread, crop reads the source through open,
 * writes the JPEG through openOut and stores the output size in resultWidth and resultHeight. The
 * thread then posts setResult and finish back to the UI thread. The real uCrop activity instead
 * shows a crop view where the user moves, zooms and rotates the image before confirming the frame.
 */
public class UCropActivity extends AppCompatActivity {
    /** Decoding limit when no max result size is given. */
    private static final int MAX_DECODE_SIDE = 2048;
    private int resultWidth;
    private int resultHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (savedInstanceState != null) {
            return;
        }
        final Intent in = getIntent();
        // The crop starts as soon as the activity opens, whereas in uCrop it starts only when the
        // user confirms the frame.
        new Thread(() -> {
            Intent result = new Intent();
            int code;
            try {
                Uri out = crop(in);
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, out);
                result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, resultWidth);
                result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, resultHeight);
                code = RESULT_OK;
            } catch (Throwable e) {
                result.putExtra(UCrop.EXTRA_ERROR, e);
                code = UCrop.RESULT_ERROR;
            }
            final int resultCode = code;
            runOnUiThread(() -> {
                setResult(resultCode, result);
                finish();
            });
        }, "ucrop").start();
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream s = getContentResolver().openInputStream(uri);
        if (s == null) {
            throw new IOException("cannot open " + uri);
        }
        return s;
    }

    private Uri crop(Intent in) throws IOException {
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (src == null || dst == null) {
            throw new IllegalArgumentException("UCrop needs a source and a destination Uri");
        }
        float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxW = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxH = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream s = open(src)) {
            BitmapFactory.decodeStream(s, null, opts);
        }
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int limit = Math.max(maxW, maxH) > 0 ? Math.max(maxW, maxH) * 2 : MAX_DECODE_SIDE * 2;
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > limit) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream s = open(src)) {
            bitmap = BitmapFactory.decodeStream(s, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        int degrees = 0;
        try (InputStream s = open(src)) {
            switch (new ExifInterface(s).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ignored) {
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (degrees == 90 || degrees == 270) {
            int t = w;
            w = h;
            h = t;
        }
        // Centre crop (in display orientation) to the aspect ratio.
        int cw = w;
        int ch = h;
        if (ax > 0 && ay > 0) {
            float ratio = ax / ay;
            if ((float) w / h > ratio) {
                cw = Math.round(h * ratio);
            } else {
                ch = Math.round(w / ratio);
            }
        }
        // Scale to fit the max result size (never up).
        float scale = 1f;
        if (maxW > 0 && maxH > 0) {
            scale = Math.min(1f, Math.min((float) maxW / cw, (float) maxH / ch));
        } else if (Math.max(cw, ch) > MAX_DECODE_SIDE) {
            scale = (float) MAX_DECODE_SIDE / Math.max(cw, ch);
        }
        int outW = Math.max(1, Math.round(cw * scale));
        int outH = Math.max(1, Math.round(ch * scale));

        Matrix m = new Matrix();
        m.postRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // After rotation about the centre, move the rotated image so the crop window starts at 0,0.
        android.graphics.RectF r = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);
        m.postTranslate(-r.left - (w - cw) / 2f, -r.top - (h - ch) / 2f);
        m.postScale(scale, scale);
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        canvas.drawColor(android.graphics.Color.WHITE);
        canvas.drawBitmap(bitmap, m, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        bitmap.recycle();

        try (OutputStream os = openOut(dst)) {
            if (!out.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            out.recycle();
        }
        resultWidth = outW;
        resultHeight = outH;
        return dst;
    }

    private OutputStream openOut(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File f = new File(uri.getPath());
            File parent = f.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            return new FileOutputStream(f);
        }
        OutputStream s = getContentResolver().openOutputStream(uri);
        if (s == null) {
            throw new IOException("cannot write " + uri);
        }
        return s;
    }
}
