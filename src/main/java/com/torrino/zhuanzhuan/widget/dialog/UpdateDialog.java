/*
 * Shows a version dialog from a VersionEntity that may be null. The version name, when it is not
 * empty, sets the title, and the content fills the notes. An is_force of 1 removes the back key,
 * outside touch and the cancel button as ways to close it. Confirm opens the url with ACTION_VIEW
 * and shows a toast when the url is empty or no app can open it. Afterwards it closes the dialog
 * only for an optional update.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.VersionEntity;

/**
 * Tells about a new app version: its name and what is new. "立即更新" opens the download url in
 * the browser. A forced update (is_force == 1) cannot be dismissed.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final VersionEntity versionEntity;

    public UpdateDialog(@NonNull Context context, VersionEntity versionEntity) {
        super(context, R.style.CustomStyle);
        this.versionEntity = versionEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        // A null entity counts as an optional update, so that dialog can still be closed.
        boolean isForce = versionEntity != null && versionEntity.getIs_force() == 1;
        // Not cancelable means the back key leaves a forced dialog up; the next line does the same
        // for outside taps.
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);

        TextView tvTitle = findViewById(R.id.tv_update_title);
        TextView tvContent = findViewById(R.id.tv_update_content);
        View tvCancel = findViewById(R.id.tv_update_cancel);
        tvCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.tv_update_confirm).setOnClickListener(this);

        if (versionEntity != null) {
            if (!TextUtils.isEmpty(versionEntity.getVersionName())) {
                tvTitle.setText("发现新版本 V" + versionEntity.getVersionName());
            }
            // The content is set even if it is null, which leaves the notes empty.
            tvContent.setText(versionEntity.getContent());
        }
        // Lets long release notes scroll inside the text view.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_cancel) {
            dismiss();
            return;
        }
        // A non-empty url means the entity is non-null, so the is_force read further down never
        // meets a null entity.
        String url = versionEntity == null ? null : versionEntity.getUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("下载地址无效");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start work when the dialog's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app for the url, for example no browser, startActivity throws. The toast
        // replaces the crash and the dialog stays.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("没有可以打开下载地址的应用");
            return;
        }
        // A forced update stays up, so coming back without installing still blocks the app.
        if (versionEntity.getIs_force() != 1) {
            dismiss();
        }
    }
}
