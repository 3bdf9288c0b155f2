package com.torrino.zhuanzhuan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * parent and page are client-only (reply paging), so they are transient.
 */
public class CommentEntity {

    private int comment_id;
    private int user_id;
    private int reply_id;
    private String avatar;
    private String nickname;
    private String reply_nickname;
    private String content;
    private String create_time;
    private int zan_num;
    private int is_zan;
    private int reply_num;
    private List<CommentEntity> reply_list = new ArrayList<>();
    private transient CommentEntity parent;
    /** Next page of replies to fetch; pages start at 1 like every other list in the app. */
    private transient int page = 1;

    public int getComment_id() {
        return comment_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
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

    public int getReply_num() {
        return reply_num;
    }

    public CommentEntity getParent() {
        return parent;
    }

    public void setParent(CommentEntity parent) {
        this.parent = parent;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<CommentEntity> getReply_list() {
        // Gson sets null when the JSON has no reply_list; callers add to it.
        if (reply_list == null) {
            reply_list = new ArrayList<>();
        }
        return reply_list;
    }

}
