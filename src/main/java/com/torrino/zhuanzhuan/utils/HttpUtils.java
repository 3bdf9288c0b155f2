/*
 * Wraps two file transfers. uploadImage compresses a local image with Luban and posts the result
 * as a multipart upload; the caller's observer receives the server reply or any compression error.
 * saveImgToLocal downloads an image into Glide's cache and copies it into the gallery. Both run
 * asynchronously and report through callbacks or toasts rather than return values.
 */
package com.torrino.zhuanzhuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.Utils;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HttpUtils {

    /**
     * 上传图片
     */
    public static void uploadImage(BaseActivity baseActivity, String file, HttpObserver<SimpleEntity> observer) {
        Luban.with(baseActivity).load(file)
                .ignoreBy(1024).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Empty paths and GIF files, matched case-insensitively, skip compression. Luban
                // also leaves files under the 1024 ignoreBy threshold as they are.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                Log.e("leibown", "file图片大小:" + Utils.getPrintSize(file.length()));
                // The file is sent in a form part named "file" under its own name. The progress
                // bar is applied before HttpTransformer, and the observer receives whatever the
                // transformed stream emits.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                RetrofitManager.getInstance().create(HttpService.class).uploadPic(part)
                        .compose(ProgressTransformer.applyProgressBar(baseActivity))
                        .compose(new HttpTransformer<SimpleEntity>(baseActivity))
                        .subscribe(observer);
            }

            @Override
            public void onError(Throwable e) {
                // A file that cannot be compressed fails the upload, so the caller hears of it.
                observer.onError(e);
            }
        }).launch();
    }

    public static void saveImgToLocal(Context context, String url) {
        // downloadOnly fetches the image into a File without decoding it, and preload starts the
        // request without any view target.
        Glide.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                // Returning false in either callback lets Glide continue its normal handling after
                // this listener.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                // The success toast is shown before the copy into the gallery is made.
                DisplayUtil.saveImageToGallery(context, resource.getAbsolutePath());
                return false;
            }
        }).preload();
    }
}
