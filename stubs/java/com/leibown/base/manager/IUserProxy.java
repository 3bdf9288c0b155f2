/* Stand-in for com.leibown.base.manager.IUserProxy (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.manager;

/**
 * The app's user/session store, registered with {@link UserManager#init(IUserProxy)}.
 */
public interface IUserProxy {

    /** Result of {@link #login(String, String, LoginListener)}. */
    interface LoginListener {
        void onSuccess(BaseUserInfo userInfo);

        void onFailed(String msg);
    }

    void init();

    int getUserId();

    BaseUserInfo getUserInfo();

    void setUserInfo(BaseUserInfo userInfo);

    void login(String account, String password, LoginListener loginListener);

    void loginOut();

    String getToken();

    void setToken(String token);

    boolean isLogin();

    /** Opens the login screen when not logged in; returns whether the user is logged in. */
    boolean isLoginIfNotToLoginActivity();

    void refreshUserInfo();

    String getUserName();
}
