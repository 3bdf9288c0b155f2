/*
 * Carries user_history_id, watch_time and is_watch_end as ints, the same three fields and types
 * found in MovieEntity, whereas EpisodesEntity holds watch_time as a long.
 */
package com.torrino.zhuanzhuan.entity;

public class UserWatchDTO {

    private int user_history_id;
    private int watch_time;
    private int is_watch_end;

    public int getUser_history_id() {
        return user_history_id;
    }

    public void setUser_history_id(int user_history_id) {
        this.user_history_id = user_history_id;
    }

    public int getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }

    public int getIs_watch_end() {
        return is_watch_end;
    }

    public void setIs_watch_end(int is_watch_end) {
        this.is_watch_end = is_watch_end;
    }
}
