/*
 * Runs the film list (片单) and square (广场) screens end to end, reaching each by taps from a started
 * app, with login where an account is needed. Results are read from what screens, dialogs and
 * toasts show. For state the server must keep, the page is opened again or the app restarted. The
 * helpers find views without entering list rows. row forces RecyclerView layout until an adapter
 * position has a view holder, and page finds a tab's fragment by an int argument. click runs the
 * main looper after each tap, and dragDown and swipeUp feed MotionEvent sequences. The screen is
 * fixed at 360x640dp, xhdpi.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.login;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.startApp;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.activity.CreateFilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListDetailActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListSearchActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MyFilmActivity;
import com.torrino.zhuanzhuan.ui.activity.SquareDetailsActivity;
import com.torrino.zhuanzhuan.ui.activity.SubmitDynamicActivity;
import com.torrino.zhuanzhuan.widget.dialog.AddTagDialog;
import com.torrino.zhuanzhuan.widget.dialog.CommentChooseDialog;
import com.torrino.zhuanzhuan.widget.dialog.CommentsDialog;
import com.torrino.zhuanzhuan.widget.dialog.MovieListDialog;
import com.torrino.zhuanzhuan.widget.dialog.MovieOrderDialog;
import com.torrino.zhuanzhuan.widget.dialog.CommentReportDialog;
import com.torrino.zhuanzhuan.widget.dialog.ShareFilmListDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Film lists (片单) and the square (广场), reached by taps from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilmListSquareJobsTest {

    // ------------------------------------------------------------------ helpers

    /** A finger puts the screen in touch mode, where taps on rows move no focus. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** The RecyclerView of the list with this id under root. */
    private static RecyclerView list(View root, int id) {
        // The id may name a container rather than the list, so find walks down from it to the
        // first RecyclerView.
        return (RecyclerView) find(root.findViewById(id), v -> v instanceof RecyclerView);
    }

    /** Depth first, not into list rows. */
    private static View find(View v, Predicate<View> p) {
        // The view itself is tested first, so a RecyclerView that matches is returned. Its
        // children are never searched, so a nested list inside a row cannot be picked. Returns
        // null if nothing matches.
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row view at this adapter position, after the list laid out. */
    private static View row(RecyclerView rv, int position) {
        // Measured at least 720 by 1280 px, the screen's 360 by 640 dp at xhdpi's factor of 2. A
        // list not yet laid out, still 0 wide, thus still binds rows. Layout repeats until the
        // position has a holder.
        waitUntil("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 720), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 1280), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        // Read again after the wait; the itemView is the row that receives clicks.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose texts include this one. */
    private static View rowWith(RecyclerView rv, String text) {
        // Waits until the adapter is set and a row holds the text.
        waitUntil("a row with " + text, () -> rv.getAdapter() != null && indexOf(rv, text) >= 0);
        // The index is looked up again, since the data may have changed since the wait ended.
        return row(rv, indexOf(rv, text));
    }

    private static int indexOf(RecyclerView rv, String text) {
        // Every row() call lays the list out again. The first row whose texts include the text
        // wins; -1 means none does.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (texts(row(rv, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog(Class<? extends Dialog> cls) {
        // The latest dialog must be of this class and showing; an older dialog of the same class
        // does not count.
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared, so callers reset ShadowToast when the same text must
        // show twice.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of the page fragment whose argument key holds this value. */
    private static View page(FragmentActivity a, String key, int value) {
        return fragment(a.getSupportFragmentManager().getFragments(), key, value).getView();
    }

    private static Fragment fragment(List<Fragment> fragments, String key, int value) {
        for (Fragment f : fragments) {
            // The default -1 makes a fragment lacking the key never match a non-negative value.
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value) {
                return f;
            }
            // Only added fragments are searched for children, since a fragment that is not
            // attached has no usable child manager.
            Fragment inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), key, value) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Both shown, the first above the second. */
    private static void above(View root, String first, String second) {
        // Waits for both texts. Order is then read from texts(), and indexOf uses each text's
        // first occurrence.
        seen(root, first, second);
        assertTrue(texts(root).indexOf(first) < texts(root).indexOf(second));
    }

    private static boolean has(View root, String part) {
        // Texts are joined with newlines, so part can match inside any single text or across two
        // joined ones.
        return String.join("\n", texts(root)).contains(part);
    }

    /** Writes in the comment sheet that the last tap opened and sends it. */
    private static void comment(String text) {
        // The sheet is whichever CommentsDialog the last tap opened: on the page, on a comment or
        // on a reply.
        Dialog sheet = dialog(CommentsDialog.class);
        type(root(sheet), R.id.et_comments, text);
        click(root(sheet), R.id.tv_submit);
    }

    /**
     * D1 and D2 are two posts' texts, found in the square's feeds by several tests.
     */
    private static final String D1 = "《迷雾追踪》节奏太紧凑了，一口气看完了更新！";
    private static final String D2 = "周末和朋友一起看《周末大冒险》，笑到停不下来。";

    private static RecyclerView square(MainActivity main, int sort) {
        // sort 1, 2 and 3 are the 关注, 推荐 and 最新 tabs, as job32 uses them.
        return list(page(main, "sort", sort), R.id.rv_list);
    }

    private static void seen(View root, String... shown) {
        waitUntil(Arrays.toString(shown), () -> texts(root).containsAll(Arrays.asList(shown)));
    }

    private static FilmListActivity openFilmLists(MainActivity main) {
        // ll_piandan sits on the home tab of the main screen.
        click(root(main), R.id.ll_piandan);
        return next(FilmListActivity.class);
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(index).performClick();
        idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Searches in the movie picker as the keyboard's search key does and ticks these results. */
    private static void pick(Dialog picker, String keyword, String... names) {
        EditText box = picker.findViewById(R.id.et_content);
        // Focus first, then onEditorAction with IME_ACTION_SEARCH reaches the box's editor action
        // listener as the keyboard's search key would.
        box.requestFocus();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(root(picker), R.id.rv_movies);
        for (String name : names) {
            // Each named result is tapped once; the picker's counter shows what it kept.
            rowWith(rv, name).performClick();
        }
    }

    /** A long press on the row's handle, then a drag of the row down past the next one, and the release. */
    private static void dragDown(RecyclerView rv, int position) {
        View row = row(rv, position);
        // x is the row's middle, y its middle in the list's coordinates, since row.getTop is
        // relative to the list.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The DOWN event goes in before the long click, so the list already has a pointer down
        // when the drag starts.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.ll_container).performLongClick();
        for (int i = 1; i <= 6; i++) {
            // Six moves of a quarter row each carry the finger 1.5 rows down. With a row height h,
            // y ends at y + 1.5h, past the next row's middle, so the two swap.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.25f * i, 0));
            idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f, 0));
        // One second of looper time lets settle animations finish before the order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger swipes the list up and lets go. */
    private static void swipeUp(RecyclerView rv) {
        // The finger goes from y 700 to y 200 in ten moves of 50 px, 500 px in all, inside the
        // 1280 px the list is measured to.
        float x = rv.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 700 - 50 * i, 0));
            idle();
        }
        // Lifted at 250 ms, 50 ms after the last move at 200 ms.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ------------------------------------------------------------------ jobs

    /** Job 28: the four sort tabs each show the lists in their order; the search finds by name. */
    @Test
    public void job28_browseFilmListsInFourTabsAndSearch() {
        FilmListActivity films = openFilmLists(startApp());
        seen(root(films), "片单推荐", "最新发布", "热门人气", "最多收藏");
        findText(root(films), "最新发布").performClick();
        // The 最新发布 tab page (sortType 2) shows the two lists in the opposite order to the 热门人气
        // page (sortType 3).
        above(page(films, "sortType", 2), "周末轻松看", "年度必看悬疑剧");
        findText(root(films), "热门人气").performClick();
        above(page(films, "sortType", 3), "年度必看悬疑剧", "周末轻松看");

        click(root(films), R.id.base_right_img);
        FilmListSearchActivity search = next(FilmListSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("轻松");
        // The search runs from the tv_search button after the keyword is set.
        click(root(search), R.id.tv_search);
        // The search counts as done once the match shows and the other list does not.
        waitUntil("search result", () -> texts(root(search)).contains("周末轻松看")
                && !texts(root(search)).contains("年度必看悬疑剧"));
    }

    /** Job 29: a list's page; like, collect, share and report it; the server keeps like and collect. */
    @Test
    public void job29_viewLikeCollectShareReportFilmList() {
        MainActivity main = startApp();
        login("13800140029");
        FilmListActivity films = openFilmLists(main);
        // sortType 1 is the first tab, 片单推荐.
        RecyclerView rv = list(page(films, "sortType", 1), R.id.rv_list);
        rowWith(rv, "年度必看悬疑剧").performClick();
        FilmListDetailActivity detail = next(FilmListDetailActivity.class);
        seen(root(detail), "年度必看悬疑剧", "共3部", "悬疑", "高分", "影迷小王", "迷雾追踪", "午夜列车", "都市微光");
        // The count before liking; each later check is relative to it.
        int likes = Integer.parseInt(text(root(detail), R.id.tv_heart));

        click(root(detail), R.id.iv_like);
        // The like button's selected state marks the list as liked for this user.
        waitUntil("liked", () -> detail.findViewById(R.id.iv_like).isSelected());
        assertEquals(String.valueOf(likes + 1), text(root(detail), R.id.tv_heart));
        click(root(detail), R.id.iv_collect);
        waitUntil("collected", () -> detail.findViewById(R.id.iv_collect).isSelected());

        click(root(detail), R.id.iv_share);
        Dialog share = dialog(ShareFilmListDialog.class);
        assertTrue(share.findViewById(R.id.iv_film_qr).isShown());
        click(root(share), R.id.tv_film_close);

        click(root(detail), R.id.iv_more);
        Dialog report = dialog(CommentReportDialog.class);
        rowWith(list(root(report), R.id.rv_list), "内容不符").performClick();
        waitToast("举报成功，我们会尽快处理");
        // Choosing a reason closes the report dialog after the toast.
        assertTrue(!report.isShowing());

        // Opened again, the page shows what the server kept.
        rowWith(rv, "年度必看悬疑剧").performClick();
        FilmListDetailActivity again = next(FilmListDetailActivity.class);
        waitUntil("kept like and collect", () -> again.findViewById(R.id.iv_like).isSelected()
                && again.findViewById(R.id.iv_collect).isSelected());
        assertEquals(String.valueOf(likes + 1), text(root(again), R.id.tv_heart));
        click(root(again), R.id.iv_like);
        waitUntil("like taken back", () -> !again.findViewById(R.id.iv_like).isSelected());
        // Taking the like back returns the count to its first value.
        assertEquals(String.valueOf(likes), text(root(again), R.id.tv_heart));
    }

    /** Job 30: name, tags, movies picked and reordered by drag, published; the list then shows as made. */
    @Test
    public void job30_createFilmList() {
        MainActivity main = startApp();
        login("13800140030");
        tab(main, 3);
        click(root(main), R.id.item_mine_create_film);
        CreateFilmListActivity create = next(CreateFilmListActivity.class);
        type(root(create), R.id.et_title, "深夜追剧单30");
        type(root(create), R.id.et_content, "睡前看两集");
        // Each tag goes through its own AddTagDialog, confirmed once.
        for (String tag : new String[]{"悬疑", "治愈"}) {
            click(root(create), R.id.tv_add_tag);
            Dialog addTag = dialog(AddTagDialog.class);
            type(root(addTag), R.id.et_text, tag);
            click(root(addTag), R.id.tv_confirm);
        }
        click(root(create), R.id.ll_add_movie);
        Dialog picker = dialog(MovieListDialog.class);
        // The keyword "大" brings up both movies, and both are ticked.
        pick(picker, "大", "周末大冒险", "大河之源");
        // The counter reads picked over the limit of 100.
        assertEquals("确定(2/100)", text(root(picker), R.id.tv_size));
        click(root(picker), R.id.tv_size);
        RecyclerView movies = list(root(create), R.id.rv_list);
        // The first movie ticked is the first row.
        assertTrue(texts(row(movies, 0)).contains("周末大冒险"));

        click(root(create), R.id.tv_order);
        Dialog order = dialog(MovieOrderDialog.class);
        // Dragging row 0 down past row 1 swaps the two movies in the order dialog.
        dragDown(list(root(order), R.id.rv_list), 0);
        click(root(order), R.id.tv_dialog_confirm);
        // The order reaches the page only after the dialog's confirm.
        waitUntil("new order", () -> texts(row(movies, 0)).contains("大河之源"));

        click(root(create), R.id.base_right_text);
        waitToast("创建成功");
        assertTrue(create.isFinishing());

        tab(main, 0);
        FilmListActivity films = openFilmLists(main);
        // The new list is found in the 最新发布 tab, sortType 2.
        rowWith(list(page(films, "sortType", 2), R.id.rv_list), "深夜追剧单30").performClick();
        FilmListDetailActivity detail = next(FilmListDetailActivity.class);
        seen(root(detail), "深夜追剧单30", "共2部", "睡前看两集", "悬疑", "治愈", "大河之源", "周末大冒险");
        // The detail page keeps the order set by the drag.
        above(root(detail), "大河之源", "周末大冒险");
    }

    /** Job 31: "我的片单" lists the user's own lists, and a tap opens one. */
    @Test
    public void job31_myFilmLists() {
        MainActivity main = startApp();
        login("13900000001");
        tab(main, 3);
        click(root(main), R.id.item_mine_film);
        MyFilmActivity mine = next(MyFilmActivity.class);
        RecyclerView rv = list(root(mine), R.id.rv_list);
        // Waits for the list to load before the absence check, so that check cannot pass on an
        // empty screen.
        rowWith(rv, "年度必看悬疑剧");
        assertTrue(!texts(root(mine)).contains("周末轻松看"));
        rowWith(rv, "年度必看悬疑剧").performClick();
        seen(root(next(FilmListDetailActivity.class)), "年度必看悬疑剧", "迷雾追踪");
    }

    /** Job 32: the square's three tabs; like a post, block one, follow an author; the server keeps all. */
    @Test
    public void job32_squareTabsLikeBlockFollow() throws Exception {
        MainActivity main = startApp();
        login("13800140032");
        tab(main, 1);
        seen(root(main), "关注", "推荐", "最新");
        RecyclerView recommend = square(main, 2);
        // The row's like count is read before the tap.
        View liked = rowWith(recommend, D2);
        int likes = Integer.parseInt(text(liked, R.id.tv_like));
        liked.findViewById(R.id.tv_like).performClick();
        // The row is fetched again each time, since rebinding may hand the post to another view.
        waitUntil("liked", () -> rowWith(recommend, D2).findViewById(R.id.tv_like).isSelected());
        assertEquals(String.valueOf(likes + 1), text(rowWith(recommend, D2), R.id.tv_like));

        rowWith(recommend, D1).findViewById(R.id.iv_close).performClick();
        Fragment feed = fragment(main.getSupportFragmentManager().getFragments(), "sort", 2);
        // The block menu is a PopupWindow, not a Dialog, so ShadowDialog cannot see it. The feed
        // fragment's popWindow field is read by reflection.
        java.lang.reflect.Field pop = feed.getClass().getDeclaredField("popWindow");
        pop.setAccessible(true);
        ((PopupWindow) pop.get(feed)).getContentView().findViewById(R.id.tv_1).performClick();
        waitToast("已屏蔽该动态");
        // The blocked post leaves the recommend list.
        waitUntil("blocked row gone", () -> !has(recommend, D1));

        findText(root(main), "最新").performClick();
        // In the 最新 tab page D2 shows above D1.
        above(page(main, "sort", 3), D2, D1);

        findText(root(main), "推荐").performClick();
        rowWith(recommend, D2).performClick();
        SquareDetailsActivity details = next(SquareDetailsActivity.class);
        // The post has loaded (its author is known) before the follow.
        seen(root(details), D2, "关注");
        // The follow goes to the author of the post that has loaded.
        click(root(details), R.id.tv_attention);
        waitToast("关注成功");
        assertEquals("取消关注", text(root(details), R.id.tv_attention));

        // The app started again shows what the server kept.
        MainActivity again = startApp();
        tab(again, 1);
        // Following the author puts D2 in the 关注 feed, sort 1.
        rowWith(square(again, 1), D2);
        assertTrue(!has(page(again, "sort", 1), D1));
        // The like kept on the server shows as a selected like button in the recommend feed.
        assertTrue(rowWith(square(again, 2), D2).findViewById(R.id.tv_like).isSelected());
        assertTrue(!has(page(again, "sort", 2), D1));
    }

    /** Job 33: a post with a tag, recommending a drama picked in the movie picker, shows in "最新". */
    @Test
    public void job33_postDynamic() {
        MainActivity main = startApp();
        login("13800140033");
        tab(main, 1);
        click(root(main), R.id.ll_submit);
        SubmitDynamicActivity submit = next(SubmitDynamicActivity.class);
        // The first child of ll_tips is a tag; its text is reused in the checks below.
        TextView firstTag = (TextView) ((ViewGroup) submit.findViewById(R.id.ll_tips)).getChildAt(0);
        firstTag.performClick();
        EditText text = submit.findViewById(R.id.et_content);
        // Tapping a tag writes its text plus a full-width colon into the content box.
        assertEquals(firstTag.getText() + "：", text.getText().toString());
        // append keeps the tag prefix before the typed text.
        text.append("通宵看完33");
        click(root(submit), R.id.ll_recommend);
        Dialog picker = dialog(MovieListDialog.class);
        pick(picker, "午夜", "午夜列车");
        click(root(picker), R.id.tv_size);
        seen(root(submit), "午夜列车");
        // The recommend entry hides once a movie is chosen.
        assertTrue(!submit.findViewById(R.id.ll_recommend).isShown());

        click(root(submit), R.id.base_right_text);
        waitUntil("closed", submit::isFinishing);
        waitToast("等待审核");

        MainActivity again = startApp();
        tab(again, 1);
        findText(root(again), "最新").performClick();
        // The posted row's text is the tag, the full-width colon, then the typed text.
        View mine = rowWith(square(again, 3), firstTag.getText() + "：通宵看完33");
        assertTrue(texts(mine).contains("午夜列车"));
    }

    /** Job 34: a post's page: comment, reply to a comment, like it and report it; kept on the server. */
    @Test
    public void job34_dynamicDetailCommentReplyLikeReport() {
        MainActivity main = startApp();
        login("13800140034");
        tab(main, 1);
        rowWith(square(main, 2), D1).performClick();
        SquareDetailsActivity details = next(SquareDetailsActivity.class);
        RecyclerView rv = list(root(details), R.id.rv_list);
        seen(root(details), D1, "迷雾追踪");
        rowWith(rv, "这部真的好看，已追！");
        // Row 0 is the page header holding the reply count; comments start at row 1, as the check
        // below shows.
        TextView count = row(rv, 0).findViewById(R.id.tv_comment_num);
        // All non-digits are stripped: "全部回复（5）" gives 5.
        int n = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));

        // find skips list rows, so this is the page's own comment bar, not one inside a row.
        find(root(details), v -> v.getId() == R.id.ll_comments).performClick();
        comment("剧情好紧凑34");
        // The new comment appears at row 1, right under the header.
        waitUntil("new comment on top", () -> texts(row(rv, 1)).contains("剧情好紧凑34"));
        assertEquals("全部回复（" + (n + 1) + "）", count.getText().toString());

        View seeded = rowWith(rv, "这部真的好看，已追！");
        seeded.findViewById(R.id.tv_replay).performClick();
        comment("同感34");
        waitUntil("reply under its comment", () -> has(rowWith(rv, "这部真的好看，已追！"), "同感34"));
        // The reply sits under its comment and is not added as a new top-level comment at row 1.
        assertTrue(!has(row(rv, 1), "同感34"));
        // Replies live in a nested list inside the comment's row.
        RecyclerView replies = rowWith(rv, "这部真的好看，已追！").findViewById(R.id.rv_child_comments);
        rowWith(replies, "同感34").findViewById(R.id.tv_replay).performClick();
        comment("我也同感34");
        waitUntil("reply to the reply", () -> has(rowWith(rv, "这部真的好看，已追！"), "我也同感34"));

        View liked = rowWith(rv, "这部真的好看，已追！");
        // The comment's like count before the tap.
        int zan = Integer.parseInt(text(liked, R.id.zan_num));
        liked.findViewById(R.id.ll_like).performClick();
        waitUntil("comment liked", () -> rowWith(rv, "这部真的好看，已追！").findViewById(R.id.iv_zan).isSelected());
        assertEquals(String.valueOf(zan + 1), text(rowWith(rv, "这部真的好看，已追！"), R.id.zan_num));

        // A tap on a comment row opens a choice dialog whose tv_jubao leads to the report reasons.
        rowWith(rv, "这部真的好看，已追！").performClick();
        click(root(dialog(CommentChooseDialog.class)), R.id.tv_jubao);
        Dialog report = dialog(CommentReportDialog.class);
        rowWith(list(root(report), R.id.rv_list), "垃圾广告").performClick();
        waitToast("举报成功，我们会尽快处理");
        // A reply under a comment is reported with the same reasons.
        rowWith((RecyclerView) rowWith(rv, "这部真的好看，已追！").findViewById(R.id.rv_child_comments), "同感34").performClick();
        click(root(dialog(CommentChooseDialog.class)), R.id.tv_jubao);
        Dialog replyReport = dialog(CommentReportDialog.class);
        rowWith(list(root(replyReport), R.id.rv_list), "人身攻击").performClick();
        waitUntil("reply reported", () -> !replyReport.isShowing());

        // The main screen stays under the detail page, so the same post opens a second, freshly
        // loaded page.
        rowWith(square(main, 2), D1).performClick();
        SquareDetailsActivity again = next(SquareDetailsActivity.class);
        RecyclerView rv2 = list(root(again), R.id.rv_list);
        waitUntil("kept reply and like", () -> has(rowWith(rv2, "这部真的好看，已追！"), "同感34")
                && rowWith(rv2, "这部真的好看，已追！").findViewById(R.id.iv_zan).isSelected());
        seen(root(again), "剧情好紧凑34", "全部回复（" + (n + 1) + "）");
    }

    /** A post the server does not have: swiping its page up still asks for its comments, without the detail. */
    @Test
    public void dynamicDetailThatFailedStillLoadsComments() {
        MainActivity main = startApp();
        // Opens the page of post 99999, which the server does not have, straight through
        // ActivityJumpManager.
        ActivityJumpManager.startSquareDetailsActivity(main, 99999);
        SquareDetailsActivity details = next(SquareDetailsActivity.class);
        waitToast("动态不存在");
        // Reset, so the toast awaited after the swipe must be a new one.
        ShadowToast.reset();
        // The swipe up asks for more comments; the same toast shows the request reached the
        // server.
        swipeUp(list(root(details), R.id.rv_list));
        waitToast("动态不存在");
    }

    /** Creating a list refuses a missing title, description or movie; tags: none empty, at most five. */
    @Test
    public void createFilmListRefusesMissingPartsAndCapsTags() {
        MainActivity main = startApp();
        login("13800140040");
        tab(main, 3);
        click(root(main), R.id.item_mine_create_film);
        CreateFilmListActivity create = next(CreateFilmListActivity.class);
        // Each step holds the title, the description and the expected toast. Each step fills in
        // what the previous one lacked, so the checks go title, then description, then movie.
        String[][] steps = {{"", "", "标题不能为空"}, {"片单40", "", "介绍不能为空"}, {"片单40", "简介", "您还未选择影视"}};
        for (String[] step : steps) {
            type(root(create), R.id.et_title, step[0]);
            type(root(create), R.id.et_content, step[1]);
            click(root(create), R.id.base_right_text);
            waitToast(step[2]);
        }
        // No step published, so the page stays open.
        assertTrue(!create.isFinishing());
        View addTag = create.findViewById(R.id.tv_add_tag);
        click(root(create), R.id.tv_add_tag);
        // Confirming an empty tag shows a toast and leaves the dialog open, so it is closed by
        // hand.
        click(root(dialog(AddTagDialog.class)), R.id.tv_confirm);
        waitToast("输入框不能为空");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Five tags reach the cap, which hides the add button.
        for (int i = 1; i <= 5; i++) {
            click(root(create), R.id.tv_add_tag);
            Dialog d = dialog(AddTagDialog.class);
            type(root(d), R.id.et_text, "标签" + i);
            click(root(d), R.id.tv_confirm);
        }
        assertTrue(!addTag.isShown());
        findText(root(create), "标签3").performClick();
        // Tapping a tag removes it; with four left, the add button shows again.
        assertTrue(addTag.isShown() && findText(root(create), "标签3") == null);
    }

    /** Posting needs a text and one movie; a tag goes in once; the picker keeps one movie. */
    @Test
    public void postDynamicNeedsLoginTextAndOneMovie() {
        MainActivity main = startApp();
        login("13800140041");
        tab(main, 1);
        click(root(main), R.id.ll_submit);
        SubmitDynamicActivity submit = next(SubmitDynamicActivity.class);
        // Submitting with no text is refused first.
        click(root(submit), R.id.base_right_text);
        waitToast("推荐内容不能为空");
        View tag = ((ViewGroup) submit.findViewById(R.id.ll_tips)).getChildAt(0);
        tag.performClick();
        // A second tap on the same tag is refused with a toast.
        tag.performClick();
        waitToast("标签已添加，请勿重复添加");
        // The text now holds the tag prefix, so submitting fails next for the missing movie.
        click(root(submit), R.id.base_right_text);
        waitToast("请选择要推荐的影片");
        click(root(submit), R.id.ll_recommend);
        Dialog picker = dialog(MovieListDialog.class);
        pick(picker, "午夜", "午夜列车");
        // A second pick replaces the first, so the counter reads 1 of 100.
        pick(picker, "城市", "城市之光");
        assertEquals("确定(1/100)", text(root(picker), R.id.tv_size));
        click(root(picker), R.id.tv_size);
        seen(root(submit), "城市之光");
        // Only the later movie reaches the post.
        assertTrue(!texts(root(submit)).contains("午夜列车"));
    }
}
