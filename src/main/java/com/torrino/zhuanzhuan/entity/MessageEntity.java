/*
 * Holds one notification message as parsed from the server, plus a client-side selection flag. It
 * implements Serializable, so it can travel through Java serialization, for example as an Intent
 * extra. isSelected is not transient, so it is serialized along with the server fields. is_read
 * has a setter so a screen can mark a message read locally.
 */
package com.torrino.zhuanzhuan.entity;

import java.io.Serializable;

/**
 * message_type: 1 system, 2 like, 3 comment, 4 fans, 5 barrage, 6 new episode (from_id is then a movies_id).
 * isSelected is client-only (multi-select in the lists).
 */
public class MessageEntity implements Serializable {

    private int message_id;
    private int message_type;
    private int from_id;
    private String content;
    private String create_time;
    private int is_read;
    private boolean isSelected;

    public int getMessage_id() {
        return message_id;
    }

    public int getMessage_type() {
        return message_type;
    }

    public int getFrom_id() {
        return from_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
