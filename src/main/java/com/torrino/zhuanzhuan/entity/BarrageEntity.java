/*
 * Carries one barrage entry: its id and text, a display colour kept as both a name and a value, a
 * time position in episodes_time, the posting user's id, nickname and avatar, and an is_zan flag.
 * The fields are independent, and the setters store values without checks.
 */
package com.torrino.zhuanzhuan.entity;

/**
 * 弹幕实体
 */
public class BarrageEntity {
    private int movies_barrage_id;
    private String content;
    /**
     * color_name and color_value are separate fields with no link between them, so updating one
     * leaves the other as it was.
     */
    private String color_name;
    private int episodes_time;
    private String color_value;
    private int user_id;
    private String nickname;
    private String avatar;
    /**
     * is_zan is an int rather than a boolean, so it defaults to 0 and accepts any integer the
     * caller supplies.
     */
    private int is_zan;

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getMovies_barrage_id() {
        return movies_barrage_id;
    }

    public void setMovies_barrage_id(int movies_barrage_id) {
        this.movies_barrage_id = movies_barrage_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public int getEpisodes_time() {
        return episodes_time;
    }

    public void setEpisodes_time(int episodes_time) {
        this.episodes_time = episodes_time;
    }

    public String getColor_value() {
        return color_value;
    }

    public void setColor_value(String color_value) {
        this.color_value = color_value;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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
}
