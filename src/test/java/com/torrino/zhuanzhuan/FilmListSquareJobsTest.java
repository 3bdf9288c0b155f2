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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrino.zhuanzhuan.ui.activity.CreateFilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListDetailActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListSearchActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MyFilmActivity;
import com.torrino.zhuanzhuan.widget.dialog.AddTagDialog;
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

    /** The RecyclerView with this many rows laid out, found under root. */
    private static RecyclerView list(View root, int id) {
        View v = root.findViewById(id);
        RecyclerView rv = v instanceof RecyclerView ? (RecyclerView) v : findRecycler(v);
        return rv;
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = findRecycler(((ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    /** The row view at this adapter position, after the list laid out. */
    private static View row(RecyclerView rv, int position) {
        waitUntil("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 720), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 1280), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose texts include this one. */
    private static View rowWith(RecyclerView rv, String text) {
        try {
            waitUntil("a row with " + text, () -> rv.getAdapter() != null && indexOf(rv, text) >= 0);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder();
            for (View p = rv; p != null && p.getParent() instanceof View; p = (View) p.getParent()) b.append(p.getClass().getSimpleName()).append(p.getVisibility()).append(' ');
            throw new AssertionError(e.getMessage() + " among " + rv.getAdapter().getItemCount() + " rows: " + texts(rv) + b, e);
        }
        return row(rv, indexOf(rv, text));
    }

    private static int indexOf(RecyclerView rv, String text) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog(Class<? extends Dialog> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of the page fragment whose argument key holds this value. */
    private static View page(FragmentActivity a, String key, int value) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + key + "=" + value);
    }

    private static void seen(View root, String... shown) {
        try {
            waitUntil(String.join(",", shown), () -> texts(root).containsAll(java.util.Arrays.asList(shown)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + texts(root));
        }
    }

    private static FilmListActivity openFilmLists(MainActivity main) {
        click(root(main), R.id.ll_piandan);
        return next(FilmListActivity.class);
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Searches in the movie picker as the keyboard's search key does and ticks these results. */
    private static void pick(Dialog picker, String keyword, String... names) {
        EditText box = picker.findViewById(R.id.et_content);
        box.requestFocus();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(root(picker), R.id.rv_movies);
        for (String name : names) {
            rowWith(rv, name).performClick();
        }
    }

    /** A long press on the row's handle, then a drag of the row down past the next one, and the release. */
    private static void dragDown(RecyclerView rv, int position) {
        View row = row(rv, position);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.ll_container).performLongClick();
        for (int i = 1; i <= 6; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.25f * i, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ------------------------------------------------------------------ jobs

    /** Job 28: the four sort tabs each show the lists in their order; the search finds by name. */
    @Test
    public void job28_browseFilmListsInFourTabsAndSearch() {
        FilmListActivity films = openFilmLists(startApp());
        for (String tab : new String[]{"片单推荐", "最新发布", "热门人气", "最多收藏"}) {
            assertTrue(tab, findText(root(films), tab) != null);
        }
        findText(root(films), "最新发布").performClick();
        View newest = page(films, "sortType", 2);
        seen(newest, "周末轻松看", "年度必看悬疑剧");
        List<String> t = texts(newest);
        assertTrue(t.indexOf("周末轻松看") < t.indexOf("年度必看悬疑剧"));
        findText(root(films), "热门人气").performClick();
        View hot = page(films, "sortType", 3);
        seen(hot, "周末轻松看", "年度必看悬疑剧");
        t = texts(hot);
        assertTrue(t.indexOf("年度必看悬疑剧") < t.indexOf("周末轻松看"));

        click(root(films), R.id.base_right_img);
        FilmListSearchActivity search = next(FilmListSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("轻松");
        click(root(search), R.id.tv_search);
        waitUntil("search result", () -> texts(root(search)).contains("周末轻松看")
                && !texts(root(search)).contains("年度必看悬疑剧"));
    }

    /** Job 29: a list's page; like, collect, share and report it; the server keeps like and collect. */
    @Test
    public void job29_viewLikeCollectShareReportFilmList() {
        MainActivity main = startApp();
        login("13800140029");
        FilmListActivity films = openFilmLists(main);
        RecyclerView rv = list(page(films, "sortType", 1), R.id.rv_list);
        rowWith(rv, "年度必看悬疑剧").performClick();
        FilmListDetailActivity detail = next(FilmListDetailActivity.class);
        seen(root(detail), "年度必看悬疑剧", "共3部", "悬疑", "高分", "影迷小王", "迷雾追踪", "午夜列车", "都市微光");
        TextView heart = detail.findViewById(R.id.tv_heart);
        int likes = Integer.parseInt(heart.getText().toString());

        click(root(detail), R.id.iv_like);
        waitUntil("liked", () -> detail.findViewById(R.id.iv_like).isSelected());
        assertEquals(String.valueOf(likes + 1), heart.getText().toString());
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
        assertTrue(!report.isShowing());

        // Opened again, the page shows what the server kept.
        rowWith(rv, "年度必看悬疑剧").performClick();
        FilmListDetailActivity again = next(FilmListDetailActivity.class);
        waitUntil("kept like and collect", () -> again.findViewById(R.id.iv_like).isSelected()
                && again.findViewById(R.id.iv_collect).isSelected());
        assertEquals(String.valueOf(likes + 1), ((TextView) again.findViewById(R.id.tv_heart)).getText().toString());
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
        for (String tag : new String[]{"悬疑", "治愈"}) {
            click(root(create), R.id.tv_add_tag);
            Dialog addTag = dialog(AddTagDialog.class);
            type(root(addTag), R.id.et_text, tag);
            click(root(addTag), R.id.tv_confirm);
        }
        click(root(create), R.id.ll_add_movie);
        Dialog picker = dialog(MovieListDialog.class);
        pick(picker, "大", "周末大冒险", "大河之源");
        assertEquals("确定(2/100)", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());
        click(root(picker), R.id.tv_size);
        RecyclerView movies = list(root(create), R.id.rv_list);
        assertTrue(texts(row(movies, 0)).contains("周末大冒险"));

        click(root(create), R.id.tv_order);
        Dialog order = dialog(MovieOrderDialog.class);
        dragDown(list(root(order), R.id.rv_list), 0);
        click(root(order), R.id.tv_dialog_confirm);
        waitUntil("new order", () -> texts(row(movies, 0)).contains("大河之源"));

        click(root(create), R.id.base_right_text);
        waitToast("创建成功");
        assertTrue(create.isFinishing());

        tab(main, 0);
        FilmListActivity films = openFilmLists(main);
        rowWith(list(page(films, "sortType", 2), R.id.rv_list), "深夜追剧单30").performClick();
        FilmListDetailActivity detail = next(FilmListDetailActivity.class);
        seen(root(detail), "深夜追剧单30", "共2部", "睡前看两集", "悬疑", "治愈", "大河之源", "周末大冒险");
        List<String> t = texts(root(detail));
        assertTrue(t.indexOf("大河之源") < t.indexOf("周末大冒险"));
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
        rowWith(rv, "年度必看悬疑剧");
        assertTrue(!texts(root(mine)).contains("周末轻松看"));
        rowWith(rv, "年度必看悬疑剧").performClick();
        seen(root(next(FilmListDetailActivity.class)), "年度必看悬疑剧", "迷雾追踪");
    }
}
