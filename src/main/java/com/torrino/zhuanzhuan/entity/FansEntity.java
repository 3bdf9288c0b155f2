/*
 * Holds one row of a fans or follow list as parsed from the server: two user ids (user_id and
 * to_user_id), an avatar, nickname, fan count, signature and follow flag, every field read-only.
 */
package com.torrino.zhuanzhuan.entity;

public class FansEntity {

    private int user_id;
    private int to_user_id;
    private String avatar;
    private String nickname;
    private int fans_num;
    private String signature;
    private int is_follow;

    public int getUser_id() {
        return user_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getSignature() {
        return signature;
    }

    public int getIs_follow() {
        return is_follow;
    }

}
