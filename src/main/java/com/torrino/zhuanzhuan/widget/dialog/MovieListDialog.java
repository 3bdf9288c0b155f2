/*
 * Bottom-anchored dialog for picking movies from two lists: the user's watched titles and keyword
 * search results, with a suggestion list fed by the search field as the user types. Both movie
 * lists share one selection store, movieEntities. Each loaded page marks its items selected when
 * their id is already stored, and every tap goes through notifyListChanged, which toggles the
 * movie and then redraws both movie adapters and the count label. A ViewSwitcher shows one panel
 * at a time as focus, search and cancel change. The confirm view hands the store to the callback
 * and closes the dialog.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.leibown.library.SwitcherHelper;
import com.leibown.library.ViewSwitcher;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatLinearLayout;

public class MovieListDialog extends Dialog implements MovieListAdapter.OnCoverItem, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    @BindView(R.id.ll_search_container)
    SkinCompatLinearLayout llSearchContainer;
    @BindView(R.id.rv_keyword)
    RecyclerView rvKeyword;
    @BindView(R.id.rv_movies)
    SwipeRecyclerView rvMovies;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.view_switcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_size)
    TextView tvSize;

    /**
     * Selected movies. When a list is passed to the constructor, that same list object is kept and
     * changed in place, and it is what the confirm view hands back.
     */
    private List<MovieEntity> movieEntities;
    /**
     * When true, each tap clears the previous selection first, so the store holds at most one
     * movie after the call.
     */
    private boolean isOnlyOne = false;
    /**
     * The watched list and the search results keep separate page counters, so paging one list does
     * not move the other.
     */
    private int zhuiPage = 1;
    private int page = 1;
    /**
     * Search term reused for every results page; only search sets it.
     */
    private String keyword = "";

    private MovieListAdapter zhuiListAdapter;
    private MovieListAdapter movieListAdapter;
    private BaseQuickAdapter<MovieEntity, BaseViewHolder> keywordsAdapter;
    private CallBack<List<MovieEntity>> callBack;
    private SwitcherHelper switcherHelper;
    private BaseActivity context;

    public MovieListDialog(@NonNull BaseActivity context, List<MovieEntity> list) {
        super(context, R.style.CustomStyle);
        this.context = context;
        this.movieEntities = list == null ? new ArrayList<MovieEntity>() : list;
    }

    public MovieListDialog(@NonNull BaseActivity context, boolean isOnlyOne) {
        super(context, R.style.CustomStyle);
        this.context = context;
        this.isOnlyOne = isOnlyOne;
        this.movieEntities = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_movie_list);
        ButterKnife.bind(this);
        switcherHelper = viewSwitcher.getSwitcherHelper();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        // The window neither resizes nor pans when the keyboard opens, so the bottom-anchored
        // dialog stays where it is.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows panel 0 and the cancel view. Losing focus changes nothing here; the
                // cancel tap is what switches back.
                if (hasFocus) {
                    switcherHelper.showAt(0);
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a search. Returning
                // false leaves the default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etContent.getText().toString())) {
                        search(etContent.getText().toString());
                    }
                }
                return false;
            }
        });


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit fetches suggestions, including the setText made when a suggestion is
                // tapped.
                requestKeywords(s.toString());
            }
        });
        // The watched list starts loading now; search results load only after a search.
        initZhuiList();
        initMovieList();
        initKeywordList();
        // Called with null only to redraw the adapters and show the starting count, e.g. 3/100 for
        // a three-movie list.
        notifyListChanged(null);
    }

    private void search(String s) {
        // Shows panel 2 and restarts paging at page 1 for the new term. The refresh flag is true,
        // as in onReRequest, whereas pull-to-refresh and load-more pass false.
        switcherHelper.showAt(2);
        keyword = s;
        page = 1;
        requestMoviesData(true);
    }

    private void initKeywordList() {
        rvKeyword.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts with no data; rows arrive through setNewData in requestKeywords.
        keywordsAdapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_movie_list_keyword) {

            @Override
            protected void convert(BaseViewHolder helper, MovieEntity item) {
                helper.setText(R.id.tv_title, item.getMovies_name());
            }
        };
        keywordsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieEntity item = (MovieEntity) adapter.getItem(position);
                // Setting the text also fires the TextWatcher, so one more suggestion request
                // follows. Focus is cleared before the search runs.
                etContent.setText(item.getMovies_name());
                etContent.clearFocus();
                search(item.getMovies_name());
            }
        });
        rvKeyword.setAdapter(keywordsAdapter);
    }

    private void requestKeywords(String s) {
        // Suggestions are the first page of 10 matches, and each answer replaces the adapter's
        // data.
        RetrofitManager.getInstance().create(HttpService.class).getSearchMoviesList(1, 10, s, 0)
                .compose(new HttpTransformer<ListRoot<MovieEntity>>(context))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>() {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> value) {
                        keywordsAdapter.setNewData(value.getData().getList());
                    }
                });
    }

    private void initMovieList() {
        rvMovies.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        movieListAdapter = new MovieListAdapter();
        movieListAdapter.setOnCoverItem(this);
        movieListAdapter.setOnItemClickListener(this);
        rvMovies.getRecyclerView().setAdapter(movieListAdapter);
        rvMovies.setOnLoadListener(new OnSimpleLoadListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts results paging at page 1.
                page = 1;
                requestMoviesData(false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before requesting. Pages hold HttpObserver.PAGE_SIZE items.
                page++;
                requestMoviesData(false);
            }

            @Override
            protected void onReRequest() {
                page = 1;
                requestMoviesData(true);
            }
        });
    }

    private void initZhuiList() {
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        zhuiListAdapter = new MovieListAdapter();
        zhuiListAdapter.setOnCoverItem(this);
        zhuiListAdapter.setOnItemClickListener(this);
        rvList.getRecyclerView().setAdapter(zhuiListAdapter);
        rvList.setOnLoadListener(new OnSimpleLoadListener() {

            @Override
            public void onRefresh() {
                zhuiPage = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                zhuiPage++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // A retry restarts the watched list from page 1 through loadData.
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        zhuiPage = 1;
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        // Fetches one page of the current user's watched titles at zhuiPage.
        RetrofitManager.getInstance().create(HttpService.class).getUserWatching(zhuiPage, HttpObserver.PAGE_SIZE, UserManager.get().getUserId())
                .compose(new HttpTransformer<ListRoot<MovieEntity>>(context))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(isRefresh, zhuiPage, rvList, zhuiListAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> value) throws Exception {
                        List<MovieEntity> list = value.getData().getList();
                        // Each page is marked against the store by id before display, so a movie
                        // chosen earlier shows checked even though the page brings new objects.
                        // Example: the store holds id 7, so the incoming entity with id 7 gets
                        // selected=true.
                        for (MovieEntity m : list) {
                            m.setSelected(indexOf(m) != -1);
                        }
                        return list;
                    }
                });
    }

    private void requestMoviesData(final boolean isRefresh) {
        RetrofitManager.getInstance().create(HttpService.class).getSearchMoviesList(page, HttpObserver.PAGE_SIZE, keyword, 0)
                .compose(new HttpTransformer<ListRoot<MovieEntity>>(context))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(isRefresh, page, rvMovies, movieListAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> value) throws Exception {
                        List<MovieEntity> list = value.getData().getList();
                        // Same marking as the watched list, applied to search results.
                        for (MovieEntity m : list) {
                            m.setSelected(indexOf(m) != -1);
                        }
                        return list;
                    }
                });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_size})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel returns to panel 1, hides itself, drops focus and closes the keyboard.
                switcherHelper.showAt(1);
                tvCancel.setVisibility(View.GONE);
                etContent.clearFocus();
                DisplayUtil.hideKeyboard(etContent, context);
                break;
            case R.id.tv_size:
                if (callBack != null) {
                    // The callback receives the store itself, then the dialog closes; with no
                    // callback set, the tap only closes it.
                    callBack.onCallBack(movieEntities);
                }
                dismiss();
                break;
        }
    }

    public void setCallBack(CallBack<List<MovieEntity>> callBack) {
        this.callBack = callBack;
    }

    private void notifyListChanged(MovieEntity movieEntity) {
        // At 100 or more entries, a call that would add returns here before anything is added or
        // redrawn; tapping a selected movie still removes it.
        if(movieEntities.size()>=100 && (movieEntity == null || indexOf(movieEntity) == -1)){
            return;
        }
        if (isOnlyOne && !movieEntities.isEmpty()) {
            for (MovieEntity movie : movieEntities) {
                movie.setSelected(false);
            }
            movieEntities.clear();
        }
        if (movieEntity != null) {
            // Toggles by id. A stored match is removed, and both the stored and the tapped object
            // are unmarked, since they can be different instances from different pages. Otherwise
            // the movie is added and marked.
            int index = indexOf(movieEntity);
            if (index != -1) {
                movieEntities.remove(index).setSelected(false);
                movieEntity.setSelected(false);
            } else {
                movieEntities.add(movieEntity);
                movieEntity.setSelected(true);
            }
        }
        // Both adapters are redrawn because the same movie can appear in the watched list and in
        // the search results.
        movieListAdapter.notifyDataSetChanged();
        zhuiListAdapter.notifyDataSetChanged();
        // The label shows the stored count over the fixed cap, e.g. 4/100.
        tvSize.setText("确定(" + movieEntities.size() + "/" + 100 + ")");
    }

    /**
     * Registered as OnCoverItem on both movie adapters. For a row it hides the play view, shows
     * the container and the checkbox, and sets the checkbox from the entity's selected flag.
     */
    @Override
    public void onConvert(BaseViewHolder helper, MovieEntity item) {
        helper.setVisible(R.id.tv_play_now, false);
        helper.setVisible(R.id.rl_container, true);
        helper.setVisible(R.id.checkbox, true);
        ((CheckBox) helper.getView(R.id.checkbox)).setChecked(item.isSelected());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps from either movie list arrive here, since the dialog is the item listener of both
        // adapters.
        MovieEntity item = (MovieEntity) adapter.getItem(position);
        notifyListChanged(item);
    }

    /**
     * Linear scan comparing movie ids, not object identity; returns -1 when the movie is not
     * stored.
     */
    public int indexOf(MovieEntity movieEntity) {
        for (int i = 0; i < movieEntities.size(); i++) {
            if (movieEntities.get(i).getMovies_id() == movieEntity.getMovies_id()) {
                return i;
            }
        }
        return -1;
    }
}
