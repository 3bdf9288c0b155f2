/*
 * Declares the client side of an HTTP API as a Retrofit interface, where Retrofit builds the
 * implementation at runtime and turns each method into one request. Arguments become form fields,
 * one multipart part, or a whole URL. Every method returns an RxJava Observable, which needs an
 * RxJava 2 call adapter on the Retrofit instance that creates the interface; with that adapter the
 * request is built lazily and sent when the Observable is subscribed. Responses decode into Root
 * wrappers holding an entity, a ListRoot page, a String, an Integer or a raw List, except getUrl,
 * which uses MyRoot. The methods share no state and the interface imposes no call order; paged
 * methods take page and pagesize as plain ints.
 */
package com.torrino.zhuanzhuan.http;

import com.leibown.base.http.Root;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.ADConfigEntity;
import com.torrino.zhuanzhuan.entity.BannerEntity;
import com.torrino.zhuanzhuan.entity.BarrageColorEntity;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.ChannelEntity;
import com.torrino.zhuanzhuan.entity.CommentEntity;
import com.torrino.zhuanzhuan.entity.DynamicEntity;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.FansEntity;
import com.torrino.zhuanzhuan.entity.GoodsEntity;
import com.torrino.zhuanzhuan.entity.InviteEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.MoviePlanEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.entity.MyRoot;
import com.torrino.zhuanzhuan.entity.PlaceEntity;
import com.torrino.zhuanzhuan.entity.SheetEntity;
import com.torrino.zhuanzhuan.entity.SignEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.entity.TaskEntity;
import com.torrino.zhuanzhuan.entity.VersionEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Retrofit needs exactly one HTTP-method annotation on each method. A path starting with a slash
 * resolves from the host root of the base URL and drops any path the base URL carries.
 * getLikeMoviesList is written without the slash, so it resolves under the base URL's path
 * instead.
 */
public interface HttpService {

    @Multipart
    @POST("/api/Upload/upload")
    Observable<Root<SimpleEntity>> uploadPic(@Part MultipartBody.Part file);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("/api/Send/SendSms")
    Observable<Root<List>> sendCode(
            @Field("phone") String phone,
            @Field("send_type") String send_type);

    /**
     * 注册/登录
     */
    @FormUrlEncoded
    @POST("/api/Login/login")
    Observable<Root<UserInfo>> login(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("invite_code") String invite_code,
            @Field("system_type") String system_type);

    /**
     * 获取用户信息
     */
    @POST("/api/user/getUserInfo")
    Observable<Root<UserDTO>> getUserInfo();

    /**
     * 签到：日历类型
     */
    @POST("/api/System/getSignDate")
    Observable<Root<SignEntity>> getSignDate();

    /**
     * 签到
     */
    @POST("/api/user/doUserSign")
    Observable<Root<SimpleEntity>> doUserSign();

    @POST("/api/Index/getIndexBannerList")
    Observable<Root<ListRoot<BannerEntity>>> getIndexBannerList();


