package com.torrino.zhuanzhuan;

import com.leibown.base.manager.BaseUserInfo;

/**
 * The login result: the session token and the user. Kept by UserProxy and saved as JSON.
 */
public class UserInfo implements BaseUserInfo {

    private String token;
    private UserDTO user;

    public String getToken() {
        return token;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
