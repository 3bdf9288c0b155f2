/*
 * Holds one user post as parsed from the server: the author's id, avatar and nickname, the text,
 * the creation time, counters, flags and the attached movies. The comment count, like count and
 * like flag have setters, so a screen can change them in place without parsing again; is_follow
 * stays read-only.
 */
package com.torrino.zhuanzhuan.entity;

import java.util.List;

public class DynamicEntity {

    private int dynamic_id;
    private int user_id;
    private String avatar;
    private String nickname;
    private String content;
    private String create_time;
    private int comment_num;
    private int zan_num;
    private int is_zan;
    private int is_follow;
    /**
     * Null when the response omits movies; unlike CommentEntity's reply_list, no empty list is
     * created here.
     */
    private List<MovieEntity> movies;

    public int getDynamic_id() {
        return dynamic_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public List<MovieEntity> getMovies() {
        return movies;
    }

}
