/*
 * Holds one invite record as parsed from the server: avatar, nickname and creation time string,
 * all read-only.
 */
package com.torrino.zhuanzhuan.entity;

public class InviteEntity {

    private String avatar;
    private String nickname;
    private String create_time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

}
