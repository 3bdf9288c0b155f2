package com.torrino.zhuanzhuan.entity;

/**
 * One clarity of a movie source ("1080P" ...) and its stream url.
 */
public class MovieSourceEntity {

    private String name;
    private String url;
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
