/*
 * Extends a movie with detail-page data: a player list, a further movie list (more_list) and the
 * comment count, all read-only.
 */
package com.torrino.zhuanzhuan.entity;

import java.util.List;

public class MovieDetailEntity extends MovieEntity {

    private List<PlayersDTO> players;
    private List<MovieEntity> more_list;
    private int comment_num;

    public List<PlayersDTO> getPlayers() {
        return players;
    }

    public List<MovieEntity> getMore_list() {
        return more_list;
    }

    public int getComment_num() {
        return comment_num;
    }

}
