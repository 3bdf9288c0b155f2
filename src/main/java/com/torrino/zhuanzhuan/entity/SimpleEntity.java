/*
 * Holds only the fields a given response fills; the others stay null or 0. A reader must therefore
 * know which kind of response produced the object before trusting any field.
 */
package com.torrino.zhuanzhuan.entity;

/**
 * Multi-purpose item: config titles/answers, search keywords, an upload url and the unread message counters.
 */
public class SimpleEntity {

    private String title;
    private String answer;
    private String keywords;
    private String url;
    /**
     * The six counters mean something only on an unread-count response and are 0 on every other
     * use of this class.
     */
    private int zan_num;
    private int comment_num;
    private int fans_num;
    private int barrage_num;
    private int watching_num;
    private int system_num;

    public String getTitle() {
        return title;
    }

    /**
     * title and keywords have setters, so items such as keyword entries can also be built on the
     * client.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUrl() {
        return url;
    }

    public int getZan_num() {
        return zan_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getBarrage_num() {
        return barrage_num;
    }

    public int getWatching_num() {
        return watching_num;
    }

    public int getSystem_num() {
        return system_num;
    }

}
