/*
 * Holds one user's message notification switches as parsed from the user_config of a user
 * response: five int flags, one per kind of message. With getters only, the values change only
 * when a new response is parsed.
 */
package com.torrino.zhuanzhuan;

/**
 * Message notification switches of a user, 1 = on.
 */
public class UserConfigDTO {

    private int is_zan_msg;
    private int is_comment_msg;
    private int is_fans_msg;
    private int is_watching_msg;
    private int is_barrage_msg;

    public int getIs_zan_msg() {
        return is_zan_msg;
    }

    public int getIs_comment_msg() {
        return is_comment_msg;
    }

    public int getIs_fans_msg() {
        return is_fans_msg;
    }

    public int getIs_watching_msg() {
        return is_watching_msg;
    }

    public int getIs_barrage_msg() {
        return is_barrage_msg;
    }

}
