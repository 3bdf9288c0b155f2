/*
 * Supplies an Html.ImageGetter that lets a TextView show remote images from HTML. Each image tag
 * gets an empty LevelListDrawable at once. Glide then loads the picture in the background, places
 * it at level 1 and sizes it to the window width. Finally the TextView's text is reset so the
 * spans are laid out again.
 */
package com.torrino.zhuanzhuan.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.Display;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RichTextUtils {
    public static Html.ImageGetter getImageGetter(final Activity activity, final TextView textView) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final LevelListDrawable mDrawable = new LevelListDrawable();
                Display display = activity.getWindowManager().getDefaultDisplay();
                // The width is read once, when the tag is parsed, so later display changes do not
                // resize the image.
                final double windowsWidth = display.getWidth();
                Glide.with(activity).load(source).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mDrawable.addLevel(1, 1, resource);
                        // scale the image to the window width, keeping its aspect ratio
                        double proportion = resource.getIntrinsicHeight() / (double) resource.getIntrinsicWidth();
                        // Example: a 400×300 image gives a proportion of 0.75, so on a window
                        // 1080px wide the bounds become 1080×810.
                        mDrawable.setBounds(0,0, (int) windowsWidth, (int) (windowsWidth * proportion));
                        mDrawable.setLevel(1);
                        textView.invalidate();
                        // Setting the same text again makes the TextView re-measure with the
                        // drawable's new bounds; invalidate alone only redraws.
                        textView.setText(textView.getText());
                    }
                });
                return mDrawable;

            }
        };
    }

    public static void loadHtml(Activity activity, TextView textView, String htmlContent) {
    }
}
