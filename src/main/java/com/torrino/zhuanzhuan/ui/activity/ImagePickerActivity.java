/*
 * Runs a pick, crop and upload sequence and reports the uploaded image's URL through the listener
 * held by ImagePickManager. On start it asks for camera and storage permissions; once they are
 * granted it opens the system picker, the picked image goes to UCrop, and the cropped file is
 * uploaded with HttpUtils. A denied permission, a cancelled step or a missing picker result ends
 * the activity without calling the listener. The listener is cleared in onDestroy, so a caller
 * must set it before each launch.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.Root;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.widget.MyGlideEngine;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.manager.ImagePickManager;
import com.torrino.zhuanzhuan.utils.HttpUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class ImagePickerActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; the crop step comes back under UCrop.REQUEST_CROP
     * instead.
     */
    private static final int REQUEST_CODE_CHOOSE = 1100;

    @Override
    protected void initViews() {
        requestPermissionForPic();
    }

    private void requestPermissionForPic() {
        // RxPermissions emits one combined Boolean for the three permissions, true only if all are
        // granted, so a single denial ends the flow.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            getPicFromAlbm();
                        } else {
                            ToastUtils.show("获取相机权限失败");
                            // Nothing can be picked: the caller gets no result.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void getPicFromAlbm() {
        Intent toPhoto = new Intent(Intent.ACTION_PICK);
        toPhoto.setType("image/*");
        startActivityForResult(toPhoto, REQUEST_CODE_CHOOSE);
    }

    private void choosePic() {
        // Configures a Matisse picker for one image with camera capture, sharing captured photos
        // through a FileProvider authority built from the process name; its result also uses
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, getApplicationInfo().processName + ".fileprovider"))
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(
                        DisplayUtil.dip2px(this, 150))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, from the picker or the cropper alike, closes the activity, so backing
        // out of a step returns to the caller with nothing reported.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        // UCrop.REQUEST_CROP is treated as the crop result, and UCrop.getOutput reads the cropped
        // file's URI from it.
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            // getPath() yields the local path of the cache file handed to UCrop below, which is
            // the file the upload reads.
            HttpUtils.uploadImage(ImagePickerActivity.this, resultUri.getPath(), new HttpObserver<SimpleEntity>() {
                @Override
                public void onSuccess(Root<SimpleEntity> root) throws Exception {
                    String url = root.getData().getUrl();
                    // The listener is looked up at delivery time and may be absent; after a
                    // successful upload the activity finishes either way.
                    if (ImagePickManager.getOnPicResult() != null) {
                        ImagePickManager.getOnPicResult().onPicResult(url);
                    }
                    finish();
                }
            });

        } else {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                if (data == null) {
                    finish();
                    return;
                }
                if (resultCode == RESULT_OK) {
                    // The crop output is a new cache file named after the current time in
                    // milliseconds, so successive crops get distinct files; UCrop then returns
                    // here under UCrop.REQUEST_CROP.
                    UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")))
                            .start(ImagePickerActivity.this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener lives in ImagePickManager rather than in this activity, so clearing it
        // stops a later picker launch from reporting to a caller that set it for this one.
        ImagePickManager.setOnPicResult(null);
    }

    @Override
    public int getResId() {
        return R.layout.activity_image_picker;
    }

    @Override
    protected void loadData() {

    }
}
