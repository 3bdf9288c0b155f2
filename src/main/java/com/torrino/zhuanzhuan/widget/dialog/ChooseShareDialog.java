/*
 * Shows share choices in a full-width dialog at the bottom of the screen. The ll_haibao choice
 * hands control back to the caller through an untyped callback, and the copy choice puts the link
 * from QrCodeUtils on the clipboard. Only tap handlers are bound and no view fields are needed.
 * Every choice, cancel included, closes the dialog.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.utils.ClipboardUtil;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.QrCodeUtils;

public class ChooseShareDialog extends Dialog {
    private Activity context;
    private CallBack callBack;

    public ChooseShareDialog(Activity activity) {
        super(activity, R.style.CustomStyle);
        this.context = activity;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_share);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.ll_haibao, R.id.ll_copy, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_haibao:
                // The callback carries no data, so null is passed and the caller decides what to
                // do.
                if (callBack != null) callBack.onCallBack(null);
                dismiss();
                break;
            case R.id.ll_copy:
                // QrCodeUtils.getShareUrl() is called at tap time, not when the dialog is built.
                ClipboardUtil.text2ClipData(getContext(), QrCodeUtils.getShareUrl());
                ToastUtils.show("复制成功");
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
