/*
 * Opens the image picker screen and keeps the caller's listener in a static field so the picker
 * can fetch it with getOnPicResult and report the chosen path. Only one listener is held, and each
 * getPic call replaces the one before.
 */
package com.torrino.zhuanzhuan.manager;

import android.content.Context;
import android.content.Intent;

import com.torrino.zhuanzhuan.ui.activity.ImagePickerActivity;

public class ImagePickManager {

    /**
     * Holds the listener until the next getPic or setOnPicResult call; setOnPicResult(null)
     * releases it.
     */
    private static OnPicResult onPicResult;


    public static void getPic(Context context, OnPicResult onPicResult) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        context.startActivity(intent);
        ImagePickManager.onPicResult = onPicResult;
    }

    /**
     * Same as the plain overload, but also passes the wanted width and height as int extras.
     */
    public static void getPic(Context context, OnPicResult onPicResult,int width,int height) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("width",width);
        intent.putExtra("height",height);
        context.startActivity(intent);
        ImagePickManager.onPicResult = onPicResult;
    }

    public static OnPicResult getOnPicResult() {
        return onPicResult;
    }

    public static void setOnPicResult(OnPicResult onPicResult) {
        ImagePickManager.onPicResult = onPicResult;
    }

    public interface OnPicResult {
        void onPicResult(String picPath);
    }
}
