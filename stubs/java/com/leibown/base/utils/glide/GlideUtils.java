/* Stand-in for com.leibown.base.utils.glide.GlideUtils (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.leibown.base.utils.DisplayUtil;

import android.graphics.drawable.Drawable;

/**
 * Glide 4 image loading. A placeholder of 0 means none. Loads for a destroyed activity are
 * skipped.
 */
public class GlideUtils {
    private GlideUtils() {
    }

    private static boolean isDead(Context context) {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return a.isDestroyed() || a.isFinishing();
        }
        return context == null;
    }

    private static void load(Context context, int placeholder, Object model, ImageView imageView, RequestOptions extra) {
        if (isDead(context) || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (extra != null) {
            options = options.apply(extra);
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(model);
        builder.apply(options).into(imageView);
    }

    public static void showImageView(Context context, String url, ImageView imageView) {
        load(context, 0, url, imageView, null);
    }

    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        load(context, placeholder, url, imageView, null);
    }

    /** A drawable resource; an animated GIF resource plays. */
    public static void showImageView(Context context, int placeholder, int resId, ImageView imageView) {
        load(context, placeholder, resId, imageView, null);
    }

    public static void showImageViewToCircle(Context context, int placeholder, String url, ImageView imageView) {
        load(context, placeholder, url, imageView, RequestOptions.circleCropTransform());
    }

    /** Rounded corners of radius dp. */
    public static void showImageViewToRound(Context context, int placeholder, String url, ImageView imageView, int radius) {
        if (isDead(context)) {
            return;
        }
        int px = Math.max(1, DisplayUtil.dip2px(context, radius));
        load(context, placeholder, url, imageView, new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px)));
    }
}
