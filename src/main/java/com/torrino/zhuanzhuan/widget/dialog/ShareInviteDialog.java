/*
 * Shows the same bottom sheet over a blurred activity snapshot, filled with a logged-in user's
 * invite code, a QR bitmap and a poster image. onCreate draws the QR code straight away. Then, if
 * the host is a LifecycleProvider, it asks SystemConfigUtils for the config; the callback sets the
 * poster and draws the QR code again. Save requests both storage permissions and writes a bitmap
 * of llCard to the gallery. Close only dismisses.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.FastBlurUtils;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.QrCodeUtils;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;

/**
 * Invite poster: the configured share image, the user's invite code and a QR code of the share
 * url (with the invite code), over a blurred snapshot of the activity. It can be saved to the
 * gallery.
 */
public class ShareInviteDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    /**
     * The card that becomes the saved image. The poster and QR views are fields because the config
     * callback writes to them after onCreate returns.
     */
    private View llCard;
    private ImageView ivPoster;
    private ImageView ivQr;

    /**
     * Takes an Activity, but the save path casts it to FragmentActivity, so the host must be one.
     */
    public ShareInviteDialog(@NonNull Activity activity) {
        super(activity, R.style.BlurDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_invite);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        //模糊背景
        Bitmap outBit = FastBlurUtils.getBlurBackgroundDrawer(activity);
        // Taken once here, so the background shows the activity as it was when the dialog was
        // created.
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), outBit));

        llCard = findViewById(R.id.ll_invite_card);
        ivPoster = findViewById(R.id.iv_invite_poster);
        ivQr = findViewById(R.id.iv_invite_qr);
        TextView tvCode = findViewById(R.id.tv_invite_code);
        findViewById(R.id.tv_invite_save).setOnClickListener(this);
        findViewById(R.id.tv_invite_close).setOnClickListener(this);

        // For a guest, or a user whose invite code is empty, the code line keeps the text from the
        // layout.
        if (UserManager.get().isLogin()) {
            // The stored user info is cast to the app's UserInfo type; the invite code sits on its
            // nested user.
            String inviteCode = ((UserInfo) UserManager.get().getUserInfo()).getUser().getInvite_code();
            if (!TextUtils.isEmpty(inviteCode)) {
                tvCode.setText("我的邀请码：" + inviteCode + "\n扫码下载，一起追剧");
            }
        }
        // Drawn before the config request, so the card has a QR code even if the config never
        // arrives.
        ivQr.setImageBitmap(QrCodeUtils.getQrCode());

        // The config holds the poster image and the share url; the QR code is redrawn once the
        // url is known. A cached config answers at once, before the dialog counts as showing.
        if (activity instanceof LifecycleProvider) {
            SystemConfigUtils.getSystemConfig((LifecycleProvider) activity, new CallBack<SystemConfigEntity>() {
                @Override
                public void onCallBack(SystemConfigEntity entity) {
                    // An empty share_img leaves the current poster in place instead of loading
                    // nothing into it.
                    if (!TextUtils.isEmpty(entity.getShare_img())) {
                        GlideUtils.showImageView(getContext(), entity.getShare_img(), ivPoster);
                    }
                    ivQr.setImageBitmap(QrCodeUtils.getQrCode());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and save views have this listener, so every other click is treated as
        // save.
        if (v.getId() == R.id.tv_invite_close) {
            dismiss();
            return;
        }
        new RxPermissions((FragmentActivity) activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // A single boolean arrives, true only if both permissions were granted. A
                        // refusal shows a toast and keeps the dialog open.
                        if (!granted) {
                            ToastUtils.show("获取权限失败，无法保存");
                            return;
                        }
                        // The card is captured as currently drawn, including a poster that may
                        // still be loading.
                        DisplayUtil.saveImageToGallery(getContext(), DisplayUtil.createBitmap(llCard));
                        ToastUtils.show("已保存到相册");
                        dismiss();
                    }
                });
    }
}
