/*
 * Shows the message push settings screen by inflating its layout and setting the title; loadData
 * is empty, so nothing is fetched here.
 */
package com.torrino.zhuanzhuan.ui.activity;

import com.torrino.zhuanzhuan.R;

/**
 * 消息推送
 */
public class MsgSettingActivity extends HDBaseActivity {




    @Override
    protected void initViews() {
        super.initViews();
        setTitle("消息推送");

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.activity_msg_setting;
    }
}
