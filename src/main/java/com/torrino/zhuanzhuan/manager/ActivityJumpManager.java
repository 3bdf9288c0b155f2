/*
 * Static helpers that each build an explicit Intent for one activity, put the given values in as
 * named extras, and start it from the caller's Context. The key strings are the only link to the
 * receiving activity, so a renamed key must change on both sides. No FLAG_ACTIVITY_NEW_TASK is
 * added, so callers should pass an Activity context. Several targets share the "title" key, and
 * MessageDetailsActivity can be opened either by id or by a whole MessageEntity.
 */
package com.torrino.zhuanzhuan.manager;

import android.content.Context;
import android.content.Intent;

import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.ui.activity.DownloadTaskActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListDetailActivity;
import com.torrino.zhuanzhuan.ui.activity.MovieListActivity;
import com.torrino.zhuanzhuan.ui.activity.InviteTaskActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageDetailsActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageListActivity;
import com.torrino.zhuanzhuan.ui.activity.MyAttentionActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayLocalActivity;
import com.torrino.zhuanzhuan.ui.activity.RichTextActivity;
import com.torrino.zhuanzhuan.ui.activity.SearchResultActivity;
import com.torrino.zhuanzhuan.ui.activity.SquareDetailsActivity;
import com.torrino.zhuanzhuan.ui.activity.UserInfoActivity;

public class ActivityJumpManager {

    /**
     * Sends the label as "title" and the type as "msg_type"; the list screen decides what to load
     * from the int.
     */
    public static void startMessageListActivity(Context context, String moudle_name, int type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("title", moudle_name);
        intent.putExtra("msg_type", type);
        context.startActivity(intent);
    }

    /**
     * The query is passed as-is under "keyword"; a null key becomes a null extra.
     */
    public static void startSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", key);
        context.startActivity(intent);
    }

    // 在线观看
    public static void startPlayActivity(Context context, int movies_id) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("movies_id", movies_id);
        context.startActivity(intent);
    }

    // 在线观看
    public static void startPlayActivity(Context context, int players_id, int movies_id, int episodes_id, long watch_time) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("movies_id", movies_id);
        intent.putExtra("episodes_id", episodes_id);
        intent.putExtra("watch_time", watch_time);
        intent.putExtra("players_id", players_id);
        context.startActivity(intent);

    }

    // 播放本地视频
    public static void startPlayLocalActivity(Context context, String title, String localPath) {
        Intent intent = new Intent(context, PlayLocalActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("localPath", localPath);
        context.startActivity(intent);
    }

    // 电影清单详情页
    public static void startFilmListDetailActivity(Context context, int sheet) {
        Intent intent = new Intent(context, FilmListDetailActivity.class);
        intent.putExtra("sheet", sheet);
        context.startActivity(intent);
    }

    /**
     * 广场动态详情
     */
    public static void startSquareDetailsActivity(Context context, int dynamic_id) {
        Intent intent = new Intent(context, SquareDetailsActivity.class);
        intent.putExtra("dynamic_id", dynamic_id);
        context.startActivity(intent);
    }

    /**
     * 关注的频道和用户
     */
    public static void starMyAttentionActivity(Context context, int fromWhere, int to_user_id) {
        Intent intent = new Intent(context, MyAttentionActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("to_user_id", to_user_id);
        context.startActivity(intent);
    }

    /**
     * 个人主页
     */
    public static void startUserInfoActivity(Context context, int userId) {
        // The key here is camel-case "userId", not snake case like the other id keys.
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 下载任务列表
     */
    public static void starDownloadTaskActivity(Context context, int movieId) {
        Intent intent = new Intent(context, DownloadTaskActivity.class);
        intent.putExtra("movieId", movieId);
        context.startActivity(intent);
    }

    /**
     * 查看富文本
     */
    public static void startRichTextActivity(Context context, String richText, String title) {
        Intent intent = new Intent(context, RichTextActivity.class);
        intent.putExtra("richText", richText);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转到影片库
     */
    public static void startFilmStoreActivity(Context context, String name, int fromWhere, int channelId) {
        Intent intent = new Intent(context, MovieListActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    /**
     * Needs no extras.
     */
    public static void startInviteTaskActivity(Context context) {
        Intent intent = new Intent(context, InviteTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * 通过id查看消息
     */
    public static void startMessageDetailsActivity(Context context, int id) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("message_id", id);
        context.startActivity(intent);
    }

    /**
     * 通过消息实体查看消息
     */
    public static void startMessageDetailsActivity(Context context, MessageEntity entity) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("message", entity);
        context.startActivity(intent);
    }

}
