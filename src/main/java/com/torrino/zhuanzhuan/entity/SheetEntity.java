/*
 * Holds one sheet: its id, the owner's user_id, nickname and avatar, its name, cover, description
 * and labels, the zan_num and collect_num counters, the viewer's is_zan and is_collect flags, and
 * num. It implements Serializable, so instances can be written and read with Java object
 * serialization.
 */
package com.torrino.zhuanzhuan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that id, and bytes written before the change then fail to
 * deserialize into the new class.
 */
public class SheetEntity implements Serializable {

    private int sheet_id;
    private int user_id;
    private String sheet_name;
    private String sheet_cover;
    private String sheet_desc;
    private int zan_num;
    private int collect_num;
    private int is_collect;
    private int num;
    private String nickname;
    private String avatar;
    private int is_zan;
    /**
     * Serialization succeeds only if the List object stored in labels is itself serializable,
     * which the declared type List does not guarantee; a null labels is written as null.
     */
    private List<String> labels;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(int sheet_id) {
        this.sheet_id = sheet_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getSheet_name() {
        return sheet_name;
    }

    public void setSheet_name(String sheet_name) {
        this.sheet_name = sheet_name;
    }

    public String getSheet_cover() {
        return sheet_cover;
    }

    public void setSheet_cover(String sheet_cover) {
        this.sheet_cover = sheet_cover;
    }

    public String getSheet_desc() {
        return sheet_desc;
    }

    public void setSheet_desc(String sheet_desc) {
        this.sheet_desc = sheet_desc;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }
}
