/*
 * Listener told when a movie's detail entity is replaced or updated.
 */
package com.torrino.zhuanzhuan.manager;

import com.torrino.zhuanzhuan.entity.MovieDetailEntity;

public interface OnMovieDetailsChanged {
    void onMovieDetailsChanged(MovieDetailEntity entity);
}
