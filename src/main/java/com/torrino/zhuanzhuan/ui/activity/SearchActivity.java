/*
 * Search screen that shows past searches, recommended keywords and two ranked hot lists, suggests
 * titles while the user types, and passes the chosen keyword to the search result screen.
 * initViews builds the lists and wires the search box, and loadData then fills history,
 * recommendations and the hot sections from the server. Each text change calls requestKeywords,
 * whose replies fill the suggestion list only if they still match the box. Submitting from the
 * keyboard, the search button or a suggestion goes through search(), which moves the keyword to
 * the front of the local history before opening the result screen.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.SearchMovieEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.List;

public class SearchActivity extends HDBaseActivity {

    @BindView(R.id.rv_histoty)
    RecyclerView rvHistoty;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_keyword)
    RecyclerView rvKeyword;

    /**
     * Two-column grid of recent keywords; search() and cleatHistory() edit its backing list in
     * place.
     */
    private BaseQuickAdapter<SimpleEntity, BaseViewHolder> historyAdapter;

    private BaseQuickAdapter<SimpleEntity, BaseViewHolder> recommendAdapter;

    /**
     * One row per hot section; convert builds each row's own nested ranked list.
     */
    private BaseQuickAdapter<SearchMovieEntity, BaseViewHolder> hotSearchAdatper;

    /**
     * Suggestion list under the search box; initKeywordList creates it and requestKeywords refills
     * it.
     */
    private BaseQuickAdapter<MovieEntity, BaseViewHolder> keywordsAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        hideActionBar();
        showStatusBar();
        rvHistoty.setNestedScrollingEnabled(false);
        rvHistoty.setLayoutManager(new GridLayoutManager(this, 2));
        historyAdapter = new BaseQuickAdapter<SimpleEntity, BaseViewHolder>(R.layout.layout_single_text) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleEntity item) {
                helper.setText(R.id.tv_title, item.getKeywords());
            }
        };
        rvHistoty.setAdapter(historyAdapter);

        rvRecommend.setNestedScrollingEnabled(false);
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        recommendAdapter = new BaseQuickAdapter<SimpleEntity, BaseViewHolder>(R.layout.layout_single_text) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleEntity item) {
                helper.setText(R.id.tv_title, item.getKeywords());
            }
        };
        rvRecommend.setAdapter(recommendAdapter);

        // One listener serves both grids. A tapped keyword goes straight to the result screen
        // without passing through search(), so the history order does not change.
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SimpleEntity simpleEntity = (SimpleEntity) adapter.getItem(position);
                ActivityJumpManager.startSearchResultActivity(SearchActivity.this, simpleEntity.getKeywords());
            }
        };
        historyAdapter.setOnItemClickListener(itemClickListener);
        recommendAdapter.setOnItemClickListener(itemClickListener);

        // Hot sections sit side by side in a horizontal strip, while each section's own list is
        // vertical.
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(this);
        recordLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecord.setNestedScrollingEnabled(false);
        rvRecord.setLayoutManager(recordLayoutManager);
        hotSearchAdatper = new BaseQuickAdapter<SearchMovieEntity, BaseViewHolder>(R.layout.layout_search_record) {
            @Override
            protected void convert(BaseViewHolder helper, SearchMovieEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // The inner list and its adapter are rebuilt each time a section row is bound, so
                // a recycled row always shows the list of the section now bound to it.
                RecyclerView rvList = helper.getView(R.id.rv_list);
                rvList.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                BaseQuickAdapter<MovieEntity, BaseViewHolder> adapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_search_record_item, item.getList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, MovieEntity item) {
                        // The first three positions each get their own colour, and every later
                        // position shares a fourth.
                        if (helper.getLayoutPosition() == 0) {
                            helper.setTextColor(R.id.tv_index, Color.parseColor("#FFFF2C2C"));
                        } else if (helper.getLayoutPosition() == 1) {
                            helper.setTextColor(R.id.tv_index, Color.parseColor("#FFF78614"));
                        } else if (helper.getLayoutPosition() == 2) {
                            helper.setTextColor(R.id.tv_index, Color.parseColor("#FFF9BC0D"));
                        } else {
                            helper.setTextColor(R.id.tv_index, Color.parseColor("#FFAAAAAA"));
                        }
                        // Ranks are one-based, so position 0 shows 1 and position 3 shows 4.
                        helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
                        helper.setText(R.id.tv_title, item.getMovies_name());
                        // The icon alternates with position parity: even positions get icon_down
                        // and odd get icon_up, so the item showing 4 gets icon_up.
                        helper.setImageResource(R.id.iv_icon, helper.getLayoutPosition() % 2 == 0 ? R.drawable.icon_down : R.drawable.icon_up);
                    }
                };
                rvList.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MovieEntity movieEntity = (MovieEntity) adapter.getItem(position);
                        // A tapped ranked title is searched by its movie name, again without
                        // entering the history.
                        ActivityJumpManager.startSearchResultActivity(SearchActivity.this, movieEntity.getMovies_name());
                    }
                });
                rvList.setNestedScrollingEnabled(false);
            }
        };
        rvRecord.setAdapter(hotSearchAdatper);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text submits. Returning false
                // leaves the action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        search();
                    }
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right-hand label reads as cancel while the box is empty and as search
                // otherwise. onClick tells the two apart by comparing against this same cancel
                // string, so the two literals must stay identical.
                if (s.toString().length() == 0) {
                    tvSearch.setText("取消");
                    rvKeyword.setVisibility(View.GONE);
                } else {
                    tvSearch.setText("搜索");
                    rvKeyword.setVisibility(View.VISIBLE);
                }
                // A request goes out on every change, including for an empty string. Replies can
                // come back in any order, and requestKeywords discards any that no longer match
                // the box.
                requestKeywords(s.toString());
            }
        });

        // Creates keywordsAdapter, which replies started by the text watcher write into.
        initKeywordList();
    }

    @Override
    protected void loadData() {
        // Four independent requests. Each success callback fills only its own list.
        RetrofitManager.getInstance().create(HttpService.class).getSearchLog()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                        // History goes through setSearchHistory so the ten-entry cap applies to
                        // the server's list too.
                        setSearchHistory(root.getData().getList());
                    }
                });

        RetrofitManager.getInstance().create(HttpService.class).getSearchRecommend()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                        recommendAdapter.setNewData(root.getData().getList());
                    }
                });

        RetrofitManager.getInstance().create(HttpService.class).getHotSearchList()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> root) {
                        // The two hot sections are appended rather than set, so they appear in the
                        // order their replies are handled.
                        hotSearchAdatper.addData(new SearchMovieEntity("热搜", root.getData().getList()));
                    }
                });

        RetrofitManager.getInstance().create(HttpService.class).getHotSearchTvList()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> root) {
                        hotSearchAdatper.addData(new SearchMovieEntity("电视", root.getData().getList()));
                    }
                });
    }

    /**
     * Asks the server's movie search for titles matching the given text and shows them as
     * suggestions. The text is captured so the reply can be checked against the box.
     */
    private void requestKeywords(String keywods) {
        RetrofitManager.getInstance().create(HttpService.class)
                .getSearchMoviesList(1, 10, keywods, 0)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>() {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> root) {
                        // A reply for text the box no longer holds is dropped.
                        if (!TextUtils.equals(keywods, etSearch.getText().toString())) {
                            return;
                        }
                        keywordsAdapter.setNewData(root.getData().getList());
                    }
                });
    }

    /**
     * Sets up the suggestion list. Tapping a suggestion puts its title in the box and runs a full
     * search.
     */
    private void initKeywordList() {
        rvKeyword.setLayoutManager(new LinearLayoutManager(this));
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
                // Setting the text fires afterTextChanged, which shows the suggestion list again
                // and sends another keyword request. search() is called after it so that hiding
                // the list happens last.
                etSearch.setText(item.getMovies_name());
                etSearch.clearFocus();
                search();
            }
        });
        rvKeyword.setAdapter(keywordsAdapter);

        // The background is chosen once here from the current skin flag.
        if (SkinUtils.isDefaultSkin) {
            rvKeyword.setBackgroundResource(R.color.bg_activity);
        } else {
            rvKeyword.setBackgroundResource(R.color.bg_activity_night);
        }
    }

    @OnClick({R.id.tv_change, R.id.tv_search, R.id.iv_delete})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // The change button refetches recommendations and replaces the whole grid with the
                // new batch.
                RetrofitManager.getInstance().create(HttpService.class).getSearchRecommend()
                        .compose(new HttpTransformer<>(this))
                        .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                            @Override
                            public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                                recommendAdapter.setNewData(root.getData().getList());
                            }
                        });
                break;
            case R.id.tv_search:
                // This compares against the cancel label that afterTextChanged sets for an empty
                // box. With text present the button searches instead of closing the screen.
                if (TextUtils.equals(tvSearch.getText(), "取消")) {
                    finish();
                } else {
                    search();
                }
                break;
            case R.id.iv_delete:
                cleatHistory();
                break;
        }
    }

    private void search() {
        // Hides the suggestions so they don't cover the history once the user comes back.
        rvKeyword.setVisibility(View.GONE);
        // The keyword is moved to the front and an equal entry is removed first, so each keyword
        // appears once. With history a, b, c, searching b gives b, a, c, and searching d gives d,
        // a, b, c.
        SimpleEntity simpleEntity = new SimpleEntity();
        simpleEntity.setKeywords(etSearch.getText().toString());
        List<SimpleEntity> list = historyAdapter.getData();
        for (SimpleEntity existing : list) {
            if (TextUtils.equals(existing.getKeywords(), simpleEntity.getKeywords())) {
                list.remove(existing);
                // Breaking right after the removal stops at the first match and avoids continuing
                // to iterate a list that was just changed.
                break;
            }
        }
        // The list is the adapter's own data, so the insert changes it directly. setSearchHistory
        // then re-applies the ten-entry cap.
        list.add(0, simpleEntity);
        setSearchHistory(list);
        ActivityJumpManager.startSearchResultActivity(SearchActivity.this, etSearch.getText().toString());
    }

    /**
     * Shows at most the first ten entries. A longer list is replaced by a subList view of its
     * first ten, so with twelve entries the last two are not shown.
     */
    public void setSearchHistory(List<SimpleEntity> searchHistory) {
        List<SimpleEntity> list = searchHistory;
        if (searchHistory.size() > 10) {
            list = searchHistory.subList(0, 10);
        }
        historyAdapter.setNewData(list);
    }

    /**
     * Asks the server to delete the stored search log. The local grid is emptied only on success,
     * by clearing the adapter's list in place and then notifying it.
     */
    public void cleatHistory() {
        RetrofitManager.getInstance().create(HttpService.class).delSearchLog()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        ToastUtils.show("清空成功");
                        historyAdapter.getData().clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_search;
    }
}
