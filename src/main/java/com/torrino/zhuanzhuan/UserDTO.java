/*
 * Holds one user's profile as parsed from the server: identity, personal details, location, invite
 * code, flags, score totals, social counters and nested notification switches. Nearly every field
 * is read-only. setFans_num and setIs_follow let a screen adjust the fan count and follow flag in
 * place without fetching the user again.
 */
package com.torrino.zhuanzhuan;

/**
 * A user (own profile from getUserInfo/login, or another user's home page from getUserHome).
 * sex: 1 male. fans_num, follow_num, zan_num and is_follow are shown on the home page and the mine tab.
 */
public class UserDTO {

    /**
     * Every id and flag is a plain int, so a field missing from the JSON reads as 0 rather than
     * null.
     */
    private int user_id;
    private String nickname;
    private String avatar;
    private int sex;
    private String birthday;
    private String constellation;
    private int create_day;
    private String signature;
    /**
     * Location is kept as id and name pairs at three levels (province, city, area); the ids and
     * names come from the same response and are not checked against each other.
     */
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int area_id;
    private String area_name;
    private String invite_code;
    private int is_perfect;
    private int is_perfect_draw;
    private int is_first_barrage;
    private int is_first_barrage_draw;
    private int is_no_ad;
    private int no_ad_num;
    private int have_score;
    private int today_score;
    private int fans_num;
    private int follow_num;
    private int zan_num;
    private int is_follow;
    /**
     * Stays null when the response carries no user_config, so read it only after a null check.
     */
    private UserConfigDTO user_config;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getCreate_day() {
        return create_day;
    }

    public String getSignature() {
        return signature;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public int getIs_perfect_draw() {
        return is_perfect_draw;
    }

    public int getIs_first_barrage() {
        return is_first_barrage;
    }

    public int getIs_first_barrage_draw() {
        return is_first_barrage_draw;
    }

    public int getIs_no_ad() {
        return is_no_ad;
    }

    public int getNo_ad_num() {
        return no_ad_num;
    }

    public int getHave_score() {
        return have_score;
    }

    public int getToday_score() {
        return today_score;
    }

    public int getFans_num() {
        return fans_num;
    }

    /**
     * Only the fan count and follow flag are writable; every other counter stays as parsed.
     */
    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getZan_num() {
        return zan_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Kept as an int flag like the other is_ fields, so callers compare it with a number rather
     * than a boolean.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public UserConfigDTO getUser_config() {
        return user_config;
    }

}
