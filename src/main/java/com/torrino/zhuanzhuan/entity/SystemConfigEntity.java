/*
 * Holds app-wide settings, nearly all as Strings: app name and version, policy and agreement
 * texts, share image and URLs, tv_url, qiniu_domain, score and invite rules, user_perfect,
 * user_open_msg, user_first_barrage and is_movies_comment, plus a list of sensitive words. Nothing
 * is parsed or checked. Values come out of the getters exactly as stored, and unset fields read as
 * null.
 */
package com.torrino.zhuanzhuan.entity;

import java.util.List;

public class SystemConfigEntity {
    private String app_name;
    private String version;
    private String about_us;
    /**
     * invite_score and score_exchange are Strings, not numbers, so a caller doing arithmetic must
     * parse them and handle a null or non-numeric value itself.
     */
    private String invite_score;
    private String score_exchange;

    public String getQiniu_domain() {
        return qiniu_domain;
    }

    public void setQiniu_domain(String qiniu_domain) {
        this.qiniu_domain = qiniu_domain;
    }

    /**
     * Fields are declared next to their accessors rather than in one block; score_rule, for one,
     * sits at the very end of the class.
     */
    private String qiniu_domain;

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    private String share_img;

    public String getTv_url() {
        return tv_url;
    }

    public void setTv_url(String tv_url) {
        this.tv_url = tv_url;
    }

    private String tv_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    private String share_url;

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public String getCopyright_declare() {
        return copyright_declare;
    }

    public void setCopyright_declare(String copyright_declare) {
        this.copyright_declare = copyright_declare;
    }

    public List<String> getSensitive_words() {
        return sensitive_words;
    }

    public void setSensitive_words(List<String> sensitive_words) {
        this.sensitive_words = sensitive_words;
    }


    private String privacy_policy;
    private String user_agreement;
    private String copyright_declare;
    /**
     * sensitive_words is the only field that is not a String. The setter stores the caller's list
     * reference, so later changes to that list show through the getter, and the value is null
     * until set.
     */
    private List<String> sensitive_words;

    public String getIs_movies_comment() {
        return is_movies_comment;
    }

    public void setIs_movies_comment(String is_movies_comment) {
        this.is_movies_comment = is_movies_comment;
    }

    /**
     * Unlike the int is_ fields in the other classes here, is_movies_comment is a String, so a
     * test on it must compare text or parse it first.
     */
    private String is_movies_comment;

    public String getUser_perfect() {
        return user_perfect;
    }

    public void setUser_perfect(String user_perfect) {
        this.user_perfect = user_perfect;
    }

    public String getUser_open_msg() {
        return user_open_msg;
    }

    public void setUser_open_msg(String user_open_msg) {
        this.user_open_msg = user_open_msg;
    }

    public String getUser_first_barrage() {
        return user_first_barrage;
    }

    public void setUser_first_barrage(String user_first_barrage) {
        this.user_first_barrage = user_first_barrage;
    }

    private String user_perfect;
    private String user_open_msg;
    private String user_first_barrage;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getInvite_score() {
        return invite_score;
    }

    public void setInvite_score(String invite_score) {
        this.invite_score = invite_score;
    }

    public String getScore_rule() {
        return score_rule;
    }

    public void setScore_rule(String score_rule) {
        this.score_rule = score_rule;
    }

    public String getScore_exchange() {
        return score_exchange;
    }

    public void setScore_exchange(String score_exchange) {
        this.score_exchange = score_exchange;
    }

    private String score_rule;

}
