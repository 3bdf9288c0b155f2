/*
 * Shows a share card for a movie over a blurred copy of the activity and lets the user save the
 * card to the gallery. The constructor keeps the activity and detail; onCreate sizes the window,
 * sets the blurred background and fills the views, and the save click asks for storage permissions
 * before rendering clContainer to a bitmap. Close and a successful save both dismiss, while a
 * refused permission leaves the dialog open.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.FastBlurUtils;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.utils.QrCodeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareDialog extends Dialog {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;
    private MovieDetailEntity detail;
    /**
     * Used both as the source of the blurred background and, cast to FragmentActivity, for the
     * permission request.
     */
    private Activity activity;

    public ShareDialog(@NonNull Activity activity, MovieDetailEntity detail) {
        super(activity, R.style.BlurDialog);
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full-width window pinned to the bottom of the screen.
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        //模糊背景
        Bitmap outBit = FastBlurUtils.getBlurBackgroundDrawer(activity);
        // The blurred snapshot replaces the window background; it is taken once here, so later
        // changes in the activity do not show through.
        getWindow().setBackgroundDrawable(new BitmapDrawable(outBit));
        initViews();
    }

    private void initViews() {
        // With no detail the views keep what the layout gives them and no QR code is drawn.
        if (detail == null) {
            return;
        }
        tvTitle.setText(detail.getMovies_name());
        tvDesc.setText(detail.getDescribe());
        // Joins three fields with " | ", so year 2019, channel Film and district North give "2019
        // | Film | North".
        tvTime.setText(detail.getYear() + " | " + detail.getChannel_name() + " | " + detail.getDistrict_name());
        GlideUtils.showImageView(getContext(), detail.getMovies_cover(), ivImg);
        // The QR image comes from QrCodeUtils without any input from detail.
        ivCode.setImageBitmap(QrCodeUtils.getQrCode());
    }

    @OnClick({R.id.iv_save, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;

            case R.id.iv_save:
                // The cast throws ClassCastException if the dialog was built with an Activity that
                // is not a FragmentActivity.
                new RxPermissions((FragmentActivity) activity)
                        .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onNext(Boolean granted) {
                                // RxPermissions emits one value for this two-permission request,
                                // true only when both are granted; otherwise a toast is shown and
                                // nothing is saved.
                                if (!granted) {
                                    ToastUtils.show("获取权限失败，无法保存");
                                    return;
                                }
                                // Captures the clContainer view into a bitmap and writes that
                                // image to the gallery.
                                DisplayUtil.saveImageToGallery(getContext(), DisplayUtil.createBitmap(clContainer));
                                ToastUtils.show("已保存到相册");
                                ShareDialog.this.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                break;
        }
    }
}
