/*
 * Combines a movie's catalogue data (ids, names, cover, type, channel, classify, district, year,
 * performer, rating) with per-user state such as collection, history, watch progress and score,
 * plus a boolean selection flag. It is a flat bean whose field declarations are spread among the
 * methods; Java treats them the same wherever they sit. MoviePlanEntity keeps a list of these
 * objects as episodes_list. The fields user_history_id, watch_time and is_watch_end here match
 * those in UserWatchDTO by name and type.
 */
package com.torrino.zhuanzhuan.entity;

public class MovieEntity {

    private int movies_id;
    private int channel_id;
    private int classify_id;
    private String movies_name;
    private String movies_cover;
    private int movies_type;
    private String introduction;
    /**
     * continu holds an unparsed String; nothing here reads it or derives anything from it.
     */
    private String continu;
    private String channel_name;
    private String classify_name;
    private int is_collect;
    private int rank_num;
    /**
     * episodes_num is an int here, unlike the String field of the same name in EpisodesEntity.
     */
    private int episodes_num;
    private int user_id;
    private int user_history_id;
    private int is_end;
    /**
     * comment_score is the only double among the numeric fields, so a fractional rating is kept
     * here, while score is an int.
     */
    private double comment_score;
    /**
     * watch_time_str is set independently of watch_time, and nothing keeps the two in step.
     */
    private String watch_time_str;
    private String episodes_name;

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContinu() {
        return continu;
    }

    public void setContinu(String continu) {
        this.continu = continu;
    }

    public int getPlayers_id() {
        return players_id;
    }

    public void setPlayers_id(int players_id) {
        this.players_id = players_id;
    }

    /**
     * players_id is not checked against the players_id of any PlayersDTO; matching them is up to
     * the caller.
     */
    private int players_id;
    /**
     * isSelected is the only boolean field and defaults to false. Under JavaBeans naming, the
     * isSelected/setSelected pair exposes it as the property "selected".
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEpisodes_name() {
        return episodes_name;
    }

    public void setEpisodes_name(String episodes_name) {
        this.episodes_name = episodes_name;
    }

    private String uuid;
    private String client_ip;
    private int episodes_id;
    private int score;
    /**
     * watch_time is an int, narrower than the long used in EpisodesEntity, so a value copied from
     * there must be cast.
     */
    private int watch_time;
    private int is_watch_end;
    /**
     * is_del, like the other is_ flags here, is an int that defaults to 0, so an object built
     * without setting it reads as 0.
     */
    private int is_del;
    /**
     * delete_time, create_time and update_time are ints stored as given. Nothing converts them or
     * keeps update_time at or after create_time.
     */
    private int delete_time;
    private int create_time;
    private int update_time;
    private int is_watching;

    public String getWatch_time_str() {
        return watch_time_str;
    }

    public void setWatch_time_str(String watch_time_str) {
        this.watch_time_str = watch_time_str;
    }

    public int getIs_watching() {
        return is_watching;
    }

    public void setIs_watching(int is_watching) {
        this.is_watching = is_watching;
    }

    public int getEpisodes_num() {
        return episodes_num;
    }

    public void setEpisodes_num(int episodes_num) {
        this.episodes_num = episodes_num;
    }

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getMovies_id() {
        return movies_id;
    }

    public void setMovies_id(int movies_id) {
        this.movies_id = movies_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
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

    public int getMovies_type() {
        return movies_type;
    }

    public void setMovies_type(int movies_type) {
        this.movies_type = movies_type;
    }

    /**
     * getDescribe has no field of its own: it returns introduction, so setIntroduction also
     * changes what getDescribe reports, and there is no setDescribe. EpisodesEntity, by contrast,
     * keeps describe in a separate field.
     */
    public String getDescribe() {
        return introduction;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    /**
     * district_name and year are both Strings, so year is not checked as a number.
     */
    private String district_name;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    private String year;

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public double getComment_score() {
        return comment_score;
    }

    public void setComment_score(double comment_score) {
        this.comment_score = comment_score;
    }

    public int getUser_history_id() {
        return user_history_id;
    }

    public void setUser_history_id(int user_history_id) {
        this.user_history_id = user_history_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public int getEpisodes_id() {
        return episodes_id;
    }

    public void setEpisodes_id(int episodes_id) {
        this.episodes_id = episodes_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }

    public int getIs_watch_end() {
        return is_watch_end;
    }

    public void setIs_watch_end(int is_watch_end) {
        this.is_watch_end = is_watch_end;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(int delete_time) {
        this.delete_time = delete_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    /**
     * performer is held as one String and is not split or parsed here.
     */
    private String performer;
}
