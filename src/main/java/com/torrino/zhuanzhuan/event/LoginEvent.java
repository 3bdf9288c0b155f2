package com.torrino.zhuanzhuan.event;

/**
 * description：状态事件
 */

public class LoginEvent {

    /**用户信息改变*/
    public static class UserInfoChanged{

    }


}
