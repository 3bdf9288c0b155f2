/*
 * Groups a movie id, a remark, a plan_time String and a num count with episodes_list, a list of
 * MovieEntity objects that carry the episode fields.
 */
package com.torrino.zhuanzhuan.entity;

import java.util.List;

public class MoviePlanEntity {
    private int movies_id;
    private String remark;
    private String plan_time;
    private int num;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * changes made through either are shared. The field is null until set.
     */
    private List<MovieEntity> episodes_list;

    public int getMovies_id() {
        return movies_id;
    }

    public void setMovies_id(int movies_id) {
        this.movies_id = movies_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<MovieEntity> getEpisodes_list() {
        return episodes_list;
    }

    public void setEpisodes_list(List<MovieEntity> episodes_list) {
        this.episodes_list = episodes_list;
    }
}
