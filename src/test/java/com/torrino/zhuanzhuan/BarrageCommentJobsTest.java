package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.EmojiUtils;
import com.leibown.base.utils.SPUtils;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.fragmet.PlayDetailFragment;
import com.torrino.zhuanzhuan.ui.fragmet.PlayFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Barrages, movie comments, collect and 追剧 (jobs.md §1: 12-17), reached by taps from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarrageCommentJobsTest {
    static final String MOVIE = "长河落日";
    static final String REPORTED = "举报成功，我们会尽快处理";

    private MainActivity main;
    private ActivityController<PlayActivity> play;

    @Before
    public void log() {
        ShadowLog.stream = System.out;
        TestSupport.enableTaps();
        // The preferences stand-in outlives a test: start from the barrage defaults.
        for (String key : new String[]{"KEY_BARRAGE_SIZE", "KEY_BARRAGE_ALPHA", "KEY_BARRAGE_SPEED", "KEY_BARRAGE_DISPLAY"}) {
            SPUtils.getInstance().remove(key);
        }
    }

    /** The player manager outlives activities: leave none holding it. */
    @After
    public void close() {
        if (play != null && !play.get().isDestroyed()) closeMovie();
        ShadowChoreographer.setPaused(false);
    }

    // ---------------------------------------------------------------- helpers

    /** A tap, and the moment after it in which the app settles (ButterKnife takes one tap at a time). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /**
     * Waits with the clock running in frames, as on a device (animations such as a flying barrage
     * take their time instead of ending within one idle).
     */
    static void waitFor(String what, BooleanSupplier condition) {
        ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep(4);
        }
    }

    /** The detail page, one of the playback page's own (child) pages. */
    private View detail() {
        for (Fragment f : play.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof PlayFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof PlayDetailFragment) return page.getView();
            }
        }
        throw new AssertionError("no detail page");
    }

    /** Home -> the movie -> PlayActivity, with its detail shown. */
    private PlayActivity openMovie() {
        View home = main.getWindow().getDecorView();
        waitUntil("movie on home", () -> findText(home, MOVIE) != null);
        tap(home, MOVIE);
        Intent[] intent = new Intent[1];
        waitUntil("start of PlayActivity", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && PlayActivity.class.getName().equals(i.getComponent().getClassName())) intent[0] = i;
            return intent[0] != null;
        });
        play = Robolectric.buildActivity(PlayActivity.class, intent[0]).create().start().postCreate(null).resume();
        // On a device the first frame is drawn (the detail pager adds its pages) before the server
        // answers; here the answer is often already queued, so draw that frame before the looper runs.
        PlayActivity activity = play.get();
        View decor = activity.getWindow().getDecorView();
        activity.getWindow().getAttributes().type = 1;
        ReflectionHelpers.setField(activity, "mDecor", decor);
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        ReflectionHelpers.callInstanceMethod(decor.getParent(), "doTraversal");
        play.visible();
        TextView name = play.get().findViewById(R.id.tv_movie_name);
        waitFor("movie detail", () -> MOVIE.contentEquals(name.getText()));
        return play.get();
    }

    private void closeMovie() {
        play.get().finish();
        play.pause().stop().destroy();
    }

    /** Passes the ad gate if it is shown (a watched ad earns ad-free plays). */
    private void startPlaying(View root) {
        waitFor("play gate", () -> findText(root, "观看广告") != null || PlayManager.getInstance().getCurrentState() == 3);
        if (findText(root, "观看广告") != null) tap(root, "观看广告");
        waitFor("playing", () -> PlayManager.getInstance().getCurrentState() == 3);
    }

    /** Lets the play clock run to this position. */
    private static void playTo(long ms) {
        long end = System.currentTimeMillis() + 20000;
        while (PlayManager.getInstance().getCurrentDuration() < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
            assertTrue("play clock stuck at " + PlayManager.getInstance().getCurrentDuration(), System.currentTimeMillis() < end);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private TextView barrage(String text) {
        View view = play.get().findViewById(R.id.barrage_view);
        waitFor("barrage " + text, () -> findText(view, text) != null);
        return findText(view, text);
    }

    private int count(ViewGroup group, String text) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof TextView && text.contentEquals(((TextView) c).getText())) n++;
        }
        return n;
    }

    /** Turns the screen as the fullscreen button asks (PlayActivity handles the change itself). */
    private void landscape() {
        PlayActivity activity = play.get();
        click(activity.findViewById(R.id.fullscreen));
        Configuration c = new Configuration(activity.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.screenWidthDp = 640;
        c.screenHeightDp = 360;
        play.configurationChange(c);
        assertSame(activity, play.get());
    }

    private static void press(SeekBar bar, int keyCode, int times) {
        for (int i = 0; i < times; i++) bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static String settingLabels(PlayActivity a) {
        int[] ids = {R.id.tv_size, R.id.tv_speed, R.id.tv_alpha, R.id.tv_display};
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int id : ids) out.add(((TextView) a.findViewById(id)).getText().toString());
        return out.toString();
    }

    private static String label(View item) {
        return ((TextView) item.findViewById(R.id.tv_text)).getText().toString();
    }

    private static float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /** The discussion tab, its list loaded. */
    private View discuss() {
        tap(play.get().getWindow().getDecorView(), "讨论");
        View rv = play.get().findViewById(R.id.rv_comments);
        waitFor("comments", () -> findText(rv, "开头就很吸引人，大漠的画面太美了。") != null);
        return rv;
    }

    /** The list row (item view) that shows this text. */
    private static View row(View list, String text) {
        // Rows leaving in an item animation are still children: wait for the list to settle.
        RecyclerView recycler = ((SwipeRecyclerView) list).getRecyclerView();
        try {
            waitFor("row " + text, () -> !recycler.isAnimating() && findText(list, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + texts(list));
        }
        View v = findText(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Types into the latest dialog's field and taps its submit button. */
    private static Dialog write(int field, String text, int submit) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(field)).setText(text);
        click(d.findViewById(submit));
        return d;
    }

    /** The fragment's own ll_comments (each comment row has one too). */
    private View writeCommentButton(View rv) {
        ViewGroup parent = (ViewGroup) rv.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.ll_comments) return parent.getChildAt(i);
        }
        throw new AssertionError("no ll_comments");
    }

    private void comment(View rv, String text) {
        click(writeCommentButton(rv));
        write(R.id.et_comments, text, R.id.tv_submit);
        row(rv, text);
    }

    // ---------------------------------------------------------------- jobs

    /** Job 12: barrages fly by play position; size, speed, opacity and area apply live and after reopening. */
    @Test
    public void watchBarragesAndTuneThem() {
        main = startApp();
        login("13800125012");
        PlayActivity activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        playTo(500);
        TextView first = barrage("来了来了");
        assertEquals(sp(11), first.getTextSize(), 0.5f);
        assertEquals(12000, ((android.animation.ValueAnimator) first.getTag()).getDuration());
        click(activity.findViewById(R.id.iv_change_barrage));
        assertFalse(first.isShown());
        click(activity.findViewById(R.id.iv_change_barrage));
        assertTrue(first.isShown());

        landscape();
        click(activity.findViewById(R.id.iv_danmu_setting));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plat_barrage_setting).getVisibility());
        press(activity.findViewById(R.id.size_seekbar), KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        press(activity.findViewById(R.id.speed_seekbar), KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        SeekBar alpha = activity.findViewById(R.id.alpha_seekbar);
        press(alpha, KeyEvent.KEYCODE_DPAD_LEFT, 5);
        int opacity = alpha.getProgress();
        assertTrue(opacity < 100);
        press(activity.findViewById(R.id.display_seekbar), KeyEvent.KEYCODE_DPAD_LEFT, 2);
        assertEquals("[12, 快, " + opacity + "%, 1/4屏]", settingLabels(activity));

        // A seek into the next 30 s and straight back: the reply for the bucket left must not
        // wipe the barrages still to come in this one.
        PlayManager.getInstance().seekTo(35000);
        PlayManager.getInstance().seekTo(1000);
        playTo(4500);
        TextView later = barrage("主角出场！");
        View area = activity.findViewById(R.id.barrage_view);
        assertEquals(sp(12), later.getTextSize(), 0.5f);
        assertEquals(opacity / 100f, later.getAlpha(), 0.001f);
        assertEquals(8000, ((android.animation.ValueAnimator) later.getTag()).getDuration());
        assertTrue(later.getY() < area.getHeight() / 4f);

        closeMovie();
        activity = openMovie();
        assertEquals("[12, 快, " + opacity + "%, 1/4屏]", settingLabels(activity));
        startPlaying(activity.getWindow().getDecorView());
        playTo(500);
        first = barrage("来了来了");
        assertEquals(sp(12), first.getTextSize(), 0.5f);
        assertEquals(opacity / 100f, first.getAlpha(), 0.001f);
        assertEquals(8000, ((android.animation.ValueAnimator) first.getTag()).getDuration());
        // A seek (as the seek bar does) stops the barrages flying, not only takes them off.
        android.animation.ValueAnimator flying = (android.animation.ValueAnimator) first.getTag();
        PlayManager.getInstance().seekTo(40000);
        assertNull(first.getParent());
        assertFalse("a barrage taken off by the seek still scrolls", flying.isRunning());
        closeMovie();
    }

    /** Job 12: barrages asked for an episode just left are not shown on the episode chosen instead. */
    @Test
    public void switchEpisodeDropsBarragesOfTheOldOne() {
        main = startApp();
        login("13800125039");
        PlayActivity activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        // Episode 1's first barrages are asked for, and episode 2 is chosen before they arrive.
        PlayManager.getInstance().seekTo(1000);
        PlayManager.getInstance().prepareEpisode(1);
        startPlaying(activity.getWindow().getDecorView());
        assertEquals(1, PlayManager.getInstance().getCurrentPos());
        playTo(7000);
        View area = activity.findViewById(R.id.barrage_view);
        for (String old : new String[]{"来了来了", "画面好美", "主角出场！"}) {
            assertNull(old + " of episode 1 shown on episode 2: " + texts(area), findText(area, old));
        }
        closeMovie();
    }

    /** Job 13: a barrage with a colour and an emoji flies at once, and the server keeps it at its play time. */
    @Test
    public void sendBarrageWithColourAndEmoji() {
        main = startApp();
        login("13800125013");
        PlayActivity activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        playTo(1000);
        landscape();
        click(activity.findViewById(R.id.tv_barrage));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_barrage)).setText("好看");
        String emoji = EmojiUtils.getEmojis()[0];
        click(d.findViewById(R.id.iv_emoji));
        View emojis = d.findViewById(R.id.rv_list);
        waitFor("emoji grid " + emoji, () -> findText(emojis, emoji) != null);
        tap(emojis, emoji);
        click(d.findViewById(R.id.iv_ttf));
        View colours = d.findViewById(R.id.rv_ttf);
        waitFor("colour grid", () -> findText(colours, "红色") != null);
        tap(colours, "红色");
        click(d.findViewById(R.id.tv_send));
        assertFalse(d.isShowing());

        TextView sent = barrage("好看" + emoji);
        assertEquals(Color.parseColor("#FF4D4F"), sent.getCurrentTextColor());
        assertNotNull("own barrage has a border", sent.getBackground());

        closeMovie();
        activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        playTo(500);
        assertEquals(Color.parseColor("#FF4D4F"), barrage("好看" + emoji).getCurrentTextColor());
        closeMovie();
    }

    /**
     * Job 13: in the no-overlap area, barrages sent one after another all fly, also once every row
     * at the right edge is taken.
     */
    @Test
    public void crowdOfBarragesInTheNoOverlapArea() {
        main = startApp();
        login("13800125026");
        PlayActivity activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        landscape();
        click(activity.findViewById(R.id.iv_danmu_setting));
        press(activity.findViewById(R.id.display_seekbar), KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        press(activity.findViewById(R.id.speed_seekbar), KeyEvent.KEYCODE_DPAD_LEFT, 2);
        assertEquals("[11, 极慢, 100%, 不重叠]", settingLabels(activity));
        ViewGroup area = activity.findViewById(R.id.barrage_view);
        // More barrages than the area has rows for, sent before the first ones leave the right
        // edge: the last ones find no free row.
        for (int i = 0; i < 36; i++) {
            String text = i + "66666666666666666666666666666666";
            // Taps without click()'s settle time, which would move the barrages on.
            enableTaps();
            activity.findViewById(R.id.tv_barrage).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_barrage)).setText(text);
            enableTaps();
            d.findViewById(R.id.tv_send).performClick();
            flies(area, text);
        }
        closeMovie();
    }

    /** Waits for a sent barrage in short steps, so the ones flying move little meanwhile. */
    private static void flies(View area, String text) {
        long end = System.currentTimeMillis() + 20000;
        while (findText(area, text) == null) {
            assertTrue("barrage " + text + " never flew", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
            sleep(4);
        }
    }

    /** Job 14: tap a barrage, like and unlike it, copy it, report it. */
    @Test
    public void likeCopyAndReportBarrage() {
        main = startApp();
        login("13800125014");
        PlayActivity activity = openMovie();
        startPlaying(activity.getWindow().getDecorView());
        playTo(1500);
        ViewGroup area = activity.findViewById(R.id.barrage_view);
        click(barrage("画面好美"));
        View heart = area.findViewById(R.id.iv_heart);
        assertNotNull("pop shown", heart);
        click(heart);
        waitFor("liked", heart::isSelected);
        click(heart);
        waitFor("like taken back", () -> !heart.isSelected());

        click(area.findViewById(R.id.iv_copy));
        waitFor("copy flies", () -> count(area, "画面好美") == 2);

        click(barrage("画面好美"));
        click(area.findViewById(R.id.iv_jubao));
        View report = activity.findViewById(R.id.plat_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        waitFor("reasons", () -> findText(report, "剧透") != null);
        tap(report, "剧透");
        waitFor("reported", () -> REPORTED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, report.getVisibility());
        closeMovie();
    }

    /** Job 15: hot and new, post, reply, like, expand replies and report a movie comment. */
    @Test
    public void movieComments() {
        main = startApp();
        login("13800125015");
        openMovie();
        View rv = discuss();
        assertNotNull(findText(rv, "同感，配乐也好听。"));

        String mine = "沙漠的戏拍得真好-15";
        comment(rv, mine);
        click(row(rv, mine).findViewById(R.id.tv_replay));
        write(R.id.et_comments, "回复一", R.id.tv_submit);
        row(rv, "回复一");
        click(row(rv, mine).findViewById(R.id.tv_replay));
        write(R.id.et_comments, "回复二", R.id.tv_submit);
        row(rv, "回复二");
        click(row(rv, mine).findViewById(R.id.ll_like));
        waitFor("liked", () -> "1".contentEquals(((TextView) row(rv, mine).findViewById(R.id.zan_num)).getText()));

        click(play.get().findViewById(R.id.tv_new));
        waitFor("reloaded", () -> findText(rv, "展开1条回复") != null);
        View r = row(rv, mine);
        assertTrue(r.findViewById(R.id.iv_zan).isSelected());
        assertEquals("1", ((TextView) r.findViewById(R.id.zan_num)).getText().toString());
        assertNotNull(findText(r, "回复一"));
        assertNull(findText(r, "回复二"));
        tap(r, "展开1条回复");
        row(rv, "回复二");
        assertNull(findText(row(rv, mine), "展开1条回复"));

        click(row(rv, mine));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("reasons", () -> findText(reasons, "垃圾广告") != null);
        tap(reasons, "垃圾广告");
        waitFor("reported", () -> REPORTED.equals(ShadowToast.getTextOfLatestToast()));
        closeMovie();
    }

    /** Job 16: collect a movie, see it kept after reopening, and uncollect it. */
    @Test
    public void collectAndUncollect() {
        main = startApp();
        login("13800125016");
        openMovie();
        View item = detail().findViewById(R.id.item_collected);
        assertEquals("收藏", label(item));
        click(item);
        waitFor("collected", () -> "取消收藏".equals(label(item)));
        closeMovie();
        openMovie();
        View again = detail().findViewById(R.id.item_collected);
        assertEquals("取消收藏", label(again));
        assertTrue(again.isSelected());
        click(again);
        waitFor("uncollected", () -> "收藏".equals(label(again)));
        closeMovie();
    }

    /** Job 17: follow a drama for updates (追剧), kept after reopening, and stop following. */
    @Test
    public void followDrama() {
        main = startApp();
        login("13800125017");
        PlayActivity activity = openMovie();
        TextView label = activity.findViewById(R.id.tv_zhui);
        assertEquals("在追", label.getText().toString());
        click(activity.findViewById(R.id.ll_zhui));
        waitFor("following", () -> "已追".contentEquals(label.getText()));
        closeMovie();
        activity = openMovie();
        TextView again = activity.findViewById(R.id.tv_zhui);
        assertEquals("已追", again.getText().toString());
        click(activity.findViewById(R.id.ll_zhui));
        waitFor("not following", () -> "在追".contentEquals(again.getText()));
        closeMovie();
    }

    // ---------------------------------------------------------------- rules and error paths

    /** Every write on the play screen sends a guest to login first, and changes nothing. */
    @Test
    public void guestWritesGoToLogin() {
        main = startApp();
        UserManager.get().loginOut(); // a session of an earlier test may still be kept
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        PlayActivity activity = openMovie();
        View rv = discuss();
        View[] writes = {detail().findViewById(R.id.item_collected), activity.findViewById(R.id.ll_zhui),
                activity.findViewById(R.id.tv_send_barrage), writeCommentButton(rv), row(rv, "服化道满分，期待后面的剧情。")};
        for (View w : writes) {
            click(w);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        assertEquals("收藏", label(detail().findViewById(R.id.item_collected)));
        assertEquals("在追", ((TextView) activity.findViewById(R.id.tv_zhui)).getText().toString());
    }

    /** An empty comment or barrage is refused by the app; a blank comment is refused by the server. */
    @Test
    public void emptyTextIsRefused() {
        main = startApp();
        login("13800125021");
        PlayActivity activity = openMovie();
        View rv = discuss();
        int rows = ((SwipeRecyclerView) rv).getRecyclerView().getAdapter().getItemCount();
        click(writeCommentButton(rv));
        Dialog d = write(R.id.et_comments, "", R.id.tv_submit);
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        write(R.id.et_comments, "   ", R.id.tv_submit);
        waitFor("server refusal", () -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rows, ((SwipeRecyclerView) rv).getRecyclerView().getAdapter().getItemCount());

        click(activity.findViewById(R.id.tv_send_barrage));
        write(R.id.et_comments, "", R.id.tv_submit);
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        landscape();
        click(activity.findViewById(R.id.tv_barrage));
        ViewGroup area = activity.findViewById(R.id.barrage_view);
        int flying = area.getChildCount();
        d = write(R.id.et_barrage, "", R.id.tv_send);
        assertTrue(d.isShowing());
        assertEquals(flying, area.getChildCount());
    }

    /** A reply to a reply names its author; replies past the first page all show when expanded. */
    @Test
    public void replyToReplyAndReplyPages() {
        main = startApp();
        login("13800125022");
        openMovie();
        View rv = discuss();
        String top = "十三条回复的评论-22";
        comment(rv, top);
        for (int i = 1; i <= 12; i++) {
            click(row(rv, top).findViewById(R.id.tv_replay));
            write(R.id.et_comments, "回复" + i, R.id.tv_submit);
            row(rv, "回复" + i);
        }
        View first = row(rv, "回复1");
        String name = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        click(first.findViewById(R.id.tv_replay));
        write(R.id.et_comments, "回复回复", R.id.tv_submit);
        row(rv, "@" + name + " 回复回复");

        click(play.get().findViewById(R.id.tv_new));
        waitFor("reloaded", () -> findText(rv, "展开12条回复") != null);
        tap(row(rv, top), "展开12条回复");
        waitFor("second page link", () -> findText(row(rv, top), "展开3条回复") != null);
        tap(row(rv, top), "展开3条回复");
        for (int i = 1; i <= 12; i++) row(rv, "回复" + i);
        row(rv, "@" + name + " 回复回复");
        assertNull(findText(row(rv, top), "展开1条回复"));
    }
}
