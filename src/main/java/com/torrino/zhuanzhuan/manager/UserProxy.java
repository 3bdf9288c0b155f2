/*
 * Keeps the logged-in user's UserInfo and token in memory, backed by the SPUtils keys "UserInfo"
 * and "token". Login state comes only from whether the token is non-empty. Setting a token or user
 * pushes the token and user_id into HttpManager so later requests carry them. Logging out clears
 * storage, fields and those values, posts LoginEvent.UserInfoChanged, and returns to MainActivity.
 */
package com.torrino.zhuanzhuan.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.leibown.base.http.HttpManager;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.manager.BaseUserInfo;
import com.leibown.base.manager.IUserProxy;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.SPUtils;
import com.leibown.base.utils.Utils;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.event.LoginEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class UserProxy implements IUserProxy {
    private UserInfo userInfo;
    private String token;

    @Override
    public void init() {
        // Loads the cached user and token from storage before anything reads the token field
        // directly.
        getUserInfo();
        getToken();
        if (!TextUtils.isEmpty(token)) {
            HttpManager.getInstance().addHeader("token", token);//会话认证，token
            HttpManager.getInstance().addParameter("token", token);

            // user_id goes out as a request parameter only when a token was found.
            HttpManager.getInstance().addParameter("user_id", String.valueOf(getUserId()));
        }
    }

    @Override
    public int getUserId() {
        // Gives 0 when logged out; when logged in it expects the stored UserInfo to hold a user.
        return isLogin() ? getUserInfo().getUser().getUser_id() : 0;
    }

    @Override
    public UserInfo getUserInfo() {
        // Lazy load: Gson gives null for the empty string that loginOut stores, so the field stays
        // null and is read again on the next call.
        if (userInfo == null) {
            String json = SPUtils.getInstance().getString("UserInfo");
            userInfo = new Gson().fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    @Override
    public void setUserInfo(BaseUserInfo userInfo) {
        // The argument must really be a UserInfo or this cast throws ClassCastException; setToken
        // runs first so the token field is current when it is added as a parameter.
        this.userInfo = (UserInfo) userInfo;
        setToken(this.userInfo.getToken());
        SPUtils.getInstance().put("UserInfo", new Gson().toJson(userInfo));
        HttpManager.getInstance().addParameter("token", token);
        HttpManager.getInstance().addParameter("user_id", String.valueOf(this.userInfo.getUser().getUser_id()));
        // Posted last, so listeners see the new token, the stored JSON and the request parameters.
        EventBus.getDefault().post(new LoginEvent.UserInfoChanged());
    }

    @Override
    public void login(String account, String password, LoginListener loginListener) {
    }


    @Override
    public void loginOut() {
        HttpManager.getInstance().removeHeader("token");
        HttpManager.getInstance().removeParameter("token");
        HttpManager.getInstance().removeParameter("user_id");
        // Empty strings rather than removal, so getToken and getUserInfo both read them back as
        // logged out.
        SPUtils.getInstance().put("UserInfo", "");
        SPUtils.getInstance().put("token", "");
        token = "";
        userInfo = null;
        EventBus.getDefault().post(new LoginEvent.UserInfoChanged());
        // The Intent uses the app context but is started from the top activity; MainActivity gets
        // action="loginOut".
        Intent intent = new Intent(Utils.getContext(), MainActivity.class);
        intent.putExtra("action", "loginOut");
        ActivityStackManager.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    public String getToken() {
        // While logged out this reads storage again on every call, since the token stays empty.
        if (TextUtils.isEmpty(token)) {
            token = SPUtils.getInstance().getString("token");
        }
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
        // Sent both as a header and as a parameter, and saved so the next launch restores it in
        // init.
        HttpManager.getInstance().addHeader("token", this.token);//会话认证，token
        HttpManager.getInstance().addParameter("token", this.token);//会话认证，token
        SPUtils.getInstance().put("token", token);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public boolean isLoginIfNotToLoginActivity() {
        // Opens the login screen from the top activity; the result is still false right after,
        // because login has not happened yet.
        if (!isLogin()) {
            Context context = ActivityStackManager.getInstance().getTopActivity();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return isLogin();
    }


    /**
     * 刷新用户信息,要登录完成的情况下在调用,否则不会刷新
     */
    @Override
    public void refreshUserInfo() {
        // No request without a token; otherwise the fresh user object is merged into the current
        // UserInfo and saved again through setUserInfo, which posts UserInfoChanged once more.
        if (!isLogin())
            return;
        RetrofitManager.getInstance()
                .create(HttpService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpObserver<UserDTO>() {
                    @Override
                    public void onSuccess(Root<UserDTO> root) {
                        UserDTO user = root.getData();
                        UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
                        userInfo.setUser(user);
                        UserProxy.this.setUserInfo(userInfo);
                    }
                });
    }

    @Override
    public String getUserName() {
        return "getUserInfo().getUsername()";
    }

}
