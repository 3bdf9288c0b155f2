/*
 * Holds one reward task as parsed from the server (name, type, status and score), plus a drawable
 * id set only on the client. Because imageRes is transient, Gson neither reads nor writes it, so
 * it stays 0 until setImageRes is called. Status and score have setters so a screen can update a
 * task in place.
 */
package com.torrino.zhuanzhuan.entity;

/**
 * status: 0 to do, 1 reward to claim, 2 claimed. imageRes is client-only (a drawable id that overrides the icon).
 */
public class TaskEntity {

    private String task_name;
    private int task_type;
    private int status;
    private int score;
    private transient int imageRes;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

}
