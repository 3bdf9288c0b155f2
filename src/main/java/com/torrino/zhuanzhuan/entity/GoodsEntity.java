/*
 * Holds one goods item as parsed from the server: id, name and an int price, all read-only.
 */
package com.torrino.zhuanzhuan.entity;

public class GoodsEntity {

    private int goods_id;
    private String goods_name;
    private int price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getPrice() {
        return price;
    }

}
