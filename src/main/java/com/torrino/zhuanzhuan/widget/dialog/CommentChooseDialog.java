/*
 * Shows a bottom sheet of three actions for one comment. tv_jubao replaces this sheet with a
 * CommentReportDialog built from the same activity, comment id and report options. tv_report hands
 * this dialog to the callback set through setReportCallBack, and tv_cancel closes it.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.BaseActivity;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.manager.CallBack;

import java.util.List;

public class CommentChooseDialog extends Dialog {

    /**
     * Kept as a BaseActivity because CommentReportDialog requires one.
     */
    private final BaseActivity context;
    private List<SimpleEntity> commentReportConfigs;
    private int commentId;
    /**
     * May stay null; tapping tv_report then does nothing.
     */
    private CallBack<Dialog> reportCallBack;

    public CommentChooseDialog(@NonNull BaseActivity context, int commentId, List<SimpleEntity> commentReportConfigs) {
        super(context, R.style.CustomStyle);
        this.commentReportConfigs = commentReportConfigs;
        this.commentId = commentId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_choose);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setReportCallBack(CallBack<Dialog> reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    @Override
    public void dismiss() {
        // Only passes through to Dialog.dismiss.
        super.dismiss();
    }

    @OnClick({R.id.tv_report, R.id.tv_jubao, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_jubao:
                // The new sheet is shown first and this one is dismissed after, so the user moves
                // straight from one sheet to the other.
                new CommentReportDialog(context,commentId,commentReportConfigs).show();
                dismiss();
                break;
            case R.id.tv_report:
                if(reportCallBack!=null)
                    reportCallBack.onCallBack(this);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
