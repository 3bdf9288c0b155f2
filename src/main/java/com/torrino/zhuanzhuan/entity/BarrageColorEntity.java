/*
 * Holds one selectable barrage colour as parsed from the server: its id, a display name and the
 * colour value string, all read-only.
 */
package com.torrino.zhuanzhuan.entity;

/**
 * color_value is a "#RRGGBB" string (parsed with Color.parseColor).
 */
public class BarrageColorEntity {

    private int barrage_color_id;
    private String color_name;
    private String color_value;

    public int getBarrage_color_id() {
        return barrage_color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getColor_value() {
        return color_value;
    }

}
