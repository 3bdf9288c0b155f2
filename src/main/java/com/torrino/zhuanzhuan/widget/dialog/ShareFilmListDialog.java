/*
 * Builds a full-width sheet pinned to the bottom of the screen. Its window background is a blurred
 * snapshot of the host activity, and its card shows the cover image and a QR bitmap. onCreate
 * attaches the two click listeners, so onClick can only run after llCard is set. Close dismisses
 * the sheet. Save asks for both storage permissions and, once they are granted, draws the card
 * view into a bitmap, saves it to the gallery and dismisses.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.FastBlurUtils;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.utils.QrCodeUtils;

import io.reactivex.functions.Consumer;

/**
 * Film list poster: the sheet cover and a QR code of the share url, over a blurred snapshot of
 * the activity. It can be saved to the gallery.
 */
public class ShareFilmListDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for the blurred snapshot, its resources and the permission request. It must also be a
     * FragmentActivity, or the save tap fails on the cast in onClick.
     */
    private final Activity activity;
    private final String cover;
    /**
     * The view drawn into the saved image; it is null until onCreate runs.
     */
    private View llCard;

    public ShareFilmListDialog(@NonNull Activity activity, String cover) {
        super(activity, R.style.BlurDialog);
        this.activity = activity;
        this.cover = cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_film_list);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width plus bottom gravity make the dialog sit as a sheet along the bottom edge.
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        //模糊背景
        Bitmap outBit = FastBlurUtils.getBlurBackgroundDrawer(activity);
        // The snapshot is taken once, at creation, so later changes in the activity do not show
        // through the background.
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), outBit));

        llCard = findViewById(R.id.ll_film_card);
        GlideUtils.showImageView(getContext(), cover, findViewById(R.id.iv_film_cover));
        ((ImageView) findViewById(R.id.iv_film_qr)).setImageBitmap(QrCodeUtils.getQrCode());
        findViewById(R.id.tv_film_save).setOnClickListener(this);
        findViewById(R.id.tv_film_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close and save views get this listener, so any click that is not close counts
        // as save.
        if (v.getId() == R.id.tv_film_close) {
            dismiss();
            return;
        }
        new RxPermissions((FragmentActivity) activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // The request emits one boolean, true only when both permissions are
                        // granted. A refusal shows a toast and leaves the dialog open.
                        if (!granted) {
                            ToastUtils.show("获取权限失败，无法保存");
                            return;
                        }
                        // The card is captured as it is currently laid out, with whatever the
                        // cover load has drawn by then.
                        DisplayUtil.saveImageToGallery(getContext(), DisplayUtil.createBitmap(llCard));
                        ToastUtils.show("已保存到相册");
                        dismiss();
                    }
                });
    }
}
