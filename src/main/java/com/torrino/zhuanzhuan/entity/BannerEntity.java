/*
 * Holds one banner as parsed from the server: its name, image and the target it opens. All fields
 * are read-only. Whether banner_url or movies_id is used depends on banner_type.
 */
package com.torrino.zhuanzhuan.entity;

/**
 * banner_type: 1 opens banner_url in a web page, 2 opens the movie movies_id.
 */
public class BannerEntity {

    private int movies_id;
    private int banner_type;
    private String banner_name;
    private String banner_img;
    private String banner_url;

    public int getMovies_id() {
        return movies_id;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_url() {
        return banner_url;
    }

}
