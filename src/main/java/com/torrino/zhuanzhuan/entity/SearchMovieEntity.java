package com.torrino.zhuanzhuan.entity;

import java.util.List;

/**
 * A titled group of movies on the search page (built on the client).
 */
public class SearchMovieEntity {

    private String title;
    private List<MovieEntity> list;

    public SearchMovieEntity(String title, List<MovieEntity> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<MovieEntity> getList() {
        return list;
    }

}
