package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.ui.activity.HistoryActivity;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.aliyun.player.IPlayer;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.TaskActivity;
import com.leibown.base.manager.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The play jobs (jobs.md §1: 10, 11, 22-25), reached by taps from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayJobsTest {

    private final java.util.List<ActivityController<PlayActivity>> opened = new java.util.ArrayList<>();

    @Before
    public void log() {
        ShadowLog.stream = System.out;
    }

    /** The player screens close (PlayManager is one per process, and the process outlives a test here). */
    @After
    public void closePlayers() {
        for (ActivityController<PlayActivity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Taps the shown view with this text, or its nearest clickable ancestor. */
    static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** A tap, then the main looper runs (ButterKnife lets one click through per looper turn). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivityController<PlayActivity> openMovie(MainActivity main, String name) {
        View root = main.getWindow().getDecorView();
        waitUntil(name + " on home", () -> findText(root, name) != null);
        tap(root, name);
        return startedPlayer();
    }

    /** Creates the PlayActivity the app has just started, as Android would. */
    ActivityController<PlayActivity> startedPlayer() {
        final Intent[] intent = new Intent[1];
        waitUntil("start of PlayActivity", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && PlayActivity.class.getName().equals(i.getComponent().getClassName())) {
                intent[0] = i;
            }
            return intent[0] != null;
        });
        // On a device the window's first traversal (ViewPager pages) runs in the launch message,
        // before the detail reply; Robolectric would handle the reply first: traverse once here.
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, intent[0])
                .create().start().postCreate(null).resume();
        c.get().getWindow().getAttributes().type = 1;
        ReflectionHelpers.setField(Activity.class, c.get(), "mDecor", c.get().getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, c.get(), "makeVisible");
        Object wmg = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        java.util.List<?> roots = ReflectionHelpers.getField(wmg, "mRoots");
        ReflectionHelpers.callInstanceMethod(roots.get(roots.size() - 1), "doTraversal");
        opened.add(c.visible());
        return c;
    }

    static PlayManager pm() {
        return PlayManager.getInstance();
    }

    static void waitPlaying(int pos) {
        waitUntil("episode " + (pos + 1) + " playing", () -> pm().getCurrentPos() == pos && pm().getCurrentState() == 3);
    }

    /** Lets the player's clock run for ms (the main looper's clock only moves when told). */
    static void watch(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** waitUntil while the main looper's clock runs too (delayed posts: DLNA search, player ticks). */
    static void waitWatching(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            watch(100);
            return condition.getAsBoolean();
        });
    }

    static void assertSavedToGallery(Activity activity) {
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(st -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(st.getUri())));
    }

    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Job 10: episodes, clarity, speed, scale, source, next, auto-next, landscape and lock; history keeps the time. */
    @Test
    public void playEpisodeWithControlsAndHistory() {
        MainActivity main = startApp();
        login("13800120010");
        ActivityController<PlayActivity> c = openMovie(main, "长河落日");
        PlayActivity play = c.get();
        View root = play.getWindow().getDecorView();
        waitUntil("gate", () -> findText(root, "观看广告") != null);
        tap(root, "观看广告");
        waitPlaying(0);

        tap(root, "第3集");
        waitPlaying(2);
        watch(3000);
        assertEquals("长河落日  第3集", ((TextView) play.findViewById(R.id.title)).getText().toString());
        TextView clarity = play.findViewById(R.id.tv_clarity);
        assertEquals("1080P", clarity.getText().toString());
        click(clarity);
        waitUntil("clarity list", () -> findText(root, "720P") != null);
        tap(root, "720P");
        assertEquals("720P", clarity.getText().toString());
        assertTrue(pm().getCurrentUrl(), pm().getCurrentUrl().endsWith("q=720P"));

        click(play.findViewById(R.id.tv_multiple));
        tap(root, "1.5X");
        assertEquals("1.5X", ((TextView) play.findViewById(R.id.tv_multiple)).getText().toString());
        click(play.findViewById(R.id.iv_more));
        tap(root, "填充");
        assertEquals(IPlayer.ScaleMode.SCALE_ASPECT_FILL, pm().getScaleMode());

        tap(root, "换源");
        waitUntil("sources", () -> findText(dialogRoot(), "高清线路") != null);
        tap(dialogRoot(), "高清线路");
        waitUntil("episode 3 on the other source", () -> pm().getCurrentUrl().contains("/media/hls/"));
        waitPlaying(2);
        assertTrue("the chosen clarity stays", pm().getCurrentUrl().endsWith("q=720P"));
        tap(root, "简介 >");
        assertNull(findText(root, "换源"));
        play.onBackPressed();
        assertNotNull(findText(root, "换源"));

        click(play.findViewById(R.id.iv_next));
        waitPlaying(3);
        // auto-next (the setting's switch): the end of episode 4 moves on to the paid episode 5
        SettingConfigsUtils.setIsAutoNext(true);
        pm().seekToProgress(99);
        watch(1000);
        waitUntil("auto-next", () -> pm().getCurrentPos() == 4);
        waitUntil("episode 5 gate", () -> findText(root, "10积分") != null);

        click(play.findViewById(R.id.fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(play.getResources().getConfiguration());
        View lock = play.findViewById(R.id.iv_lock);
        assertTrue(lock.isShown());
        click(lock);
        assertEquals(View.GONE, play.findViewById(R.id.rl_controll).getVisibility());
        play.onBackPressed();
        long sent = System.currentTimeMillis() + 2500; // the watch time goes out 2 s after the last tick
        waitUntil("history sent", () -> System.currentTimeMillis() > sent);
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(play.getResources().getConfiguration());
        c.pause().stop().destroy();

        click(main.findViewById(R.id.icon_history));
        HistoryActivity history = next(HistoryActivity.class);
        View hroot = history.getWindow().getDecorView();
        waitUntil("history row", () -> texts(hroot).contains("长河落日"));
        assertTrue(texts(hroot).toString(), texts(hroot).contains("第4集已看完"));
    }

    /** The app as a guest (the user store outlives a test in this JVM): log out as Settings does. */
    static MainActivity startAsGuest() {
        MainActivity main = startApp();
        if (UserManager.get().isLogin()) {
            UserManager.get().loginOut();
        }
        return main;
    }

    static int noAdNum() {
        return ((UserInfo) UserManager.get().getUserInfo()).getUser().getNo_ad_num();
    }

    /** Opens 长河落日 from home and passes the first gate by watching the ad. */
    PlayActivity playFirstEpisode(MainActivity main) {
        PlayActivity play = openMovie(main, "长河落日").get();
        View root = play.getWindow().getDecorView();
        try {
            waitUntil("gate", () -> findText(root, "观看广告") != null);
        } catch (AssertionError e) {
            throw new AssertionError(texts(root) + " " + pm().getCurrentState(), e);
        }
        tap(root, "观看广告");
        waitPlaying(0);
        return play;
    }

    /** Job 11: a rewarded ad earns a no-ad play that the next episode spends; points earned by a task pay one paid episode, not two. */
    @Test
    public void playGateAdQuotaAndPaidEpisodes() {
        MainActivity main = startApp();
        login("13800120011");
        PlayActivity play = playFirstEpisode(main);
        View root = play.getWindow().getDecorView();
        waitUntil("no-ad play earned", () -> noAdNum() == 1);
        tap(root, "第2集");
        waitPlaying(1);
        waitUntil("no-ad play spent", () -> noAdNum() == 0);

        // 10 points: post a comment, then claim its task
        tap(root, "讨论");
        tap(root, "说点什么吧…");
        ((EditText) dialogRoot().findViewById(R.id.et_comments)).setText("好看");
        click(dialogRoot().findViewById(R.id.tv_submit));
        waitUntil("comment", () -> findText(root, "好看") != null);
        play.onBackPressed();
        opened.get(0).pause().stop().destroy();
        tap(main.getWindow().getDecorView(), "我的");
        click(main.findViewById(R.id.item_mine_task));
        View task = next(TaskActivity.class).getWindow().getDecorView();
        waitUntil("comment task", () -> findText(task, "发表一条评论") != null);
        tap(task, "发表一条评论");
        waitUntil("points", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功"));

        tap(main.getWindow().getDecorView(), "首页");
        PlayActivity again = openMovie(main, "长河落日").get();
        View root2 = again.getWindow().getDecorView();
        View gate = again.findViewById(R.id.plat_permission);
        waitUntil("gate", () -> findText(gate, "观看广告") != null);
        tap(root2, "更新至6集");
        tap(root2, "第5集");
        waitUntil("price", () -> findText(gate, "10积分") != null);
        tap(gate, "购买");
        waitPlaying(4);
        tap(root2, "第6集");
        waitUntil("price", () -> findText(gate, "10积分") != null);
        tap(gate, "购买");
        waitUntil("refused", () -> "积分不足，观看本集需要10积分".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(3, pm().getCurrentState());
    }

    /** Job 22: the stand-in TV is found, takes the episode, is paused, and the cast ends back on the phone. */
    @Test
    public void castToTv() {
        PlayActivity play = playFirstEpisode(startAsGuest());
        View root = play.getWindow().getDecorView();
        click(play.findViewById(R.id.iv_tv));
        waitWatching("device", () -> findText(root, "Stand-in TV (DLNA renderer)") != null);
        tap(root, "Stand-in TV (DLNA renderer)");
        waitWatching("cast", () -> "投屏成功".equals(ShadowToast.getTextOfLatestToast()) && pm().isScreencast());
        assertNotNull(findText(root, "正在投屏"));
        assertNotEquals(3, pm().getCurrentState());
        View holder = play.findViewById(R.id.plat_tv_place_holder);
        click(holder.findViewById(R.id.start_full));
        waitWatching("TV paused", () -> holder.findViewById(R.id.start_full).isSelected());
        tap(root, "退出投屏");
        assertFalse(pm().isScreencast());
        waitPlaying(0);
    }

    /** Job 23: the share link with the user's invite code is copied; the QR poster is saved. */
    @Test
    public void shareMovieLinkAndPoster() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        login("13800120023");
        PlayActivity play = openMovie(main, "长河落日").get();
        View root = play.getWindow().getDecorView();
        waitUntil("detail", () -> findText(root, "分享") != null);
        tap(root, "分享");
        tap(dialogRoot(), "复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) play.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = ((UserInfo) UserManager.get().getUserInfo()).getUser().getInvite_code();
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http") && link.contains("/media/page/share.html") && link.endsWith("inviteCode=" + code));
        tap(root, "分享");
        tap(dialogRoot(), "生成海报");
        click(dialogRoot().findViewById(R.id.iv_save));
        waitUntil("poster saved", () -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertSavedToGallery(play);
    }

    /** Job 24: in landscape the screenshot button saves the frame. */
    @Test
    public void screenshotWhilePlaying() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayActivity play = playFirstEpisode(startAsGuest());
        click(play.findViewById(R.id.fullscreen));
        RuntimeEnvironment.setQualifiers("+land");
        play.onConfigurationChanged(play.getResources().getConfiguration());
        View shot = play.findViewById(R.id.iv_screen_shot);
        assertTrue(shot.isShown());
        click(shot);
        waitUntil("saved", () -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertSavedToGallery(play);
        int saved = shadowOf(play.getContentResolver()).getInsertStatements().size();
        click(play.findViewById(R.id.iv_more));
        tap(play.getWindow().getDecorView(), "截图");
        waitUntil("saved from 更多", () -> shadowOf(play.getContentResolver()).getInsertStatements().size() > saved);
    }

    /** Job 25: a problem with the current episode is reported from the detail's 反馈. */
    @Test
    public void reportPlaybackProblem() {
        MainActivity main = startApp();
        login("13800120025");
        PlayActivity play = openMovie(main, "长河落日").get();
        View root = play.getWindow().getDecorView();
        waitUntil("detail", () -> findText(root, "反馈") != null);
        tap(root, "反馈");
        View form = play.findViewById(R.id.et_content);
        waitUntil("feedback form", form::isShown);
        ((EditText) form).setText("第1集没有声音");
        click(play.findViewById(R.id.tv_sumit));
        waitUntil("sent", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("back to the player tabs", () -> findText(root, "详情") != null && !form.isShown());
    }

    /** PlayManager's episode groups: past the first page of 50 the rest are placeholders, fetched by number when chosen; next stops at the last episode. */
    @Test
    public void episodesPastFirstPageAndLastEpisode() {
        PlayActivity play = openMovie(startAsGuest(), "迷雾追踪").get();
        View root = play.getWindow().getDecorView();
        waitUntil("60 episodes", () -> pm().getEpisodesList().size() == 60);
        assertEquals(-1, pm().getEpisodesList().get(59).getEpisodes_id());
        assertEquals("60", pm().getEpisodesList().get(59).getEpisodes_num());
        tap(root, "更新至60集");
        tap(root, "51-60");
        tap(root, "60");
        waitUntil("episode 60 fetched", () -> pm().getCurrentPos() == 59 && pm().getEpisodesList().get(59).getEpisodes_id() > 0);
        click(play.findViewById(R.id.iv_next));
        assertEquals("当前为最后一集", ShadowToast.getTextOfLatestToast());
        assertEquals(59, pm().getCurrentPos());
    }

    /** The gate for a guest: 购买 on a paid episode asks for login and plays nothing; 退出 leaves the player. */
    @Test
    public void gateSendsGuestToLoginAndExitLeaves() {
        PlayActivity play = openMovie(startAsGuest(), "长河落日").get();
        View root = play.getWindow().getDecorView();
        View gate = play.findViewById(R.id.plat_permission);
        waitUntil("gate", () -> findText(gate, "观看广告") != null);
        tap(root, "更新至6集");
        tap(root, "第5集");
        waitUntil("price", () -> findText(gate, "10积分") != null);
        tap(gate, "购买");
        assertEquals(LoginActivity.class.getName(), shadowOf(play.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(3, pm().getCurrentState());
        tap(gate, "退出");
        assertTrue(play.isFinishing());
    }

    /** Picks this source in the 换源 dialog and waits for its episode list. */
    static void changeSource(View root, String source) {
        java.util.List<?> before = pm().getEpisodesList();
        tap(root, "换源");
        waitUntil("sources", () -> findText(dialogRoot(), source) != null);
        tap(dialogRoot(), source);
        waitUntil("episodes of " + source, () -> pm().getEpisodesList() != before);
    }

    /** A history link opens the player at an episode; a source change afterwards neither fails nor jumps back to it. */
    @Test
    public void historyLinkThenSourceChange() {
        MainActivity main = startAsGuest();
        // a link to an episode the source no longer has: nothing is prepared; a source change then prepares nothing either
        com.torrino.zhuanzhuan.manager.ActivityJumpManager.startPlayActivity(main, 1, 1, 99999, 0);
        ActivityController<PlayActivity> c = startedPlayer();
        View root = c.get().getWindow().getDecorView();
        waitUntil("episodes", () -> pm().getEpisodesList() != null && findText(root, "换源") != null);
        int episode2 = pm().getEpisodesList().get(1).getEpisodes_id();
        ShadowLog.clear();
        changeSource(root, "高清线路");
        assertTrue(ShadowLog.getLogsForTag("HttpObserver").toString(),
                ShadowLog.getLogsForTag("HttpObserver").stream().noneMatch(l -> l.throwable != null));
        c.pause().stop().destroy();

        // a link to episode 2 with no watch time; the user moves on to episode 4, then reloads the source
        com.torrino.zhuanzhuan.manager.ActivityJumpManager.startPlayActivity(main, 1, 1, episode2, 0);
        PlayActivity play = startedPlayer().get();
        View root2 = play.getWindow().getDecorView();
        waitUntil("gate", () -> findText(root2, "观看广告") != null);
        tap(root2, "观看广告");
        waitPlaying(1);
        tap(root2, "第4集");
        waitPlaying(3);
        changeSource(root2, "极速线路");
        assertEquals("the episode the user moved on to stays", 3, pm().getCurrentPos());
        waitPlaying(3);
    }

    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The player's touch layer: a cancelled fast-forward hold puts the speed back; a brightness drag follows its total offset. */
    @Test
    public void playerTouchGestures() {
        PlayActivity play = playFirstEpisode(startAsGuest());
        View control = play.findViewById(R.id.play_control_view);
        float w = control.getWidth();
        float h = control.getHeight();
        assertTrue("laid out", w > 0 && h > 0);
        float speed = pm().getPlaySpeed();
        touch(control, MotionEvent.ACTION_DOWN, w * 3 / 4, h / 2);
        try {
            waitUntil("fast-forward hold", () -> pm().getPlaySpeed() == 3F);
            touch(control, MotionEvent.ACTION_CANCEL, w * 3 / 4, h / 2);
            watch(1500);
            assertEquals("speed after a cancelled hold", speed, pm().getPlaySpeed(), 0F);
        } finally {
            // should the cancel not end the hold, the lift does: the speed is not left at 3 for later tests
            touch(control, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);
        }

        // one upward drag of 500 px on the left half: the brightness goes up by 5 from where it was
        int base = android.provider.Settings.System.getInt(play.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 125);
        touch(control, MotionEvent.ACTION_DOWN, w / 4, h / 2);
        for (int dy : new int[]{150, 300, 500}) {
            touch(control, MotionEvent.ACTION_MOVE, w / 4, h / 2 - dy);
        }
        touch(control, MotionEvent.ACTION_UP, w / 4, h / 2 - 500);
        assertEquals("brightness after one drag", base + 5, ((android.widget.ProgressBar) play.findViewById(R.id.pb_light)).getProgress());
        assertEquals((base + 5) / 255F, play.getWindow().getAttributes().screenBrightness, 0.001F);
    }
}
