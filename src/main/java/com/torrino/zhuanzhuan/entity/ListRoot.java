package com.torrino.zhuanzhuan.entity;

import java.util.List;

/**
 * One page of a list response: the items and the total count on the server.
 */
public class ListRoot<T> {

    private List<T> list;
    private int count;

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

}
