/*
 * Holds an id and name pair for a place; the empty constructor allows reflective creation and the
 * two-argument one builds entries on the client.
 */
package com.torrino.zhuanzhuan.entity;

public class PlaceEntity {

    private int id;
    private String name;

    public PlaceEntity() {
    }

    public PlaceEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
