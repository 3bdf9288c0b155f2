/*
 * Holds one advertising configuration as plain mutable state: an id and app_id, then five
 * placements (flow, open, insert, full, exc), each an int switch paired with a String position id,
 * plus exc_free_num. Nothing is validated or converted, so each getter returns exactly what its
 * setter last stored.
 */
package com.torrino.zhuanzhuan.entity;

public class ADConfigEntity {

    /**
     * The int fields start at 0 until a setter runs, so an unset id or switch reads as 0 rather
     * than as missing, while the String fields start as null.
     */
    private int ad_config_id;
    private String app_id;
    /**
     * A switch and its position id are set independently and nothing links them. A caller reading
     * flow_pos_id should check flow_switch and a null id itself, and the same holds for the other
     * four pairs.
     */
    private int flow_switch;
    private String flow_pos_id;
    private int open_switch;
    private String open_pos_id;
    private int insert_switch;
    private String insert_pos_id;
    private int full_switch;
    private String full_pos_id;
    private int exc_switch;
    private String exc_pos_id;
    /**
     * exc_free_num is stored as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    private int exc_free_num;
    public int getAd_config_id() {
        return ad_config_id;
    }

    public void setAd_config_id(int ad_config_id) {
        this.ad_config_id = ad_config_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getFlow_switch() {
        return flow_switch;
    }

    public void setFlow_switch(int flow_switch) {
        this.flow_switch = flow_switch;
    }

    public String getFlow_pos_id() {
        return flow_pos_id;
    }

    public void setFlow_pos_id(String flow_pos_id) {
        this.flow_pos_id = flow_pos_id;
    }

    public int getOpen_switch() {
        return open_switch;
    }

    public void setOpen_switch(int open_switch) {
        this.open_switch = open_switch;
    }

    public String getOpen_pos_id() {
        return open_pos_id;
    }

    public void setOpen_pos_id(String open_pos_id) {
        this.open_pos_id = open_pos_id;
    }

    public int getInsert_switch() {
        return insert_switch;
    }

    public void setInsert_switch(int insert_switch) {
        this.insert_switch = insert_switch;
    }

    public String getInsert_pos_id() {
        return insert_pos_id;
    }

    public void setInsert_pos_id(String insert_pos_id) {
        this.insert_pos_id = insert_pos_id;
    }

    public int getFull_switch() {
        return full_switch;
    }

    public void setFull_switch(int full_switch) {
        this.full_switch = full_switch;
    }

    public String getFull_pos_id() {
        return full_pos_id;
    }

    public void setFull_pos_id(String full_pos_id) {
        this.full_pos_id = full_pos_id;
    }

    public int getExc_switch() {
        return exc_switch;
    }

    public void setExc_switch(int exc_switch) {
        this.exc_switch = exc_switch;
    }

    public String getExc_pos_id() {
        return exc_pos_id;
    }

    public void setExc_pos_id(String exc_pos_id) {
        this.exc_pos_id = exc_pos_id;
    }

    public int getExc_free_num() {
        return exc_free_num;
    }

    public void setExc_free_num(int exc_free_num) {
        this.exc_free_num = exc_free_num;
    }
}
