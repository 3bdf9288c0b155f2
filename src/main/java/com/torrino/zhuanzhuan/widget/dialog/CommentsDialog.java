/*
 * Shows a bottom-sheet text box for writing a comment, or a barrage message when built with
 * isBarrage true. Tapping one of tv_1 to tv_8 appends that view's text to the box. tv_submit
 * passes non-empty text to the OnCommentBack set through setOnCommentBack and then closes the
 * sheet.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;

public class CommentsDialog extends Dialog {

    @BindView(R.id.et_comments)
    EditText etComments;
    @BindView(R.id.ll_emoji)
    LinearLayoutCompat llEmoji;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    private OnCommentBack onCommentBack;
    private boolean isBarrage;

    public CommentsDialog(@NonNull Context context) {
        // Defaults to comment mode.
        this(context,false);
    }

    public CommentsDialog(@NonNull Context context, boolean isBarrage) {
        super(context, R.style.CustomStyle);
        this.isBarrage = isBarrage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comments_dialog);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(true);
        // Barrage mode removes the emoji row from the layout, hides the emoji icon while keeping
        // its space, and replaces the hint.
        if(isBarrage){
            llEmoji.setVisibility(View.GONE);
            ivEmoji.setVisibility(View.INVISIBLE);
            etComments.setHint("发送弹幕");
        }
    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_submit})
    public void onClick(View view) {
        // Read once before the switch, so both the append and the submit use the text as it was at
        // the tap.
        String commentBack = etComments.getText().toString();
        switch (view.getId()) {
            case R.id.tv_1:
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
            case R.id.tv_8:
                // Replaces the whole text with the old text plus the tapped label; for example,
                // "ab" and a label "c" give "abc".
                etComments.setText(commentBack + ((TextView) view).getText());
                break;
            case R.id.tv_submit:
                // Only zero length is rejected, so text made only of spaces is sent. On rejection
                // the sheet stays open.
                if (TextUtils.isEmpty(commentBack)){
                    ToastUtils.show("输入框不能为空");
                    return;
                }

                // Without a listener the text is dropped, but the sheet still closes.
                if(onCommentBack!=null)
                    onCommentBack.onCommentBack(commentBack);

                dismiss();
                break;
        }

    }

    public void setOnCommentBack(OnCommentBack onCommentBack) {
        this.onCommentBack = onCommentBack;
    }

    public interface OnCommentBack{
        void onCommentBack(String comment);
    }
}
