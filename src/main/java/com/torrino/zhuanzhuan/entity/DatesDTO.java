/*
 * Describes one date entry as a String date with two int flags, is_now and is_sign, which default
 * to 0 and are stored without checks.
 */
package com.torrino.zhuanzhuan.entity;

public class DatesDTO {

    private String date;
    private int is_now;
    private int is_sign;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIs_now() {
        return is_now;
    }

    public void setIs_now(int is_now) {
        this.is_now = is_now;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }
}
