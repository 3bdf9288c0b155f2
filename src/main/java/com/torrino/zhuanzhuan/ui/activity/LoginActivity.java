/*
 * Signs a user in with a phone number and a verification code. loadData fetches the system config
 * and passes it to the agreement view. The get-code button checks the agreement box and the phone,
 * requests a code and, on success, runs a 60-second countdown on the button text. The login button
 * also needs the code, sends it with any stored invite code, saves the returned UserInfo, then
 * fetches the user details, attaches them to that UserInfo, saves it again and closes the screen.
 * onDestroy stops a running countdown.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.SPUtils;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.torrino.zhuanzhuan.widget.ProtocolView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends HDBaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.ProtocolView)
    ProtocolView protocolView;
    /**
     * Stays null until the config callback in loadData arrives.
     */
    private SystemConfigEntity mSystemConfigEntity;
    /**
     * Seconds left before another code can be requested, reset to 60 by each countdown start.
     */
    private int countDown;
    /**
     * Captured in onSubscribe so onDestroy can stop the timer before views are cleared.
     */
    private Disposable countDownDisposable;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("登录");
    }

    @Override
    protected void loadData() {
        SystemConfigUtils.getSystemConfig(this, new CallBack<SystemConfigEntity>() {
            @Override
            public void onCallBack(SystemConfigEntity entity) {
                mSystemConfigEntity = entity;
                protocolView.setEntity(mSystemConfigEntity);
            }
        });
    }

    @Override
    @OnClick({R.id.tv_get_code, R.id.tv_login})
    public void onClick(View view) {
        // Only the two ids registered in @OnClick arrive here, so no other case is needed.
        switch (view.getId()) {
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void login() {
        // The agreement box is checked first, as in sendCode, so no request is sent until it is
        // ticked.
        if (!checkbox.isChecked()) {
            ToastUtils.show("请先阅读协议并勾选勾选框");
            return;
        }
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空");
            return;
        }

        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空");
            return;
        }
        // The invite code is read from SPUtils under key "inviteCode" and passed to the login call
        // as is.
        String inviteCode = SPUtils.getInstance().getString("inviteCode");
        // The progress bar is applied before HttpTransformer; the success callback runs only when
        // HttpObserver reports success.
        RetrofitManager.getInstance().create(HttpService.class).login(phone, code, inviteCode, "1")
                .compose(ProgressTransformer.<Root<UserInfo>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<UserInfo>>(this))
                .subscribe(new HttpObserver<UserInfo>(this) {
                    @Override
                    public void onSuccess(final Root<UserInfo> root) {
                        // UserInfo is saved before the second request, so if getUserInfo fails the
                        // login data stays saved while the screen remains open.
                        UserManager.get().setUserInfo(root.getData());
                        RetrofitManager.getInstance().create(HttpService.class).getUserInfo()
                                .compose(new HttpTransformer<Root<UserDTO>>(LoginActivity.this))
                                .subscribe(new HttpObserver<UserDTO>(LoginActivity.this) {
                                    @Override
                                    public void onSuccess(Root<UserDTO> userDTORoot) {
                                        UserDTO userDTO = userDTORoot.getData();
                                        // The same UserInfo object from the login response gets
                                        // the user details and is stored again, replacing the
                                        // earlier save.
                                        UserInfo userInfo = root.getData();
                                        userInfo.setUser(userDTO);
                                        UserManager.get().setUserInfo(userInfo);
                                        ToastUtils.show("登录成功");
                                        // The screen closes only after both requests succeed.
                                        finish();
                                    }
                                });
                    }
                });
    }


    private void sendCode() {
        if (!checkbox.isChecked()) {
            ToastUtils.show("请先阅读协议并勾选勾选框");
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空");
            return;
        }
        // The response list is not read; success only starts the countdown.
        RetrofitManager.getInstance().create(HttpService.class).sendCode(phone, "1")
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<List>>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        countDown();
                    }
                });
    }

    private void countDown() {
        // take(60) emits 60 ticks one second apart and each decrements from 60, so the text runs
        // 59, 58 … 0; after the 60th tick onComplete at once restores the label and clickability.
        countDown = 60;
        // Clicks are disabled so no new code can be requested while the countdown runs.
        tvGetCode.setClickable(false);
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        countDown--;
                        tvGetCode.setText(String.valueOf(countDown));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, before its views are unbound.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getResId() {
        return R.layout.activity_login;
    }
}
