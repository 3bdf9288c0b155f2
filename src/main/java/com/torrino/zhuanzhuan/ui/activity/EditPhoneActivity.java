/*
 * Screen for changing the phone number: sets its title during view setup, loads no data, and uses
 * the activity_edit_phone layout.
 */
package com.torrino.zhuanzhuan.ui.activity;

import com.torrino.zhuanzhuan.R;

public class EditPhoneActivity extends HDBaseActivity {
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("修改手机号");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.activity_edit_phone;
    }
}
