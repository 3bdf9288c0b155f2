package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.login;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.startApp;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListDetailActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmListSearchActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.widget.dialog.CommentReportDialog;
import com.torrino.zhuanzhuan.widget.dialog.ShareFilmListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Film lists (片单) and the square (广场), reached by taps from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilmListSquareJobsTest {

    // ------------------------------------------------------------------ helpers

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
        waitUntil("a row with " + text, () -> rv.getAdapter() != null && indexOf(rv, text) >= 0);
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

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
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
}
