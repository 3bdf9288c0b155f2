/*
 * Lets the user turn five notification categories on or off with switches, starting from the user
 * config held by UserManager. Every switch change sends all five current states to the server as 1
 * or 0. A successful update asks UserManager to refresh the user info. loadData does nothing.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.widget.CompoundButton;

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserConfigDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

public class MessageSettingActivity extends HDBaseActivity {
    @BindView(R.id.sb_zan)
    SwitchButton sbZan;
    @BindView(R.id.sb_comment)
    SwitchButton sbComment;
    @BindView(R.id.sb_fans)
    SwitchButton sbFans;
    @BindView(R.id.sb_zhuigen)
    SwitchButton sbZhuigen;
    @BindView(R.id.sb_danmu)
    SwitchButton sbDanmu;

    @Override
    public int getResId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("消息设置");

        UserConfigDTO configDTO = ((UserInfo) UserManager.get().getUserInfo()).getUser().getUser_config();
        // A switch starts on only when its config flag equals 1; any other value shows it off.
        sbZan.setChecked(configDTO.getIs_zan_msg() == 1);
        sbComment.setChecked(configDTO.getIs_comment_msg() == 1);
        sbFans.setChecked(configDTO.getIs_fans_msg() == 1);
        sbZhuigen.setChecked(configDTO.getIs_watching_msg() == 1);
        sbDanmu.setChecked(configDTO.getIs_barrage_msg() == 1);

        // One shared listener ignores which switch changed and always sends the whole set.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setConfig();
            }
        };

        // Listeners are attached after the initial setChecked calls, so loading the stored values
        // sends no request.
        sbZan.setOnCheckedChangeListener(onCheckedChangeListener);
        sbComment.setOnCheckedChangeListener(onCheckedChangeListener);
        sbFans.setOnCheckedChangeListener(onCheckedChangeListener);
        sbZhuigen.setOnCheckedChangeListener(onCheckedChangeListener);
        sbDanmu.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    private void setConfig() {
        // Arguments follow the fixed order sbZan, sbComment, sbFans, sbZhuigen, sbDanmu; e.g. only
        // sbFans on sends 0, 0, 1, 0, 0.
        RetrofitManager.getInstance().create(HttpService.class).updateUserMsgConfig(
                sbZan.isChecked() ? 1 : 0,
                sbComment.isChecked() ? 1 : 0,
                sbFans.isChecked() ? 1 : 0,
                sbZhuigen.isChecked() ? 1 : 0,
                sbDanmu.isChecked() ? 1 : 0
        )
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // Reloads the user info held by UserManager after the server accepts the
                        // change.
                        UserManager.get().refreshUserInfo();
                    }
                });
    }

    @Override
    protected void loadData() {

    }
}