    /**
     * 获取推荐视频
     */
    @FormUrlEncoded
    @POST("api/Index/getLikeMoviesList")
    Observable<Root<ListRoot<MovieEntity>>> getLikeMoviesList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("user_id") String userId, @Field("uuid") String uuid);

    /**
     * Returns a single EpisodesEntity rather than a ListRoot page. The request has no fields, so
     * nothing in the body picks which entry comes back.
     */
    @POST("/api/Index/getLastHistory")
    Observable<Root<EpisodesEntity>> getLastHistory();

    /**
     * 热门推荐列表
     */
    @POST("/api/Index/getHotMoviesList")
    Observable<Root<ListRoot<MovieEntity>>> getHotMoviesList();

    /**
     * 频道下热播列表
     */
    @FormUrlEncoded
    @POST("/api/Index/getHotMoviesListByChannel")
    Observable<Root<ListRoot<MovieEntity>>> getHotMoviesListByChannel(@Field("page") int page, @Field("pagesize") int pagesize, @Field("channel_id") int channel_id);


    /**
     * 频道下最新列表
     */
    @FormUrlEncoded
    @POST("/api/Index/getNewsMoviesListByChannel")
    Observable<Root<ListRoot<MovieEntity>>> getNewsMoviesListByChannel(@Field("page") int page, @Field("pagesize") int pagesize, @Field("channel_id") int channel_id);

    /**
     * 频道下推荐列表
     */
    @FormUrlEncoded
    @POST("/api/Index/getChannelBannerList")
    Observable<Root<ListRoot<BannerEntity>>> getChannelBannerList(@Field("channel_id") int channel_id);

    /**
     * 获取频道列表
     */
    @FormUrlEncoded
    @POST("/api/Index/getMoviesChannel")
    Observable<Root<ListRoot<ChannelEntity>>> getMoviesChannel(@Field("is_top") int is_top);


    /**
     * 片库列表
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesList")
    Observable<Root<ListRoot<MovieEntity>>> getMoviesList(@Field("page") int page, @Field("pagesize") int pagesize,
                                                          @Field("channel_id") int channel_id,
                                                          @Field("district_name") String district_name,
                                                          @Field("classify_name") String classify_name,
                                                          @Field("year") String year,
                                                          @Field("sort_type") String sort_type);

    /**
     * 排行榜列表
     */
    @FormUrlEncoded
    @POST("/api/Ranking/getMoviesRanking")
    Observable<Root<ListRoot<MovieEntity>>> getMoviesRanking(@Field("ranking_type") int ranking_type, @Field("channel_id") int channel_id);

    /**
     * 剧集更新表列表
     */
    @FormUrlEncoded
    @POST("/api/Ranking/getMoviesPlan")
    Observable<Root<ListRoot<MoviePlanEntity>>> getMoviesPlan(@Field("page") int page, @Field("pagesize") int pagesize, @Field("week_num") int week_num);


    /**
     * 获取影视详情
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesDetail")
    Observable<Root<MovieDetailEntity>> getMoviesDetail(@Field("movies_id") int movies_id);

    /**
     * 获取影视源列表
     */
    @GET
    Observable<Root<List<MovieSourceEntity>>> getIndex(@Url String url);

    @GET
    Observable<MyRoot<String>> getUrl(@Url String url);


    /**
     * 获取选集列表
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesPlayersEpisodes")
    Observable<Root<ListRoot<EpisodesEntity>>> getMoviesPlayersEpisodes(@Field("movies_id") int movies_id, @Field("players_id") int players_id);

    /**
     * Overloads the method above on the same endpoint and adds page and pagesize. Java picks the
     * overload by argument count: four ints here, two above. Ints are primitives and always sent,
     * so page 0 still goes out as page=0.
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesPlayersEpisodes")
    Observable<Root<ListRoot<EpisodesEntity>>> getMoviesPlayersEpisodes(@Field("page") int page, @Field("pagesize") int pagesize, @Field("movies_id") int movies_id, @Field("players_id") int players_id);
    /**
     * 获取解析视频的接口
     */
    @FormUrlEncoded
    @POST("/api/Movies/getEpisodesDetail")
    Observable<Root<EpisodesEntity>> getEpisodesDetail(@Field("episodes_id") int episodes_id, @Field("movies_id") int movies_id, @Field("players_id") int players_id);

    /**
     * 获取秘钥接口
     */
    @FormUrlEncoded
    @POST("/api/Movies/getEpisodesSecretKey")
    Observable<Root<EpisodesEntity>> getEpisodesSecretKey(@Field("episodes_id") int episodes_id, @Field("movies_id") int movies_id, @Field("players_id") int players_id);

    /**
     * 影视评论列表
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesCommentList")
    Observable<Root<ListRoot<CommentEntity>>> getMoviesCommentList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("movies_id") int movies_id, @Field("sort_type") int sort_type);

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("/api/Movies/getCommentReplyList")
    Observable<Root<ListRoot<CommentEntity>>> getCommentReplyList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("comment_id") int comment_id);

    @FormUrlEncoded
    @POST("/api/user_movies/sendMoviesCommentReply")
    Observable<Root<CommentEntity>> sendMoviesCommentReply(@Field("comment_id") int comment_id, @Field("pid") int pid, @Field("content") String content);

    /**
     * Returns a CommentEntity rather than a raw List, so the created comment's data reaches the
     * caller. The content is form-encoded, so a character such as & is escaped as %26 instead of
     * splitting the body.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/sendMoviesComment")
    Observable<Root<CommentEntity>> sendMoviesComment(@Field("movies_id") int movies_id, @Field("content") String content);

    /**
     * The response is typed as a raw List, so the converter gets no element type and the payload
     * stays untyped.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/setCommentZan")
    Observable<Root<List>> setCommentZan(@Field("comment_id") int comment_id);

    /**
     * Report options arrive as SimpleEntity items. sendMoviesCommentReport below takes
     * report_title as a free String rather than an id, so only the text the caller passes is sent.
     */
    @POST("/api/Movies/getCommentReportConfig")
    Observable<Root<ListRoot<SimpleEntity>>> getCommentReportConfig();

    /**
     * comment_id is always sent; report_title is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/api/User/sendMoviesCommentReport")
    Observable<Root<List>> sendMoviesCommentReport(@Field("comment_id") int comment_id, @Field("report_title") String report_title);

    /**
     * Fieldless POST decoded into one ADConfigEntity.
     */
    @POST("/api/System/getAdConfig")
    Observable<Root<ADConfigEntity>> getAdConfig();


    /**
     * 获取个人中心配置
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserHome")
    Observable<Root<UserDTO>> getUserHome(@Field("to_user_id") int to_user_id);

    /**
     * Every call sends sex, province_id, city_id and area_id, because they are ints and cannot be
     * omitted. A partial update must still supply values for them, while null Strings among
     * nickname, avatar, birthday and signature are left out.
     */
    @FormUrlEncoded
    @POST("/api/user/updateUserBasic")
    Observable<Root<List>> updateUserBasic(@Field("nickname") String nickname,
                                                    @Field("avatar") String avatar,
                                                    @Field("sex") int sex,
                                                    @Field("birthday") String birthday,
                                                    @Field("signature") String signature,
                                                    @Field("province_id") int province_id,
                                                    @Field("city_id") int city_id,
                                                    @Field("area_id") int area_id);
    /**
     * Both level and pid are primitive ints, so every request carries both fields. The result
     * decodes into a ListRoot of PlaceEntity.
     */
    @FormUrlEncoded
    @POST("/api/System/getRegionList")
    Observable<Root<ListRoot<PlaceEntity>>> getRegionList(@Field("level") int level, @Field("pid") int pid);

    @POST("/api/System/getConstellationByDate")
    @FormUrlEncoded
    Observable<Root<String>> getConstellationByDate(@Field("date") String date);

    /**
     * Fieldless fetch of the task list. Of the receive* methods below, only receiveUserTask sends
     * a field.
     */
    @POST("/api/user/getUserTask")
    Observable<Root<ListRoot<TaskEntity>>> getUserTask();

    /**
     * Fieldless claim decoded into SimpleEntity. Every call sends an identical request, and
     * nothing in this interface limits repeats.
     */
    @POST("/api/user/receiveUserPerfect")
    Observable<Root<SimpleEntity>> receiveUserPerfect();

    /**
     * Same shape as receiveUserPerfect; only the path differs.
     */
    @POST("/api/user/receiveUserFirstBarrage")
    Observable<Root<SimpleEntity>> receiveUserFirstBarrage();

    /**
     * Same shape as the two methods above.
     */
    @POST("/api/user/receiveUserOpenMsg")
    Observable<Root<SimpleEntity>> receiveUserOpenMsg();

    /**
     * task_type is passed through as a raw int, and no check is made on this side.
     */
    @FormUrlEncoded
    @POST("/api/user/receiveUserTask")
    Observable<Root<SimpleEntity>> receiveUserTask(@Field("task_type") int task_type);

    /**
     * Decodes into a SimpleEntity, unlike useNoAdNum and addNoAdNum near the end, which decode
     * straight into Integer.
     */
    @POST("/api/System/getUserMsgNum")
    Observable<Root<SimpleEntity>> getUserMsgNum();

    /**
     * Paged list. For example, page 2 with pagesize 20 sends page=2&pagesize=20 in the form body.
     */
    @FormUrlEncoded
    @POST("/api/System/getHelp")
    Observable<Root<ListRoot<SimpleEntity>>> getHelp(@Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * Same SimpleEntity shape as getCommentReportConfig, used for sheets.
     */
    @POST("/api/Sheet/getSheetReportConfig")
    Observable<Root<ListRoot<SimpleEntity>>> getSheetReportConfig();

    /**
     * 片单列表
     */
    @FormUrlEncoded
    @POST("/api/Sheet/getSheetList")
    Observable<Root<ListRoot<SheetEntity>>> getSheetList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("sort_type") int sort_type);

    /**
     * 片单详情
     */
    @FormUrlEncoded
    @POST("/api/Sheet/getSheetDetail")
    Observable<Root<SheetEntity>> getSheetDetail(@Field("sheet_id") int sheet_id);

    /**
     * Same shape as sendMoviesCommentReport, but keyed by sheet_id.
     */
    @FormUrlEncoded
    @POST("/api/User/sendUserSheetReport")
    Observable<Root<List>> sendUserSheetReport(@Field("sheet_id") int sheet_id, @Field("report_title") String report_title);

    /**
     * The request carries only the id, with no field saying whether to set or clear.
     */
    @FormUrlEncoded
    @POST("/api/User/setUserSheetZan")
    Observable<Root<List>> setUserSheetZan(@Field("sheet_id") int sheet_id);

    /**
     * A null keywords value is omitted from the form rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("/api/Sheet/getSearchSheetList")
    Observable<Root<ListRoot<SheetEntity>>> getSearchSheetList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("keywords") String keywords);

    /**
     * Same single-id shape as setUserSheetZan; no field states the wanted collect state.
     */
    @FormUrlEncoded
    @POST("/api/User/setUserSheetCollect")
    Observable<Root<List>> setUserSheetCollect(@Field("sheet_id") int sheet_id);

    /**
     * 我的-我的片单
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserSheet")
    Observable<Root<ListRoot<SheetEntity>>> getUserSheet(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * 创建编辑片单
     */
    @FormUrlEncoded
    @POST("/api/user/addUserSheet")
    Observable<Root<List>> addUserSheet(@Field("sheet_id") int sheet_id,
                                                 @Field("sheet_name") String sheet_name,
                                                 @Field("sheet_desc") String sheet_desc,
                                                 @Field("labels") String labels,
                                                 @Field("movies_ids") String movies_ids);
    /**
     * 我的-我的收藏片单
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserSheetCollect")
    Observable<Root<ListRoot<SheetEntity>>> getUserSheetCollect(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * 个人片单详情
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserSheetMovies")
    Observable<Root<ListRoot<MovieEntity>>> getUserSheetMovies(@Field("page") int page, @Field("pagesize") int pagesize,@Field("sheet_id") int sheet_id);

    /**
     * Fieldless MovieEntity page; the next method differs only by path.
     */
    @POST("/api/Search/getHotSearchList")
    Observable<Root<ListRoot<MovieEntity>>> getHotSearchList();

    /**
     * Same response type as getHotSearchList.
     */
    @POST("/api/Search/getHotSearchTvList")
    Observable<Root<ListRoot<MovieEntity>>> getHotSearchTvList();

    /**
     * No-argument form of getSearchRecommend. The keyword overload below posts to the same path
     * with a form body; this one sends none.
     */
    @POST("/api/Search/getSearchRecommend")
    Observable<Root<ListRoot<SimpleEntity>>> getSearchRecommend();

    /**
     * Search log items arrive as SimpleEntity; the request has no fields.
     */
    @POST("/api/Search/getSearchLog")
    Observable<Root<ListRoot<SimpleEntity>>> getSearchLog();

    /**
     * No id field, so this method cannot target single entries.
     */
    @POST("/api/Search/delSearchLog")
    Observable<Root<List>> delSearchLog();

    @FormUrlEncoded
    @POST("/api/Search/getSearchRecommend")
    Observable<Root<ListRoot<SimpleEntity>>> getSearchRecommend(@Field("keywords") String keywords);

    /**
     * channel_id is always sent with the keywords. Results use the same MovieEntity page as the
     * catalog lists.
     */
    @FormUrlEncoded
    @POST("/api/Search/getSearchMoviesList")
    Observable<Root<ListRoot<MovieEntity>>> getSearchMoviesList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("keywords") String keywords, @Field("channel_id") int channel_id);

    /**
     * Two free-text Strings; if both are null, the form body is sent empty.
     */
    @FormUrlEncoded
    @POST("/api/user/sendUserAsk")
    Observable<Root<List>> sendUserAsk(@Field("movies_name") String movies_name, @Field("keywords") String keywords);

    /**
     * 添加修改收藏
     */
    @FormUrlEncoded
    @POST("/api/User/setUserCollect")
    Observable<Root<List>> setUserCollect(@Field("movies_id") int movies_id);

    /**
     * Only to_user_id is sent; no field chooses between following and unfollowing.
     */
    @FormUrlEncoded
    @POST("/api/User/setUserFollow")
    Observable<Root<List>> setUserFollow(@Field("to_user_id") int to_user_id);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("/api/user/batchCancelUserCollect")
    Observable<Root<List>> batchCancelUserCollect(@Field("movies_ids") String movies_ids);

    /**
     * movies_ids is one String field, so several ids must be joined into one value by the caller.
     * The same holds for batchCancelUserCollect above.
     */
    @FormUrlEncoded
    @POST("/api/user/batchDelUserWatching")
    Observable<Root<List>> batchDelUserWatching(@Field("movies_ids") String movies_ids);

    /**
     * 追番
     */
    @FormUrlEncoded
    @POST("/api/user_movies/setUserWatching")
    Observable<Root<List>> setUserWatching(@Field("movies_id") int movies_id);

    /**
     * Takes the same three ids as getEpisodesDetail and getEpisodesSecretKey and returns an
     * EpisodesEntity.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/createUserHistory")
    Observable<Root<EpisodesEntity>> createUserHistory(@Field("episodes_id") int episodes_id,
                                                          @Field("movies_id") int movies_id,
                                                          @Field("players_id") int players_id);

    /**
     * Same ids as createUserHistory plus resolution, which is omitted when null.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/createUserMoviesCache")
    Observable<Root<EpisodesEntity>> createUserMoviesCache(@Field("episodes_id") int episodes_id,
                                                              @Field("movies_id") int movies_id,
                                                              @Field("players_id") int players_id, @Field("resolution") String resolution);

    /**
     * The ids go in one String named user_history_ids, not the movies_ids used by the other batch
     * deletes.
     */
    @FormUrlEncoded
    @POST("/api/user/batchDelUserHistory")
    Observable<Root<List>> batchDelUserHistory(@Field("user_history_ids") String user_history_ids);

    /**
     * Unlike getUserCollect and getUserWatching, this takes no to_user_id.
     */
    @FormUrlEncoded
    @POST("/api/user/getUserHistory")
    Observable<Root<ListRoot<MovieEntity>>> getUserHistory(@Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * to_user_id is an int and is always sent with the paging fields.
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserCollect")
    Observable<Root<ListRoot<MovieEntity>>> getUserCollect(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * Same paging and to_user_id shape as getUserCollect.
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserWatching")
    Observable<Root<ListRoot<MovieEntity>>> getUserWatching(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * Four int flags are always sent together, so changing one switch needs the current values of
     * the other three.
     */
    @FormUrlEncoded
    @POST("/api/user/updateUserHomeConfig")
    Observable<Root<List>> updateUserHomeConfig(@Field("is_open_dynamic") int is_open_dynamic,
                                                            @Field("is_open_watching") int is_open_watching,
                                                            @Field("is_open_collect") int is_open_collect,
                                                            @Field("is_open_film") int is_open_film);

    /**
     * Fieldless POST. Unlike updateUserMsgConfig below, it sends no values, so the request itself
     * states no setting.
     */
    @POST("/api/user/updateUserMsgPushConfig")
    Observable<Root<List>> updateUserMsgPushConfig();


    /**
     * Five int flags, all required on every call. As with updateUserHomeConfig, one change must
     * resend the rest.
     */
    @FormUrlEncoded
    @POST("/api/user/updateUserMsgConfig")
    Observable<Root<List>> updateUserMsgConfig(@Field("is_zan_msg") int is_zan_msg,
                                                       @Field("is_comment_msg") int is_comment_msg,
                                                       @Field("is_fans_msg") int is_fans_msg,
                                                       @Field("is_watching_msg") int is_watching_msg,
                                                       @Field("is_barrage_msg") int is_barrage_msg);

    /**
     * Report options for movies as SimpleEntity items.
     */
    @POST("/api/Movies/getReportConfig")
    Observable<Root<ListRoot<SimpleEntity>>> getReportConfig();

    /**
     * Identifies the episode by the same three ids as the playback calls. question and content are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/User/sendMoviesFeedback")
    Observable<Root<List>> sendMoviesFeedback(@Field("episodes_id") int episodes_id,
                                                      @Field("movies_id") int movies_id,
                                                      @Field("players_id") int players_id,
                                                      @Field("question") String question,
                                                      @Field("content") String content);

    /**
     * Feedback options, same SimpleEntity shape as getReportConfig.
     */
    @POST("/api/Movies/getFeedbackConfig")
    Observable<Root<ListRoot<SimpleEntity>>> getFeedbackConfig();

    /**
     * Keyed by movies_barrage_id rather than the comment_id used by comment reports.
     */
    @FormUrlEncoded
    @POST("/api/User/sendBarrageReport")
    Observable<Root<List>> sendBarrageReport(@Field("movies_barrage_id") int movies_barrage_id, @Field("report_title") String report_title);

    /**
     * Single-id request with a raw List reply.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/setBarrageZan")
    Observable<Root<List>> setBarrageZan(@Field("movies_barrage_id") int movies_barrage_id);

    /**
     * episodes_time is a long encoded as decimal text, so 90500 sends episodes_time=90500.
     * barrage_color_id is an int; getBarrageColorConfig below returns BarrageColorEntity items.
     */
    @FormUrlEncoded
    @POST("/api/User/sendMoviesBarrage")
    Observable<Root<BarrageEntity>> sendMoviesBarrage(@Field("episodes_id") int episodes_id,
                                                         @Field("movies_id") int movies_id,
                                                         @Field("players_id") int players_id,
                                                         @Field("content") String content,
                                                         @Field("barrage_color_id") int barrage_color_id,
                                                         @Field("episodes_time") long episodes_time);

    /**
     * Fieldless fetch of BarrageColorEntity items.
     */
    @POST("/api/Movies/getBarrageColorConfig")
    Observable<Root<ListRoot<BarrageColorEntity>>> getBarrageColorConfig();

    /**
     * time_section is a String formatted entirely by the caller; the three int ids are always
     * sent.
     */
    @FormUrlEncoded
    @POST("/api/Movies/getMoviesBarrageList")
    Observable<Root<ListRoot<BarrageEntity>>> getMoviesBarrageList(@Field("episodes_id") int episodes_id,
                                                                      @Field("movies_id") int movies_id,
                                                                      @Field("players_id") int players_id,
                                                                      @Field("time_section") String time_section);

    /**
     * watch_time and real_watch_time are longs and is_watch_end is an int, so all four fields
     * appear in every request.
     */
    @FormUrlEncoded
    @POST("/api/user_movies/updateUserHistory")
    Observable<Root<List>> updateUserHistory(@Field("user_history_id") int user_history_id,
                                                      @Field("watch_time") long watch_time,
                                                      @Field("real_watch_time") long real_watch_time,
                                                      @Field("is_watch_end") int is_watch_end);

    /**
     * Fetches one dynamic by id as a DynamicEntity.
     */
    @FormUrlEncoded
    @POST("/api/Dynamic/getDynamicDetail")
    Observable<Root<DynamicEntity>> getDynamicDetail(@Field("dynamic_id") int dynamic_id);

    /**
     * Mirrors getMoviesCommentList but takes no sort_type field.
     */
    @FormUrlEncoded
    @POST("/api/Dynamic/getDynamicCommentList")
    Observable<Root<ListRoot<CommentEntity>>> getDynamicCommentList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("dynamic_id") int dynamic_id);

    /**
     * Has the same parameter types as getCommentReplyList, so it needs a different Java name to
     * avoid a clashing signature. Its path is under the Dynamic controller.
     */
    @FormUrlEncoded
    @POST("/api/Dynamic/getCommentReplyList")
    Observable<Root<ListRoot<CommentEntity>>> getDynamicCommentReplyList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("comment_id") int comment_id);

    /**
     * Paged DynamicEntity list for the given to_user_id.
     */
    @FormUrlEncoded
    @POST("/api/user_home/getUserDynamicList")
    Observable<Root<ListRoot<DynamicEntity>>> getUserDynamicList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * getFollowList and getFansList share one signature and FansEntity pages; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("/api/user_home/getFollowList")
    Observable<Root<ListRoot<FansEntity>>> getFollowList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * See getFollowList above.
     */
    @FormUrlEncoded
    @POST("/api/user_home/getFansList")
    Observable<Root<ListRoot<FansEntity>>> getFansList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("to_user_id") int to_user_id);

    /**
     * If movies_ids is null it is left out, and only content is posted.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/sendDynamic")
    Observable<Root<List>> sendDynamic(@Field("content") String content, @Field("movies_ids") String movies_ids);

    /**
     * sort_type is a raw int code, as in getSheetList and getMoviesCommentList.
     */
    @FormUrlEncoded
    @POST("/api/Dynamic/getDynamicList")
    Observable<Root<ListRoot<DynamicEntity>>> getDynamicList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("sort_type") int sort_type);

    /**
     * Single-id request with a raw List reply.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/setDynamicZan")
    Observable<Root<List>> setDynamicZan(@Field("dynamic_id") int dynamic_id);

    /**
     * A null reason is omitted, leaving only dynamic_id in the form.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/setDynamicBlock")
    Observable<Root<List>> setDynamicBlock(@Field("dynamic_id") int dynamic_id, @Field("reason") String reason);

    /**
     * Dynamic counterpart of sendMoviesCommentReply, with the same fields and a CommentEntity
     * reply.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/sendDynamicCommentReply")
    Observable<Root<CommentEntity>> sendDynamicCommentReply(@Field("comment_id") int comment_id, @Field("pid") int pid, @Field("content") String content);

    /**
     * Dynamic counterpart of sendMoviesComment.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/sendDynamicComment")
    Observable<Root<CommentEntity>> sendDynamicComment(@Field("dynamic_id") int dynamic_id, @Field("content") String content);

    /**
     * Dynamic counterpart of setCommentZan.
     */
    @FormUrlEncoded
    @POST("/api/user_dynamic/setDynamicCommentZan")
    Observable<Root<List>> setDynamicCommentZan(@Field("comment_id") int comment_id);

    /**
     * imgs is one String, so several image references must be combined into one value by the
     * caller. Null fields are omitted.
     */
    @FormUrlEncoded
    @POST("/api/user/sendFeedback")
    Observable<Root<List>> sendFeedback(@Field("content") String content,
                                                 @Field("imgs") String imgs,
                                                 @Field("other") String other);

    /**
     * Fieldless fetch of SystemConfigEntity.
     */
    @POST("/api/System/getSystemConfig")
    Observable<Root<SystemConfigEntity>> getSystemConfig();

    /**
     * Paged InviteEntity list.
     */
    @FormUrlEncoded
    @POST("/api/user/getUserShare")
    Observable<Root<ListRoot<InviteEntity>>> getUserShare(@Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * msg_type is an int and is always sent with the paging fields.
     */
    @FormUrlEncoded
    @POST("/api/Message/getMessageList")
    Observable<Root<ListRoot<MessageEntity>>> getMessageList(@Field("page") int page, @Field("pagesize") int pagesize,
                                                                @Field("msg_type") int msg_type);

    /**
     * Fetches one message by id as a MessageEntity.
     */
    @FormUrlEncoded
    @POST("/api/Message/getMessageDetail")
    Observable<Root<MessageEntity>> getMessageDetail(@Field("message_id") int message_id);

    /**
     * message_ids is one String; delMessage below uses the same shape.
     */
    @FormUrlEncoded
    @POST("/api/Message/setMessageRead")
    Observable<Root<List>> setMessageRead(@Field("message_ids") String message_ids);

    /**
     * Same single-String shape as setMessageRead.
     */
    @FormUrlEncoded
    @POST("/api/Message/delMessage")
    Observable<Root<List>> delMessage(@Field("message_ids") String message_ids);

    /**
     * Fieldless fetch of VersionEntity.
     */
    @POST("/api/System/getAppUpdate")
    Observable<Root<VersionEntity>> getAppUpdate();

    /**
     * Decodes straight into Integer. It takes no fields, so every call sends the same request.
     */
    @POST("/api/user/useNoAdNum")
    Observable<Root<Integer>> useNoAdNum();

    /**
     * Same fieldless Integer shape as useNoAdNum.
     */
    @POST("/api/user/addNoAdNum")
    Observable<Root<Integer>> addNoAdNum();

    @POST("/api/Goods/getGoodsList")
    @FormUrlEncoded
    Observable<Root<ListRoot<GoodsEntity>>> getGoodsList(@Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * goods_id is the only field, and the reply is a raw List.
     */
    @POST("/api/Goods/buyGoods")
    @FormUrlEncoded
    Observable<Root<List>> buyGoods(@Field("goods_id") int goods_id);
}
