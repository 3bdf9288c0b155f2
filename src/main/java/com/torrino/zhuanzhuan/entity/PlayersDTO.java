/*
 * Holds one players_id record tied to a movie by movies_id. MovieEntity and EpisodesEntity carry
 * the same two ids for matching. The name, ename and content values are Strings stored as given.
 */
package com.torrino.zhuanzhuan.entity;

public class PlayersDTO {

    private int players_id;
    private int movies_id;
    private String players_name;
    private String players_ename;
    /**
     * content is an uninterpreted String; nothing here parses or checks it.
     */
    private String content;


    public int getPlayers_id() {
        return players_id;
    }

    public void setPlayers_id(int players_id) {
        this.players_id = players_id;
    }

    public int getMovies_id() {
        return movies_id;
    }

    public void setMovies_id(int movies_id) {
        this.movies_id = movies_id;
    }

    public String getPlayers_name() {
        return players_name;
    }

    public void setPlayers_name(String players_name) {
        this.players_name = players_name;
    }

    public String getPlayers_ename() {
        return players_ename;
    }

    public void setPlayers_ename(String players_ename) {
        this.players_ename = players_ename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
