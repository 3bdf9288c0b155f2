/*
 * Holds one episode together with its movie's name, cover and type, and the viewer's history and
 * playback state for it. The movies_id and players_id fields match the ids in MovieEntity and
 * PlayersDTO. The user_history_id and is_watch_end fields match UserWatchDTO, so objects can be
 * paired by these values, though nothing here enforces it. Values are only stored; none is derived
 * from another.
 */
package com.torrino.zhuanzhuan.entity;

public class EpisodesEntity {
    /**
     * watch_time is a long here, while MovieEntity and UserWatchDTO hold it as an int. Copying it
     * into either needs an explicit cast, and values above 2147483647 wrap around.
     */
    private long watch_time;
    private String movies_name;
    private String movies_cover;
    private int user_history_id;
    private int episodes_id;
    private int players_id;
    private int movies_id;
    /**
     * secret_key is kept as an opaque String; nothing in this class reads or transforms it.
     */
    private String secret_key;
    private String episodes_name;
    /**
     * episodes_num is a String here but an int in MovieEntity, so moving it between the two
     * classes needs a parse or a String conversion.
     */
    private String episodes_num;
    /**
     * Each price and its is_free_ flag are separate fields, so setting a free flag does not zero
     * the matching price, and callers must read both.
     */
    private int watch_price;
    private int is_free_watch;
    private int cache_price;
    private int is_free_cache;
    private int is_watch;
    private int is_cache;
    private int is_watch_end;
    private int movies_type;
    private String describe;
    /**
     * watch_time_str is not computed from watch_time. Both are set separately and can disagree if
     * only one is updated.
     */
    private String watch_time_str;

    public long getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(long watch_time) {
        this.watch_time = watch_time;
    }

    public String getMovies_name() {
        return movies_name;
    }

    public void setMovies_name(String movies_name) {
        this.movies_name = movies_name;
    }

    public String getMovies_cover() {
        return movies_cover;
    }

    public void setMovies_cover(String movies_cover) {
        this.movies_cover = movies_cover;
    }

    public int getUser_history_id() {
        return user_history_id;
    }

    public void setUser_history_id(int user_history_id) {
        this.user_history_id = user_history_id;
    }

    public int getEpisodes_id() {
        return episodes_id;
    }

    public void setEpisodes_id(int episodes_id) {
        this.episodes_id = episodes_id;
    }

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

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getEpisodes_name() {
        return episodes_name;
    }

    public void setEpisodes_name(String episodes_name) {
        this.episodes_name = episodes_name;
    }

    public String getEpisodes_num() {
        return episodes_num;
    }

    public void setEpisodes_num(String episodes_num) {
        this.episodes_num = episodes_num;
    }

    public int getWatch_price() {
        return watch_price;
    }

    public void setWatch_price(int watch_price) {
        this.watch_price = watch_price;
    }

    public int getIs_free_watch() {
        return is_free_watch;
    }

    public void setIs_free_watch(int is_free_watch) {
        this.is_free_watch = is_free_watch;
    }

    public int getCache_price() {
        return cache_price;
    }

    public void setCache_price(int cache_price) {
        this.cache_price = cache_price;
    }

    public int getIs_free_cache() {
        return is_free_cache;
    }

    public void setIs_free_cache(int is_free_cache) {
        this.is_free_cache = is_free_cache;
    }

    public int getIs_watch() {
        return is_watch;
    }

    public void setIs_watch(int is_watch) {
        this.is_watch = is_watch;
    }

    public int getIs_cache() {
        return is_cache;
    }

    public void setIs_cache(int is_cache) {
        this.is_cache = is_cache;
    }

    public int getIs_watch_end() {
        return is_watch_end;
    }

    public void setIs_watch_end(int is_watch_end) {
        this.is_watch_end = is_watch_end;
    }

    public int getMovies_type() {
        return movies_type;
    }

    public void setMovies_type(int movies_type) {
        this.movies_type = movies_type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getWatch_time_str() {
        return watch_time_str;
    }

    public void setWatch_time_str(String watch_time_str) {
        this.watch_time_str = watch_time_str;
    }
}
