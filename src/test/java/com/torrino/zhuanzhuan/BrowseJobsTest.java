package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.startApp;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmStoreActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MovieListActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.RankActivity;
import com.torrino.zhuanzhuan.ui.activity.ScheduleActivity;
import com.torrino.zhuanzhuan.ui.fragmet.HomeChildFragment;
import com.torrino.zhuanzhuan.ui.fragmet.HomeItemFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Jobs 3-9, 26, 27: browse the home feed and channels, the film library, rankings, schedule, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    // ------------------------------------------------------------------ helpers

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls, int channelId) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && (channelId < 0 || f.getArguments().getInt("channel_id") == channelId)) {
                return cls.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls, channelId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls, int channelId) {
        return fragment(a.getSupportFragmentManager(), cls, channelId);
    }

    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<Object, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<Object, ?>) rv.getAdapter();
    }

    /** The row at this adapter position, laid out as the list shows it. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        if (rv.getWidth() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    /** Texts a list shows, row by row (rows laid out one by one). */
    static List<String> rowTexts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        BaseQuickAdapter<Object, ?> a = adapter(rv);
        for (int i = a.getHeaderLayoutCount(); i < a.getHeaderLayoutCount() + a.getData().size(); i++) {
            out.add(((android.widget.TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The next activity the app started, of any class (removed from the queue). */
    static Intent started() {
        final Intent[] i = new Intent[1];
        waitUntil("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    static void assertStarted(Class<? extends Activity> cls, int moviesId) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        if (moviesId > 0) {
            assertEquals(moviesId, i.getIntExtra("movies_id", 0));
        }
    }

    static List<String> names(List<?> movies) {
        List<String> out = new ArrayList<>();
        for (Object m : movies) {
            out.add(((MovieEntity) m).getMovies_name());
        }
        return out;
    }

    // ------------------------------------------------------------------ jobs

    /** Job 3: banner, hot grid, the paged "you may like" feed and the four shortcuts. */
    @Test
    public void homeFeedShowsBannerHotAndPagedFeedAndOpensShortcuts() {
        MainActivity main = startApp();
        HomeChildFragment home = fragment(main, HomeChildFragment.class, -1);
        SwipeRecyclerView feed = home.getView().findViewById(R.id.rv_list);
        RecyclerView rv = feed.getRecyclerView();
        waitUntil("feed page 1", () -> adapter(rv).getData().size() == 10);
        View header = row(rv, 0);
        RecyclerView hot = header.findViewById(R.id.rv_hot);
        waitUntil("hot grid", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 6);
        assertEquals(new HashSet<>(Arrays.asList("迷雾追踪", "长河落日", "星际归途", "周末大冒险", "小熊出发", "都市微光")),
                new HashSet<>(rowTexts(hot, R.id.tv_title)));

        // the feed pages on to the end of the list: 10 + 4 of the 14 movies, then no more requests
        rv.scrollBy(0, 100000);
        waitUntil("feed page 2", () -> adapter(rv).getData().size() == 14);
        assertTrue(feed.isNoMore());
        assertEquals(14, new HashSet<>(names(adapter(rv).getData())).size());

        // taps: a feed card, a hot card, the banners (movie / web page), the shortcuts
        MovieEntity first = (MovieEntity) adapter(rv).getData().get(0);
        row(rv, 1).performClick();
        assertStarted(PlayActivity.class, first.getMovies_id());
        row(hot, 0).performClick();
        assertStarted(PlayActivity.class, ((MovieEntity) adapter(hot).getData().get(0)).getMovies_id());
        Banner<?, ?> banner = header.findViewById(R.id.banner);
        waitUntil("banner", () -> banner.getRealCount() == 3);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        row(rv, 0);
        banner.setCurrentItem(1, false);
        row(pages, 1).performClick();
        assertStarted(PlayActivity.class, 1);
        row(rv, 0);
        banner.setCurrentItem(2, false);
        row(pages, 2).performClick();
        Intent web = started();
        assertTrue(web.getComponent().getClassName().endsWith("WebViewActivity"));
        header.findViewById(R.id.ll_rank).performClick();
        assertStarted(RankActivity.class, 0);
        header.findViewById(R.id.ll_time).performClick();
        assertStarted(ScheduleActivity.class, 0);
        header.findViewById(R.id.ll_piandan).performClick();
        assertStarted(FilmListActivity.class, 0);
        header.findViewById(R.id.ll_movie_base).performClick();
        assertStarted(FilmStoreActivity.class, 0);
    }

    /** Job 4: a channel tab shows its banner, hot and newest; "更多" opens the channel's newest / hottest list. */
    @Test
    public void channelTabShowsItsMoviesAndMoreListsOpen() {
        MainActivity main = startApp();
        findText(main.getWindow().getDecorView(), "电视剧").performClick();
        HomeItemFragment tv = fragment(main, HomeItemFragment.class, 1);
        RecyclerView hot = tv.getView().findViewById(R.id.rv_hot);
        RecyclerView newest = tv.getView().findViewById(R.id.rv_list);
        waitUntil("channel lists", () -> adapter(hot).getData().size() == 4 && adapter(newest).getData().size() == 4);
        assertEquals(Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信"), rowTexts(newest, R.id.tv_title));
        assertEquals(new HashSet<>(Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信")), new HashSet<>(rowTexts(hot, R.id.tv_title)));
        Banner<?, ?> banner = tv.getView().findViewById(R.id.banner);
        waitUntil("channel banner", () -> banner.getRealCount() == 1);
        row((RecyclerView) banner.getViewPager2().getChildAt(0), banner.getCurrentItem()).performClick();
        assertStarted(PlayActivity.class, 2);

        tv.getView().findViewById(R.id.tv_more_1).performClick();
        MovieListActivity newestList = next(MovieListActivity.class);
        assertTrue(texts(newestList.getWindow().getDecorView()).contains("最近更新"));
        RecyclerView list = ((SwipeRecyclerView) newestList.findViewById(R.id.rv_list)).getRecyclerView();
        waitUntil("newest list", () -> adapter(list).getData().size() == 4);
        assertEquals(Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信"), rowTexts(list, R.id.tv_title));
        row(list, 1).performClick();
        assertStarted(PlayActivity.class, 1);

        tv.getView().findViewById(R.id.tv_more_2).performClick();
        MovieListActivity hotList = next(MovieListActivity.class);
        assertTrue(texts(hotList.getWindow().getDecorView()).contains("精选热播"));
        RecyclerView list2 = ((SwipeRecyclerView) hotList.findViewById(R.id.rv_list)).getRecyclerView();
        waitUntil("hot list", () -> adapter(list2).getData().size() == 4);
        assertEquals(names(adapter(hot).getData()), rowTexts(list2, R.id.tv_title));
    }
}
