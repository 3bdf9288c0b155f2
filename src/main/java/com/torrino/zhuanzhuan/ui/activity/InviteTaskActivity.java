/*
 * Shows the invite reward score from the system config and routes taps to the invite-history
 * screen or to the share flow. The score arrives asynchronously through SystemConfigUtils, so
 * tvJifen keeps its layout text until the callback runs. Both invite images open
 * ChooseShareDialog, whose callback opens ShareInviteDialog.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.BaseActivity;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.torrino.zhuanzhuan.widget.dialog.ChooseShareDialog;
import com.torrino.zhuanzhuan.widget.dialog.ShareInviteDialog;

/**
 * 邀请有奖
 */
public class InviteTaskActivity extends BaseActivity {

    @BindView(R.id.tv_jifen)
    TextView tvJifen;

    @Override
    public int getResId() {
        return R.layout.activity_invite_task;
    }

    @Override
    protected void initViews() {
        // The layout supplies its own header, so the action bar is hidden while the status bar
        // stays visible.
        hideActionBar();
        showStatusBar();

        SystemConfigUtils.getSystemConfig(this, new CallBack<SystemConfigEntity>() {
            @Override
            public void onCallBack(SystemConfigEntity config) {
                tvJifen.setText(String.valueOf(config.getInvite_score()));
            }
        });

    }

    @Override
    protected void loadData() {

    }


    /**
     * InviteTaskActivity_ViewBinding forwards clicks for exactly these three ids; the default
     * branch ignores any other view.
     */
    @OnClick({R.id.tv_invite_history, R.id.iv_invite, R.id.iv_invite_2})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite_history:
                startNext(InviteActivity.class);
                break;
            case R.id.iv_invite:
            // Both invite images share one branch; the object passed to the dialog callback is
            // ignored, so any choice in ChooseShareDialog leads to the same ShareInviteDialog.
            case R.id.iv_invite_2:
                ChooseShareDialog chooseShareDialog = new ChooseShareDialog(this);
                chooseShareDialog.setCallBack(new CallBack() {
                    @Override
                    public void onCallBack(Object obj) {
                        new ShareInviteDialog(InviteTaskActivity.this).show();
                    }
                });
                chooseShareDialog.show();
                break;
            default:
                break;
        }
    }

}
