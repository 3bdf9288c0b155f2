/*
 * Drives three personal-list screens end to end under Robolectric. Each test starts the app, logs
 * in with its own phone number, and puts a movie on a list from the player: it collects it,
 * follows it, or watches past the ad gate. It then opens the list from the 我的 tab, removes the row
 * in edit mode, and reopens the list to see 暂无数据. The tests share two helpers, batchRemove and
 * openFromMine. The MainActivity must still be alive when openFromMine runs, because it taps views
 * in that activity's window.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.DownloadJobsTest.openPlay;
import static com.torrino.zhuanzhuan.DownloadJobsTest.shown;
import static com.torrino.zhuanzhuan.DownloadJobsTest.tapRow;
import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrino.zhuanzhuan.ui.activity.HistoryActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MyCollectedActivity;
import com.torrino.zhuanzhuan.ui.activity.MyFollowActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-20: my collections, my 追更 list and my watch history, each with batch removal. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    /** Taps 编辑, the row, then 删除, and waits for the server's answer to remove the row. */
    static void batchRemove(Activity list, String movie, String answer) {
        View root = list.getWindow().getDecorView();
        findText(root, "编辑").performClick();
        tapRow(root, movie);
        // Clearing earlier toasts lets the wait below match only the toast raised by this
        // deletion, not an older one with the same text.
        ShadowToast.reset();
        // The button is matched with a count of one, so this works only when the single row tapped
        // above is the whole selection.
        findText(root, "删除（1）").performClick();
        waitUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone does not show that the list changed, so the wait also covers the row
        // leaving the view tree.
        waitUntil("row removed", () -> findText(root, movie) == null);
    }

    /**
     * Switches MainActivity to the 我的 tab, taps the entry with this id, and returns the activity
     * of class cls that the tap starts, as picked up by next.
     */
    static <T extends Activity> T openFromMine(MainActivity main, int entry, Class<T> cls) {
        View root = main.getWindow().getDecorView();
        View tab = findText(root, "我的");
        // The view showing 我的 may have no listener of its own, so the loop climbs the parents
        // until it reaches one that has a listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The entry is looked up only after the tab switch has made shown find it, because tapping
        // earlier would hit nothing.
        waitUntil("mine tab", () -> shown(root, entry) != null);
        shown(root, entry).performClick();
        return next(cls);
    }

    @Test
    public void collectAMovieThenUncollectItFromMyCollections() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800130011");
        PlayActivity play = openPlay(main, "都市微光");
        View playRoot = play.getWindow().getDecorView();
        shown(playRoot, R.id.item_collected).performClick();
        // The label turning to 取消收藏 marks the collect step as done before the list is opened.
        waitUntil("collected", () -> texts(playRoot).contains("取消收藏"));

        MyCollectedActivity mine = openFromMine(main, R.id.item_mine_collect, MyCollectedActivity.class);
        View root = mine.getWindow().getDecorView();
        waitUntil("collected movie listed", () -> findText(root, "都市微光") != null);
        batchRemove(mine, "都市微光", "取消收藏成功");
        View again = openFromMine(main, R.id.item_mine_collect, MyCollectedActivity.class).getWindow().getDecorView();
        waitUntil("empty collections", () -> texts(again).contains("暂无数据"));
    }

    @Test
    public void followADramaThenRemoveItFromMyFollowList() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800130012");
        PlayActivity play = openPlay(main, "春日来信");
        View playRoot = play.getWindow().getDecorView();
        shown(playRoot, R.id.ll_zhui).performClick();
        // As with collecting, the 已追 label is awaited before moving on.
        waitUntil("following", () -> texts(playRoot).contains("已追"));

        MyFollowActivity mine = openFromMine(main, R.id.item_mine_follow, MyFollowActivity.class);
        waitUntil("followed drama listed", () -> findText(mine.getWindow().getDecorView(), "春日来信") != null);
        batchRemove(mine, "春日来信", "取消追剧成功");
        View again = openFromMine(main, R.id.item_mine_follow, MyFollowActivity.class).getWindow().getDecorView();
        waitUntil("empty list", () -> texts(again).contains("暂无数据"));
    }

    @Test
    public void watchHistoryResumesTheEpisodeAndDeletes() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800130013");
        View watched = openPlay(main, "都市微光").getWindow().getDecorView();
        // The play gate: watch the ad, then the episode plays and the server keeps the history.
        waitUntil("play gate", () -> findText(watched, "观看广告") != null);
        findText(watched, "观看广告").performClick();
        // A non-empty URL in PlayManager means the ad gate is passed and playback has begun.
        waitUntil("playing", () -> !android.text.TextUtils.isEmpty(com.torrino.zhuanzhuan.play.PlayManager.getInstance().getCurrentUrl()));
        HistoryActivity history = openFromMine(main, R.id.item_mine_history, HistoryActivity.class);
        View root = history.getWindow().getDecorView();
        waitUntil("history row", () -> texts(root).contains("都市微光") && texts(root).contains("继续播放"));

        findText(root, "继续播放").performClick();
        // Peeking leaves the started intent in place, so next(PlayActivity.class) below can still
        // pick up the same start.
        Intent resume = org.robolectric.Shadows.shadowOf(history).peekNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), resume.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is absent, so a missing id fails this check instead
        // of passing.
        assertEquals(2, resume.getIntExtra("movies_id", 0));
        PlayActivity play = next(PlayActivity.class);
        waitUntil("resumed episode", () -> texts(play.getWindow().getDecorView()).contains("都市微光"));

        // Removal uses the HistoryActivity window kept from before, not the PlayActivity just
        // opened.
        batchRemove(history, "都市微光", "删除成功");
        View again = openFromMine(main, R.id.item_mine_history, HistoryActivity.class).getWindow().getDecorView();
        waitUntil("empty history", () -> texts(again).contains("暂无数据"));
    }
}
