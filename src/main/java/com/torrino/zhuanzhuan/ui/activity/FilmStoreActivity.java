/*
 * Film library screen: a two-column movie grid with a header of filter rows, fetched page by page.
 * loadData first fetches the channel list and picks the starting channel from the intent's
 * channel_id or the first entry; initFilters then builds a channel strip, one row per non-empty
 * option list of that channel, and a sort row. Each row's selection lives in SimpleEntity fields
 * shared with requestData, so a click on a channel or an option changes those fields and reloads
 * from page 1, while refresh and load-more move the page counter.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ChannelEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilmStoreActivity extends HDBaseActivity {
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * Header row views, found in the inflated header in initViews rather than bound, since they
     * live in the header layout and not in the activity's layout.
     */
    RecyclerView rvFilter2;
    RecyclerView rvFilter;

    /**
     * Kept so a channel click can swap in the new channel's rows.
     */
    private BaseQuickAdapter optionRowsAdapter;

    /**
     * Null until the channel request succeeds; getCurrentLists indexes into it with currentIndex,
     * so rows can only be built after that.
     */
    private List<ChannelEntity> channelEntities;
    //<相应的内容, 当前选中的内容>
    private Map<List<String>, SimpleEntity> selections = new HashMap<>();

    /**
     * Index into channelEntities of the channel whose lists make up the option rows.
     */
    private int currentIndex = 0;
    /**
     * Channel id sent with each movie request and used to highlight the channel strip.
     */
    private int currentChannelId;
    private SimpleEntity currentDistrictName = new SimpleEntity();
    private SimpleEntity currentClassifyName = new SimpleEntity();
    private SimpleEntity currentYear = new SimpleEntity();
    //"0"表示点击数，"1"表示最新，"2"表示收藏
    private SimpleEntity sortType = new SimpleEntity();

    /**
     * Channel requested through the intent, or -1 when none was passed.
     */
    private int channel_id;
    private String title;
    /**
     * Lets the intent's title choose the initial sort only on the first build of the rows.
     */
    private boolean isFirst = true;

    /**
     * One-based page number: reset to 1 by refresh, retry and any filter change, and incremented
     * by load-more.
     */
    private int page = 1;
    private BaseQuickAdapter<MovieEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("片库");
        isFirst = true;
        channel_id = getIntent().getIntExtra("channel_id", -1);
        title = getIntent().getStringExtra("title");

        View headerView = View.inflate(this, R.layout.layout_film_store_header, null);
        rvFilter = headerView.findViewById(R.id.rv_filter);
        rvFilter2 = headerView.findViewById(R.id.rv_filter2);

        // The filter rows are added as a header view of this grid's adapter, so they scroll with
        // the movie list.
        rvList.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        (baseQuickAdapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_film_store_item) {
            @Override
            protected void convert(BaseViewHolder helper, MovieEntity item) {
                GlideUtils.showImageViewToRound(helper.itemView.getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img), 5);
                helper.setText(R.id.tv_title, item.getMovies_name());
                helper.setText(R.id.tv_score, String.valueOf(item.getComment_score()));
                helper.setText(R.id.tv_count, item.getContinu());
                helper.setText(R.id.tv_desc, item.getDescribe());
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieEntity movieEntity = (MovieEntity) adapter.getItem(position);
                // Tapping a movie opens the play screen with that movie's id.
                ActivityJumpManager.startPlayActivity(FilmStoreActivity.this, movieEntity.getMovies_id());
            }
        });

        baseQuickAdapter.addHeaderView(headerView);

        rvList.getRecyclerView().setAdapter(baseQuickAdapter);

        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry both start again at page 1; load-more asks for the next page
                // with the same filters.
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                page = 1;
                requestData(false);
            }
        });
    }

    private void initFilters() {
        // Channels are laid out in a single horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFilter.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<ChannelEntity, BaseViewHolder> channelAdapter;
        channelAdapter = new BaseQuickAdapter<ChannelEntity, BaseViewHolder>(R.layout.layout_film_type, channelEntities) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelEntity item) {
                helper.setText(R.id.tv_text, item.getChannel_name());
                // Only the channel whose id equals currentChannelId is drawn selected.
                helper.getView(R.id.tv_text).setSelected(currentChannelId == item.getChannel_id());
            }
        };
        rvFilter.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching channel updates both the index and the id; getCurrentLists then
                // rebuilds the rows with reset selections and reloads page 1, and
                // notifyDataSetChanged redraws the strip so the highlight moves.
                currentIndex = position;
                ChannelEntity item = (ChannelEntity) adapter.getItem(position);

                currentChannelId = item.getChannel_id();

                optionRowsAdapter.setNewData(getCurrentLists());
                adapter.notifyDataSetChanged();
            }
        });

        // Option rows stack vertically, and each row holds its own horizontal list.
        rvFilter2.setLayoutManager(new LinearLayoutManager(this));

        BaseQuickAdapter<List<String>, BaseViewHolder> rowsAdapter;
        rowsAdapter = new BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.layout_recyclerview, getCurrentLists()) {
            // 每个位置使用单独的 view type，不复用 ViewHolder
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void convert(final BaseViewHolder helper, List<String> item) {
                RecyclerView rvList = helper.getView(R.id.rv_list);

                // A new layout manager and option adapter are made for the row's list on every
                // bind.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FilmStoreActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                rvList.setLayoutManager(linearLayoutManager);

                BaseQuickAdapter<String, BaseViewHolder> optionAdapter;
                final int layoutPosition = helper.getLayoutPosition();

                optionAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_film_type, item) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.tv_text, item);
                        // An option is shown selected when its text equals the title stored in
                        // selections for this row's list.
                        helper.getView(R.id.tv_text).setSelected(TextUtils.equals(selections.get(getData()).getTitle(), item));
                    }
                };
                optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String item = (String) adapter.getItem(position);
                        // The map lookup returns the shared entity for this row, so setTitle
                        // changes the matching current* field directly; reloadData then fetches
                        // page 1 with the new filter.
                        SimpleEntity currentItem = selections.get(adapter.getData());
                        currentItem.setTitle(item);
                        selections.put(adapter.getData(), currentItem);
                        adapter.notifyDataSetChanged();
                        reloadData();
                    }
                });
                rvList.setAdapter(optionAdapter);
            }
        };
        rvFilter2.setAdapter(rowsAdapter);
        optionRowsAdapter = rowsAdapter;
    }

    private List<List<String>> getCurrentLists() {
        // Clearing drops keys from the previous channel, so only this channel's rows are looked
        // up.
        selections.clear();
        List<List<String>> lists = new ArrayList<>();

        ChannelEntity channelEntity = channelEntities.get(currentIndex);
        List<String> districts = channelEntity.getDistricts();
        // A filter row appears only when the channel has values for it; an empty list leaves the
        // title "" so requestData sends no value for it.
        currentDistrictName.setTitle("");
        if (!districts.isEmpty()) {
            currentDistrictName.setTitle("全部地区");
            // The "全部地区" entry is inserted at the front of the channel's own list, and the
            // contains check keeps it from being added again when the same channel is rebuilt.
            // Example: districts [A, B] become [全部地区, A, B] the first time and stay that way
            // afterwards.
            if (!districts.contains(currentDistrictName.getTitle()))
                districts.add(0, currentDistrictName.getTitle());
            lists.add(districts);
            selections.put(districts, currentDistrictName);
        }

        List<String> classify_names = channelEntities.get(currentIndex).getClassify_names();
        currentClassifyName.setTitle("");
        if (!classify_names.isEmpty()) {
            currentClassifyName.setTitle("全部类型");
            if (!classify_names.contains(currentClassifyName.getTitle()))
                classify_names.add(0, "全部类型");
            lists.add(classify_names);
            selections.put(classify_names, currentClassifyName);
        }

        List<String> years = channelEntities.get(currentIndex).getYears();
        currentYear.setTitle("");
        if (!years.isEmpty()) {
            currentYear.setTitle("全部年代");
            if (!years.contains(currentYear.getTitle()))
                years.add(0, "全部年代");
            lists.add(years);
            selections.put(years, currentYear);
        }

        // Default sort is most played; on the first build only, an intent title of "最近更新" switches
        // it to newest updates, and "精选热播" keeps most played.
        sortType.setTitle("最多播放");
        if (isFirst && !TextUtils.isEmpty(title)) {
            if (TextUtils.equals(title, "最近更新")) {
                sortType.setTitle("最新更新");
            } else if (TextUtils.equals(title, "精选热播")) {
                sortType.setTitle("最多播放");
            }
        }
        selections.put(years, currentYear);

        // The sort row is always present, always last, and is built fresh on each call.
        List<String> sort = Arrays.asList("最多播放", "最新更新", "最多收藏");
        selections.put(sort, sortType);
        lists.add(sort);

        // Every rebuild also requests page 1, so the first display and each channel switch fetch
        // movies without a separate call.
        reloadData();
        isFirst = false;
        return lists;
    }

    @Override
    protected void loadData() {
        // Fetches the channel list; the rows and the first movie request are built only after it
        // succeeds.
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesChannel(0)
                .compose(new HttpTransformer<ListRoot<ChannelEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<ChannelEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<ChannelEntity>> root) {
                        channelEntities = root.getData().getList();
                        if (channelEntities != null && !channelEntities.isEmpty()) {
                            ChannelEntity channelEntity = channelEntities.get(0);
                            try {
                                // A passed channel id is used even when no channel matches it, and
                                // currentIndex then keeps its previous value.
                                if (channel_id != -1) {
                                    currentChannelId = channel_id;
                                    // The option rows follow the passed channel.
                                    for (int i = 0; i < channelEntities.size(); i++) {
                                        if (channelEntities.get(i).getChannel_id() == channel_id) {
                                            currentIndex = i;
                                        }
                                    }
                                } else
                                    currentChannelId = channelEntity.getChannel_id();

                                // These titles come from the first channel and are replaced when
                                // initFilters calls getCurrentLists; the catch absorbs failures
                                // such as get(0) on an empty list.
                                currentDistrictName.setTitle(channelEntity.getDistricts().get(0));
                                currentClassifyName.setTitle(channelEntity.getClassify_names().get(0));
                                currentYear.setTitle(channelEntity.getYears().get(0));
                                sortType.setTitle("最多播放");
                            } catch (Exception e) {
                            }
                        }

                        // With no channels there are no rows to build.
                        if (channelEntities == null || channelEntities.isEmpty()) {
                            return;
                        }
                        // initFilters builds both rows and, through getCurrentLists, triggers the
                        // first movie request.
                        initFilters();
                    }
                });
    }

    private void reloadData() {
        page = 1;
        requestData(false);
    }

    @Override
    public int getResId() {
        return R.layout.activity_film_store;
    }

    private void requestData(final boolean showLoading) {
        // "All" entries are sent as empty strings. Example: district "全部地区", type "全部类型" and year
        // "全部年代" all become "", so only the channel and sort narrow the result.
        String districts = currentDistrictName.getTitle();
        if (TextUtils.equals(districts, "全部地区"))
            districts = "";
        String classify_names = currentClassifyName.getTitle();
        if (TextUtils.equals(classify_names, "全部类型"))
            classify_names = "";
        String years = currentYear.getTitle();
        if (TextUtils.equals(years, "全部年代"))
            years = "";
        int sort;
        String title = sortType.getTitle();
        // The sort title maps to the code in the sortType comment: "最多播放" gives 0, "最新更新" gives 1,
        // and any other title, including "最多收藏", gives 2.
        if (TextUtils.equals(title, "最多播放"))
            sort = 0;
        else if (TextUtils.equals(title, "最新更新"))
            sort = 1;
        else
            sort = 2;

        // The request carries the page, HttpObserver.PAGE_SIZE, the channel id, the three filter
        // strings and the sort code as text.
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesList(page, HttpObserver.PAGE_SIZE, currentChannelId, districts, classify_names, years, String.valueOf(sort))
                .compose(new HttpTransformer<ListRoot<MovieEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(showLoading, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> root) throws Exception {
                        return root.getData().getList();
                    }

                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> root) throws Exception {
                        // After the base handling, the list view is switched to showing content.
                        super.onSuccess(root);
                        rvList.showContent();
                    }
                });
    }
}
