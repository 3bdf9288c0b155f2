/*
 * Robolectric tests drive the app's browsing screens against a test server: the home feed, channel
 * tabs and their reordering, the last-watched banner, the film library filters, rankings, the week
 * schedule, search, and asking for a missing movie. Each test checks both the lists a screen shows
 * and the intent each tap starts. Static helpers search fragments recursively by class and
 * "channel_id" argument, force a RecyclerView to lay out so that a given adapter position has a
 * bound row, read texts from rows, and take the next started intent from the application shadow.
 * The home helper keeps MainActivity's controller, so openOver can pause and stop home before the
 * screen opened over it is taken. Server replies arrive asynchronously, so assertions on loaded
 * data poll through waitUntil rather than checking once.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.startApp;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.utils.SPUtils;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.activity.TypeGuideActivity;
import com.torrino.zhuanzhuan.ui.fragmet.RankFragment;
import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmStoreActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MovieListActivity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.RankActivity;
import com.torrino.zhuanzhuan.ui.activity.ScheduleActivity;
import com.torrino.zhuanzhuan.ui.fragmet.HomeChildFragment;
import com.torrino.zhuanzhuan.ui.fragmet.HomeItemFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.youth.banner.Banner;

import com.torrino.zhuanzhuan.ui.activity.AskMovieActivity;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.SearchActivity;
import com.torrino.zhuanzhuan.ui.activity.SearchResultActivity;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;
import android.view.inputmethod.EditorInfo;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import com.torrino.zhuanzhuan.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** Jobs 3-9, 26, 27: browse the home feed and channels, the film library, rankings, schedule, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    // ------------------------------------------------------------------ helpers

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls, int channelId) {
        // Depth-first search: each fragment is tested before its children, so the first match in
        // that order wins. A negative channelId matches any instance of the class. Otherwise
        // getInt is called on the fragment's arguments, so a fragment of the searched class must
        // carry arguments.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && (channelId < 0 || f.getArguments().getInt("channel_id") == channelId)) {
                return cls.cast(f);
            }
            // Only fragments currently added are descended into, because their child managers
            // belong to a live host. Fragments that are not added are passed over along with all
            // their children.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls, channelId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Starts the search at the activity's support manager. For example, a channelId of -1 with
     * HomeChildFragment returns the first home child page found.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls, int channelId) {
        return fragment(a.getSupportFragmentManager(), cls, channelId);
    }

    /**
     * Every list these tests read is expected to use a BaseQuickAdapter. The Object item type lets
     * callers read getData() as plain objects and cast each item where needed. Any other adapter
     * would fail here with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<Object, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<Object, ?>) rv.getAdapter();
    }

    /** The row at this adapter position, laid out as the list shows it. */
    static View row(RecyclerView rv, int pos) {
        // Scrolls first and idles the main looper, so the scroll's pending layout runs before the
        // holder is looked up.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        // A list that was never laid out (width 0) is measured and laid out at exactly 720 by
        // 1280. Without this, no view holders would exist and the lookup below would find nothing.
        if (rv.getWidth() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
        }
        // The holder is null when the position has no bound row. The assertion then fails with a
        // message naming that position.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    /** Texts a list shows, row by row (rows laid out one by one). */
    static List<String> rowTexts(RecyclerView rv, int textId) {
        // Each row is scrolled to and laid out in turn, because a 1280-pixel window may not hold
        // every row at once.
        List<String> out = new ArrayList<>();
        BaseQuickAdapter<Object, ?> a = adapter(rv);
        // Adapter positions start after the header views. For example, one header and 4 items read
        // positions 1 to 4. The texts come back in adapter order.
        for (int i = a.getHeaderLayoutCount(); i < a.getHeaderLayoutCount() + a.getData().size(); i++) {
            out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The next activity the app started, of any class (removed from the queue). */
    static Intent started() {
        // A one-element array lets the lambda store the intent it polls, since lambdas can only
        // capture effectively final locals. getNextStartedActivity removes the intent it returns,
        // so each call consumes one start in queue order.
        final Intent[] i = new Intent[1];
        waitUntil("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * Compares the started component's class name. A moviesId above 0 also checks the "movies_id"
     * extra, so callers pass 0 for screens opened without a movie.
     */
    static void assertStarted(Class<? extends Activity> cls, int moviesId) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        if (moviesId > 0) {
            assertEquals(moviesId, i.getIntExtra("movies_id", 0));
        }
    }

    /**
     * Casts every item to MovieEntity, so this helper only applies to lists of movies.
     */
    static List<String> names(List<?> movies) {
        List<String> out = new ArrayList<>();
        for (Object m : movies) {
            out.add(((MovieEntity) m).getMovies_name());
        }
        return out;
    }

    /** Taps the row of a list that shows this text. */
    static void tap(RecyclerView rv, String text) {
        // Walks every adapter position, headers included, lays each row out and taps the first row
        // whose texts contain exactly this string. The looper is idled afterwards, so work posted
        // by the click handler runs before the caller checks results.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (texts(r).contains(text)) {
                r.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rv);
    }

    /** Drags a row by its handle with the finger, as ItemTouchHelper sees it. */
    static void drag(RecyclerView rv, int from, int to, int handleId) {
        // The start point is the centre of the source row. The down event is dispatched before the
        // long click on the handle, so the list has seen the pointer's start when the drag begins.
        View v = row(rv, from);
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        // The target row is laid out only after the start point is read. Only its vertical centre
        // is used, as the end of the drag.
        View target = row(rv, to);
        float endY = target.getTop() + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.findViewById(handleId).performLongClick();
        // Twenty equal move steps, 20 ms apart. For example, going from y=100 to endY=500 moves 20
        // px per step, reaching 500 on step 20. The looper is idled after each step so the list
        // can react before the next move.
        for (int k = 1; k <= 20; k++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, y + (endY - y) * k / 20, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The finger is lifted at the target's centre 500 ms after the down, which ends the drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, endY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every text shown inside the tab bar, in the order texts() gives them.
     */
    static List<String> tabs(Activity a, int tabsId) {
        return texts(a.findViewById(tabsId));
    }

    /**
     * As TestSupport.startApp, keeping the home screen's controller: a screen opened over home
     * stops it, as Android does (its banners stop turning).
     */
    static ActivityController<MainActivity> home() {
        // Runs the splash screen and polls started intents until MainActivity's arrives. Any other
        // intents started meanwhile are consumed and dropped.
        TestSupport.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] i = new Intent[1];
        waitUntil("start of MainActivity", () -> {
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (s != null && s.getComponent().getClassName().equals(MainActivity.class.getName())) {
                i[0] = s;
            }
            return i[0] != null;
        });
        // Builds home from the splash screen's own intent, so its extras carry over. The test then
        // waits until the "精选" channel tab is shown, which means the channels have loaded.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i[0]).setup();
        waitUntil("home channels", () -> texts(c.get().getWindow().getDecorView()).contains("精选"));
        return c;
    }

    /** Taps a view on the home screen that opens another screen, and creates that screen over home. */
    static <T extends Activity> T openOver(ActivityController<MainActivity> home, View v, Class<T> cls) {
        // The click goes first so that the new screen's intent is queued. Home is then paused and
        // stopped before next() creates that screen, as Android stops an activity that is covered.
        v.performClick();
        home.pause().stop();
        return next(cls);
    }

    /**
     * Position 0 of the home feed is its header row, which holds the banner, the hot grid and the
     * shortcuts. It is returned laid out.
     */
    static View homeHeader(MainActivity main) {
        HomeChildFragment f = fragment(main, HomeChildFragment.class, -1);
        RecyclerView feed = ((SwipeRecyclerView) f.getView().findViewById(R.id.rv_list)).getRecyclerView();
        return row(feed, 0);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 3: banner, hot grid, the paged "you may like" feed and the four shortcuts. */
    @Test
    public void homeFeedShowsBannerHotAndPagedFeedAndOpensShortcuts() {
        // startApp keeps no controller, so home is not stopped when the taps below start other
        // screens.
        MainActivity main = startApp();
        HomeChildFragment home = fragment(main, HomeChildFragment.class, -1);
        SwipeRecyclerView feed = home.getView().findViewById(R.id.rv_list);
        RecyclerView rv = feed.getRecyclerView();
        // The first feed page holds 10 movies.
        waitUntil("feed page 1", () -> adapter(rv).getData().size() == 10);
        View header = row(rv, 0);
        RecyclerView hot = header.findViewById(R.id.rv_hot);
        waitUntil("hot grid", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 6);
        assertEquals(new HashSet<>(Arrays.asList("迷雾追踪", "长河落日", "星际归途", "周末大冒险", "小熊出发", "都市微光")),
                new HashSet<>(rowTexts(hot, R.id.tv_title)));

        // the feed pages on to the end of the list: 10 + 4 of the 14 movies, then no more requests
        rv.scrollBy(0, 100000);
        // The long scroll triggers load-more. The second page brings the remaining 4 of 14 and
        // marks the list as having no more.
        waitUntil("feed page 2", () -> adapter(rv).getData().size() == 14);
        assertTrue(feed.isNoMore());
        // 14 distinct names show that the second page repeats nothing from the first.
        assertEquals(14, new HashSet<>(names(adapter(rv).getData())).size());

        // taps: a feed card, a hot card, the banners (movie / web page), the shortcuts
        MovieEntity first = (MovieEntity) adapter(rv).getData().get(0);
        // The header sits at position 0, so data item 0 is the row at position 1.
        row(rv, 1).performClick();
        assertStarted(PlayActivity.class, first.getMovies_id());
        row(hot, 0).performClick();
        assertStarted(PlayActivity.class, ((MovieEntity) adapter(hot).getData().get(0)).getMovies_id());
        Banner<?, ?> banner = header.findViewById(R.id.banner);
        waitUntil("banner", () -> banner.getRealCount() == 3);
        // ViewPager2's first child is its internal RecyclerView, so banner pages can be laid out
        // and tapped as rows.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Lays the header out again after the feed was scrolled to its end, so the banner is
        // attached before its page is changed.
        row(rv, 0);
        // Jumps to banner page 1 without animation. That page is expected to open movie 1; page 2
        // is expected to open a web view screen.
        banner.setCurrentItem(1, false);
        row(pages, 1).performClick();
        assertStarted(PlayActivity.class, 1);
        row(rv, 0);
        banner.setCurrentItem(2, false);
        row(pages, 2).performClick();
        // The web screen's class is matched only by its name suffix, so started() takes any class
        // here.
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
        // Taps the "电视剧" tab by its text. Its page is the HomeItemFragment whose "channel_id" is
        // 1.
        findText(main.getWindow().getDecorView(), "电视剧").performClick();
        HomeItemFragment tv = fragment(main, HomeItemFragment.class, 1);
        RecyclerView hot = tv.getView().findViewById(R.id.rv_hot);
        RecyclerView newest = tv.getView().findViewById(R.id.rv_list);
        waitUntil("channel lists", () -> adapter(hot).getData().size() == 4 && adapter(newest).getData().size() == 4);
        HashSet<String> channel = new HashSet<>(Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信"));
        assertEquals(channel, new HashSet<>(rowTexts(newest, R.id.tv_title)));
        assertEquals(channel, new HashSet<>(rowTexts(hot, R.id.tv_title)));
        // Each section heading is the sibling view directly before its list in the same parent.
        ViewGroup lists = (ViewGroup) newest.getParent();
        assertTrue(texts(lists.getChildAt(lists.indexOfChild(newest) - 1)).contains("最新热播"));
        assertTrue(texts(lists.getChildAt(lists.indexOfChild(hot) - 1)).contains("热门推荐"));
        Banner<?, ?> banner = tv.getView().findViewById(R.id.banner);
        waitUntil("channel banner", () -> banner.getRealCount() == 1);
        // This channel's banner has a single real page. Tapping the page at the current item
        // should open movie 2.
        row((RecyclerView) banner.getViewPager2().getChildAt(0), banner.getCurrentItem()).performClick();
        assertStarted(PlayActivity.class, 2);

        // The first "more" link opens the "最近更新" list. Its rows must match the channel's newest
        // list in the same order, not just as a set.
        tv.getView().findViewById(R.id.tv_more_1).performClick();
        MovieListActivity newestList = next(MovieListActivity.class);
        assertTrue(texts(newestList.getWindow().getDecorView()).contains("最近更新"));
        RecyclerView list = ((SwipeRecyclerView) newestList.findViewById(R.id.rv_list)).getRecyclerView();
        waitUntil("newest list", () -> adapter(list).getData().size() == 4);
        assertEquals(names(adapter(newest).getData()), rowTexts(list, R.id.tv_title));
        row(list, 1).performClick();
        assertStarted(PlayActivity.class, ((MovieEntity) adapter(list).getData().get(1)).getMovies_id());

        // The second "more" link opens "精选热播". That list must match the hot list's order.
        tv.getView().findViewById(R.id.tv_more_2).performClick();
        MovieListActivity hotList = next(MovieListActivity.class);
        assertTrue(texts(hotList.getWindow().getDecorView()).contains("精选热播"));
        RecyclerView list2 = ((SwipeRecyclerView) hotList.findViewById(R.id.rv_list)).getRecyclerView();
        waitUntil("hot list", () -> adapter(list2).getData().size() == 4);
        assertEquals(names(adapter(hot).getData()), rowTexts(list2, R.id.tv_title));
    }

    /** Job 5: the channel tabs are reordered by drag (the first stays first), rebuilt, and kept. */
    @Test
    public void channelTabsReorderedAreRebuiltAndKept() {
        // Uses home() so that home can be stopped under the guide screen and later restarted to
        // receive the result.
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertEquals(Arrays.asList("精选", "电视剧", "电影", "综艺", "动漫"), tabs(main, R.id.tab_home));
        TypeGuideActivity guide = openOver(home, main.findViewById(R.id.iv_more), TypeGuideActivity.class);
        // Keeps the request that started the guide, so the guide's result can be delivered back to
        // home by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        RecyclerView rv = guide.findViewById(R.id.rv_type_guide);
        // Drags row 4 ("动漫") to row 0. The check shows "精选" staying first and the dragged channel
        // landing second.
        drag(rv, 4, 0, R.id.ll_type_guide_item);
        assertEquals(Arrays.asList("精选", "动漫", "电视剧", "电影", "综艺"), rowTexts(rv, R.id.tv_type_name));
        findText(guide.getWindow().getDecorView(), "完成").performClick();
        assertTrue(guide.isFinishing());
        // Home is restarted and started before the result is delivered, then resumed after it,
        // matching the order in which Android returns a result to a covered activity.
        home.restart().start();
        shadowOf(main).receiveResult(forResult.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        home.resume();
        waitUntil("tabs rebuilt", () -> tabs(main, R.id.tab_home).equals(Arrays.asList("精选", "动漫", "电视剧", "电影", "综艺")));
        waitUntil("动漫 page", () -> fragment(main, HomeItemFragment.class, 4) != null);

        // A second home, built from scratch, must show the order saved by the first.
        MainActivity again = home().get();
        waitUntil("order kept", () -> tabs(again, R.id.tab_home).equals(Arrays.asList("精选", "动漫", "电视剧", "电影", "综艺")));

        // An order saved before the server renamed a channel (same count, one name gone): the server's order shows.
        SPUtils.getInstance().put("channels", "[\"精选\",\"卡通\",\"电视剧\",\"电影\",\"综艺\"]");
        try {
            // (Home is shown once its tabs are built: the stand-in tab bar, laid out empty, re-posts itself forever.)
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent start = started();
            assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
            // Built step by step instead of setup(): visible() is held back until the tab bar's
            // adapter reports 5 tabs.
            ActivityController<MainActivity> renamed = Robolectric.buildActivity(MainActivity.class, start).create().start().postCreate(null).resume();
            ScrollIndicatorView bar = renamed.get().findViewById(R.id.tab_home);
            waitUntil("home tabs", () -> bar.getIndicatorAdapter() != null && bar.getIndicatorAdapter().getCount() == 5);
            renamed.visible();
            assertEquals(Arrays.asList("精选", "电视剧", "电影", "综艺", "动漫"), tabs(renamed.get(), R.id.tab_home));
        } finally {
            // Removes the saved order, so later tests start without one.
            SPUtils.getInstance().remove("channels");
        }
    }

    /** Job 6: the last-watched banner resumes the saved episode on its saved source. */
    @Test
    public void lastWatchedBannerResumesEpisodeOnItsSource() {
        // Brings up the server and the app once, then stops home, so the login and API calls below
        // run against a live server.
        home().pause().stop();
        TestSupport.login("13800110006");
        HttpService api = RetrofitManager.getInstance().create(HttpService.class);
        // Takes the second episode (index 1). The call's last two arguments are the movie 3 and
        // source 2 that the resume intent is checked for below.
        EpisodesEntity second = api.getMoviesPlayersEpisodes(1, 50, 3, 2).blockingFirst().getData().getList().get(1);
        EpisodesEntity h = api.createUserHistory(second.getEpisodes_id(), 3, 2).blockingFirst().getData();
        // A watch time of 95 seconds is what the banner shows as 01:35 (1 × 60 + 35).
        api.updateUserHistory(h.getUser_history_id(), 95, 95, 0).blockingFirst();

        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        TextView banner = main.findViewById(R.id.ll_history).findViewById(R.id.tv_title);
        // shown for 5 s of real time (slow test runs may see it hidden again before the tap)
        waitUntil("banner", () -> banner.getText().toString().startsWith("上次观看 迷雾追踪 第2集 观看至01:35"));
        // Tapping continue hides the banner and starts the player at the saved point.
        main.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_history).getVisibility());
        Intent resume = started();
        assertEquals(2, resume.getIntExtra("players_id", 0));
        assertEquals(95L, resume.getLongExtra("watch_time", 0));
        assertEquals(PlayActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(3, resume.getIntExtra("movies_id", 0));
        assertEquals(second.getEpisodes_id(), resume.getIntExtra("episodes_id", 0));
        // The player loads the saved source's episodes, not the first source's.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, resume).setup().get();
        waitUntil("saved source's episodes", () -> PlayManager.getInstance().getEpisodesList() != null
                && PlayManager.getInstance().getEpisodesList().stream().anyMatch(e -> e.getEpisodes_id() == second.getEpisodes_id()));
        play.finish();
    }

    /** Job 7: the film library filters by channel, region, genre, year and sort. */
    @Test
    public void filmLibraryFiltersByChannelRegionGenreYearAndSort() {
        ActivityController<MainActivity> home = home();
        // Opens the film library from the home header's shortcut, with home stopped beneath it.
        FilmStoreActivity store = openOver(home, homeHeader(home.get()).findViewById(R.id.ll_movie_base), FilmStoreActivity.class);
        RecyclerView grid = ((SwipeRecyclerView) store.findViewById(R.id.rv_list)).getRecyclerView();
        // The library opens on the "电视剧" channel, with 4 films.
        waitUntil("电视剧 films", () -> adapter(grid).getData().size() == 4);
        View header = row(grid, 0);
        // The grid's header row holds two filter lists. The second has rows 0 to 3 for region,
        // genre, year and sort, and each of those rows holds its own nested list of options.
        RecyclerView channels = header.findViewById(R.id.rv_filter);
        RecyclerView options = header.findViewById(R.id.rv_filter2);
        assertEquals(Arrays.asList("电视剧", "电影", "综艺", "动漫", "纪录片"), rowTexts(channels, R.id.tv_text));

        // Each option tap is followed by a wait for the filtered grid. Each "全部" option brings
        // back all 4 films.
        tap((RecyclerView) row(options, 0).findViewById(R.id.rv_list), "香港");
        waitUntil("香港", () -> names(adapter(grid).getData()).equals(Arrays.asList("春日来信")));
        tap((RecyclerView) row(options, 0).findViewById(R.id.rv_list), "全部地区");
        waitUntil("全部地区", () -> adapter(grid).getData().size() == 4);
        tap((RecyclerView) row(options, 1).findViewById(R.id.rv_list), "悬疑");
        waitUntil("悬疑", () -> names(adapter(grid).getData()).equals(Arrays.asList("迷雾追踪")));
        tap((RecyclerView) row(options, 1).findViewById(R.id.rv_list), "全部类型");
        waitUntil("全部类型", () -> adapter(grid).getData().size() == 4);
        tap((RecyclerView) row(options, 2).findViewById(R.id.rv_list), "2023");
        waitUntil("2023", () -> names(adapter(grid).getData()).equals(Arrays.asList("都市微光")));
        tap((RecyclerView) row(options, 2).findViewById(R.id.rv_list), "全部年代");
        waitUntil("全部年代", () -> adapter(grid).getData().size() == 4);
        // The seed's play order is its collect order too: wait for this tap's own reply (a new list).
        List<?> byPlays = adapter(grid).getData();
        // The check compares list identity: the adapter's list must be a new object, not the one
        // captured before the tap.
        tap((RecyclerView) row(options, 3).findViewById(R.id.rv_list), "最多收藏");
        waitUntil("by collects", () -> adapter(grid).getData() != byPlays
                && names(adapter(grid).getData()).equals(Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信")));

        // another channel: its own options, reset to "all"
        tap(channels, "电影");
        // Switching channel loads that channel's 3 films. Its region options start from "全部地区"
        // again.
        waitUntil("电影 films", () -> new HashSet<>(names(adapter(grid).getData())).equals(new HashSet<>(Arrays.asList("星际归途", "午夜列车", "笑傲人生"))));
        assertEquals(Arrays.asList("全部地区", "大陆", "香港", "美国"), rowTexts((RecyclerView) row(options, 0).findViewById(R.id.rv_list), R.id.tv_text));
        tap((RecyclerView) row(options, 1).findViewById(R.id.rv_list), "喜剧");
        waitUntil("喜剧", () -> names(adapter(grid).getData()).equals(Arrays.asList("笑傲人生")));
        // Position 0 is the header, so grid row 1 is the first film, which should open movie 7.
        row(grid, 1).performClick();
        assertStarted(PlayActivity.class, 7);
    }

    /** Job 8: rankings per channel, cycling day, week and month. */
    @Test
    public void rankingsPerChannelCycleDayWeekMonth() {
        ActivityController<MainActivity> home = home();
        RankActivity rank = openOver(home, homeHeader(home.get()).findViewById(R.id.ll_rank), RankActivity.class);
        waitUntil("rank tabs", () -> tabs(rank, R.id.tab_rank).equals(Arrays.asList("电视剧", "电影", "综艺", "动漫")));
        // The ranking page for channel 1.
        RecyclerView tv = fragment(rank, RankFragment.class, 1).getView().findViewById(R.id.rv_list);
        List<String> day = Arrays.asList("迷雾追踪", "长河落日", "都市微光", "春日来信");
        waitUntil("day ranking", () -> names(adapter(tv).getData()).equals(day));
        // The rank numbers shown are 1 to 4, in list order.
        assertEquals(Arrays.asList("1", "2", "3", "4"), rowTexts(tv, R.id.tv_rank));
        // Each click on the period switch moves day to week, week to month, then month back to
        // day. Each row holds the expected label, then the four names expected in that order.
        String[][] cycle = {{"周排行", "迷雾追踪", "都市微光", "长河落日", "春日来信"},
                {"月排行", "春日来信", "长河落日", "都市微光", "迷雾追踪"}, {"日排行", "迷雾追踪", "长河落日", "都市微光", "春日来信"}};
        for (String[] c : cycle) {
            rank.findViewById(R.id.ll_ranck).performClick();
            // The label changes at once on the click; the list is then polled until it matches.
            assertEquals(c[0], ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString());
            // subList(1, 5) drops the label and keeps the four names.
            List<String> expected = Arrays.asList(c).subList(1, 5);
            waitUntil(c[0], () -> names(adapter(tv).getData()).equals(expected));
        }
        findText(rank.getWindow().getDecorView(), "电影").performClick();
        RecyclerView film = fragment(rank, RankFragment.class, 2).getView().findViewById(R.id.rv_list);
        waitUntil("电影 ranking", () -> names(adapter(film).getData()).equals(Arrays.asList("星际归途", "午夜列车", "笑傲人生")));
        // The ranking list has no header, so row 0 is the top film, which should open movie 5.
        row(film, 0).performClick();
        assertStarted(PlayActivity.class, 5);
    }

    /** Job 9: the week strip shows this week's dates with today marked; each day lists its plan. */
    @Test
    public void scheduleShowsThisWeekAndEachDaysPlan() {
        ActivityController<MainActivity> home = home();
        ScheduleActivity schedule = openOver(home, homeHeader(home.get()).findViewById(R.id.ll_time), ScheduleActivity.class);
        RecyclerView strip = schedule.findViewById(R.id.rv_date);
        // DAY_OF_WEEK counts Sunday as 1, so today is 0 on Sunday through 6 on Saturday. The strip
        // runs from Sunday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        List<String> expected = new ArrayList<>();
        for (int col = 0; col < 7; col++) {
            Calendar c = Calendar.getInstance();
            // Each column's date is today's date shifted by the column's distance from today. On a
            // Wednesday (today 3), column 0 is three days back and column 3 shows "今".
            c.add(Calendar.DAY_OF_MONTH, col - today);
            expected.add(col == today ? "今" : String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        }
        assertEquals(expected, rowTexts(strip, R.id.tv_date));
        assertEquals(Arrays.asList("日", "一", "二", "三", "四", "五", "六"), rowTexts(strip, R.id.tv_week));

        // The plan and movie ids are indexed by strip column, so plan[today] is today's single
        // entry.
        String[] plan = {"小熊出发", "长河落日", "迷雾追踪", "小熊出发", "长河落日", "迷雾追踪", "周末大冒险"};
        int[] ids = {10, 1, 3, 10, 1, 3, 8};
        RecyclerView list = ((SwipeRecyclerView) schedule.findViewById(R.id.rv_list)).getRecyclerView();
        waitUntil("today's plan", () -> adapter(list).getData().size() == 1);
        assertEquals(Arrays.asList(plan[today]), rowTexts(list, R.id.tv_title));
        // Wraps Saturday (6) to Sunday (0), so the next day is always a column on the same strip.
        int other = (today + 1) % 7;
        row(strip, other).performClick();
        waitUntil("next day's plan", () -> rowTexts(list, R.id.tv_title).equals(Arrays.asList(plan[other])));
        // The tapped day's single row should open the movie listed for that column.
        row(list, 0).performClick();
        assertStarted(PlayActivity.class, ids[other]);
    }

    static SearchActivity openSearch(ActivityController<MainActivity> home) {
        // Opens search from home's search box, with home stopped beneath it.
        return openOver(home, home.get().findViewById(R.id.ll_search_container), SearchActivity.class);
    }

    static SwipeRecyclerView resultList(SearchResultActivity result, int channelId) {
        // Polls until the result screen has a MovieListFragment for this channel with its view
        // created, then returns that page's list.
        waitUntil("results of channel " + channelId, () -> {
            MovieListFragment f = fragment(result, MovieListFragment.class, channelId);
            return f != null && f.getView() != null;
        });
        return fragment(result, MovieListFragment.class, channelId).getView().findViewById(R.id.rv_list);
    }

    /** Job 26: suggestions while typing, history kept and cleared, recommendations, hot lists, results per channel. */
    @Test
    public void searchSuggestsKeepsHistoryAndShowsResultsPerChannel() {
        TestSupport.startServer();
        TestSupport.login("13800110026");
        ActivityController<MainActivity> main = home();
        SearchActivity search = openSearch(main);
        RecyclerView recommend = search.findViewById(R.id.rv_recommend);
        RecyclerView hot = search.findViewById(R.id.rv_record);
        // Search shows 6 recommendations and 2 hot lists, titled "热搜" and "电视".
        waitUntil("recommendations and hot lists", () -> adapter(recommend).getData().size() == 6 && adapter(hot).getData().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("热搜", "电视")), new HashSet<>(rowTexts(hot, R.id.tv_title)));
        // Tapping tv_change, then recommendation row 0, should open the results screen.
        search.findViewById(R.id.tv_change).performClick();
        row(recommend, 0).performClick();
        assertStarted(SearchResultActivity.class, 0);
        // Each hot list row holds its own nested list of movies. Tapping the first movie searches
        // for its name as "keyword".
        RecyclerView hotRows = row(hot, 0).findViewById(R.id.rv_list);
        String hotName = ((MovieEntity) adapter(hotRows).getData().get(0)).getMovies_name();
        row(hotRows, 0).performClick();
        assertEquals(hotName, started().getStringExtra("keyword"));

        EditText box = search.findViewById(R.id.et_search);
        RecyclerView suggestions = search.findViewById(R.id.rv_keyword);
        // Typing shows matching suggestions and turns the button's text to "搜索".
        box.setText("迷雾");
        waitUntil("suggestions", () -> suggestions.isShown() && names(adapter(suggestions).getData()).equals(Arrays.asList("迷雾追踪")));
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tv_search)).getText().toString());
        // Tapping a suggestion hides the list, adds the name to the search history and opens the
        // results.
        row(suggestions, 0).performClick();
        assertFalse(suggestions.isShown());
        assertEquals(Arrays.asList("迷雾追踪"), rowTexts((RecyclerView) search.findViewById(R.id.rv_histoty), R.id.tv_title));
        SearchResultActivity result = next(SearchResultActivity.class);
        waitUntil("channel tabs", () -> tabs(result, R.id.tab_search_result).equals(Arrays.asList("全部", "电视剧", "电影", "综艺", "动漫")));
        RecyclerView all = resultList(result, 0).getRecyclerView();
        waitUntil("全部", () -> names(adapter(all).getData()).equals(Arrays.asList("迷雾追踪")));
        findText(result.getWindow().getDecorView(), "电影").performClick();
        SwipeRecyclerView films = resultList(result, 2);
        // The "电影" channel has no match, so its page shows the "暂无数据" empty view.
        waitUntil("电影: nothing", () -> texts(films).contains("暂无数据"));
        row(all, 0).performClick();
        assertStarted(PlayActivity.class, 3);

        // history kept on the server; an empty box searches nothing and cancels; clearing
        main.restart().start().resume();
        SearchActivity again = openSearch(main);
        RecyclerView history = again.findViewById(R.id.rv_histoty);
        waitUntil("kept history", () -> rowTexts(history, R.id.tv_title).equals(Arrays.asList("迷雾追踪")));
        EditText box2 = again.findViewById(R.id.et_search);
        TextView button = again.findViewById(R.id.tv_search);
        // Typing and then clearing the box turns the button back to "取消" and hides the
        // suggestions.
        box2.setText("长");
        box2.setText("");
        assertEquals("取消", button.getText().toString());
        assertFalse(again.findViewById(R.id.rv_keyword).isShown());
        // A search from the keyboard with an empty box starts nothing, so the queue of started
        // screens stays empty.
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clearing is checked in two places: the toast and empty list here, and the server's
        // search log just after.
        again.findViewById(R.id.iv_delete).performClick();
        waitUntil("cleared", () -> "清空成功".equals(ShadowToast.getTextOfLatestToast()) && adapter(history).getData().isEmpty());
        assertTrue(RetrofitManager.getInstance().create(HttpService.class).getSearchLog().blockingFirst().getData().getList().isEmpty());
        // With the box empty the button reads "取消", and tapping it finishes search.
        button.performClick();
        assertTrue(again.isFinishing());
    }

    /** Job 27: from search results with nothing found, ask for the movie (login first). */
    @Test
    public void askForMissingMovieFromSearchResults() {
        ActivityController<MainActivity> main = home();
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("无名之片");
        // Searching a title that the seed data lacks gives results with nothing in them.
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = next(SearchResultActivity.class);
        SwipeRecyclerView all = resultList(result, 0);
        waitUntil("nothing found", () -> texts(all).contains("暂无数据"));
        // The bottom bar of the empty results opens the ask-for-a-movie form.
        result.findViewById(R.id.ll_bottom).performClick();
        AskMovieActivity ask = next(AskMovieActivity.class);
        // Submitting with no name is refused with a toast.
        ask.findViewById(R.id.tv_ask_submit).performClick();
        assertEquals("请输入影片名称", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_ask_name)).setText("无名之片");
        ((EditText) ask.findViewById(R.id.et_ask_keywords)).setText("2025 悬疑");
        ask.findViewById(R.id.tv_ask_submit).performClick();
        // A filled-in form sent while logged out starts the login screen instead.
        assertStarted(LoginActivity.class, 0);
        TestSupport.login("13800110027");
        // After logging in, the same submit sends the request, shows the success toast and
        // finishes the form.
        ask.findViewById(R.id.tv_ask_submit).performClick();
        waitUntil("sent", ask::isFinishing);
        assertEquals("求片成功，上架后会通知你", ShadowToast.getTextOfLatestToast());
    }

    /** Paging: a full page asks for the next; a short or empty page ends it; an empty first page shows the empty view. */
    @Test
    public void pagingStopsWhenAPageComesBackShortOrEmpty() {
        TestSupport.startServer();
        String[] keywords = {",", "配音"};   // 10 results (a full page, then an empty one), 3 results (one short page)
        int[] counts = {10, 3};
        for (int k = 0; k < 2; k++) {
            SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                    new Intent().putExtra("keyword", keywords[k])).setup().get();
            SwipeRecyclerView swipe = resultList(result, 0);
            RecyclerView all = swipe.getRecyclerView();
            int count = counts[k];
            waitUntil("page 1", () -> adapter(all).getData().size() == count);
            // A page of 10 is full, so more may follow. A page of 3 is short, so the list ends at
            // once.
            assertEquals(count < 10, swipe.isNoMore());
            // For the first keyword, this scroll asks for page 2, which comes back empty and ends
            // the list.
            all.scrollBy(0, 100000);
            waitUntil("end of list", swipe::isNoMore);
            // A second scroll past the end must start no further loading: the count stays the
            // same.
            all.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, adapter(all).getData().size());
            // The empty view is shown only when the first page is empty, so it must not appear
            // here.
            assertFalse(texts(swipe).contains("暂无数据"));
        }
    }
}
