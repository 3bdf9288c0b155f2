/*
 * Holds one channel as parsed from the server together with its filter values: classify names,
 * districts and years, each a list of strings. Only the id and name have setters, so a channel
 * built on the client through them leaves all three lists null.
 */
package com.torrino.zhuanzhuan.entity;

import java.util.List;

public class ChannelEntity {

    private int channel_id;
    private String channel_name;
    private List<String> classify_names;
    private List<String> districts;
    private List<String> years;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public List<String> getClassify_names() {
        return classify_names;
    }

    public List<String> getDistricts() {
        return districts;
    }

    public List<String> getYears() {
        return years;
    }

}
