/*
 * Collects one line of text in a centered, full-width dialog and passes it to an optional
 * CallBack<String> when the user taps confirm. onCreate inflates the layout before ButterKnife
 * binds etText and the two tap targets. The callback is read only at tap time, so
 * setStringCallBack can be called any time before the user confirms.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.manager.CallBack;

public class AddTagDialog extends Dialog {
    @BindView(R.id.et_text)
    EditText etText;
    private CallBack<String> stringCallBack;

    public AddTagDialog(Context context) {
        super(context, R.style.CustomStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_tag);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes the full screen width, and the layout decides the height.
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void setStringCallBack(CallBack<String> stringCallBack) {
        this.stringCallBack = stringCallBack;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String text = etText.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a string of spaces
                // passes and reaches the callback. On empty input the toast shows and the dialog
                // stays open.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("输入框不能为空");
                    return;
                }
                // Without a callback, a non-empty confirm still closes the dialog and the text is
                // dropped.
                if (stringCallBack != null) stringCallBack.onCallBack(text);
                dismiss();
                break;
        }
    }
}
