/*
 * Shows a paged grid of film lists whose source depends on the fromWhere argument: the default
 * list sorted by sortType, a keyword search, a user's collected lists or a user's own lists. Each
 * factory fills the argument bundle, and initViews reads it and wires up the grid, item taps,
 * pull-to-refresh and load-more. Every fetch goes through requestData using the shared page
 * counter. Results go to HttpObserver together with the page, list view and adapter, and the
 * getList override pulls the rows out of the response.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SheetEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.adapter.FilmListAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.List;

import io.reactivex.Observable;

/**
 * Two-column grid of film lists, fetched PAGE_SIZE per page. fromWhere picks which endpoint supplies
 * them.
 */
public class FilmListFragment extends HDBaseFragment {

    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;

    /**
     * Set only by the sortType factory; the other factories leave it at 0.
     */
    private int sortType;
    private int fromWhere;//1 搜索 2 收藏的片单 3 用户的片单，其余为默认列表

    /**
     * One-based page number sent with each request. loadData, refresh and notifySearchChanged
     * reset it to 1, and load-more increments it before fetching.
     */
    private int page = 1;
    private FilmListAdapter baseQuickAdapter;

    /**
     * No fromWhere is stored, so it reads as 0 and requestData fetches the default sorted list.
     */
    public static FilmListFragment newInstance(int sortType) {
        FilmListFragment fragment = new FilmListFragment();
        Bundle args = new Bundle();
        args.putInt("sortType", sortType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Used for page types 2 and 3, which read to_user_id; sortType stays 0 here.
     */
    public static FilmListFragment newInstance(int pageType, int userId) {
        FilmListFragment fragment = new FilmListFragment();
        Bundle args = new Bundle();
        args.putInt("fromWhere", pageType);
        args.putInt("to_user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for page type 1, which reads keyword on every request.
     */
    public static FilmListFragment newInstance(int pageType, String keyword) {
        FilmListFragment fragment = new FilmListFragment();
        Bundle args = new Bundle();
        args.putInt("fromWhere", pageType);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, which is how each factory's unset
            // argument gets its default.
            sortType = getArguments().getInt("sortType");
            fromWhere = getArguments().getInt("fromWhere");
        }
        rvList.getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 2));
        baseQuickAdapter = new FilmListAdapter();
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SheetEntity item = (SheetEntity) adapter.getItem(position);
                // Opens the detail screen for the tapped list's sheet id.
                ActivityJumpManager.startFilmListDetailActivity(getContext(), item.getSheet_id());
            }
        });
        // The night skin gets a black background behind the grid.
        if (!SkinUtils.isDefaultSkin) {
            rvList.setBackgroundColor(Color.BLACK);
        }
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more pass isFirst as false, unlike loadData, which passes true.
                page = 1;
                requestData(false);
            }


            @Override
            public void onLoadMore() {
                // The page is bumped before requesting: after pages 1 and 2 have loaded, the next
                // call asks for page 3.
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // A retry restarts from page 1 as a first load.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isFirst) {
        Observable<Root<ListRoot<SheetEntity>>> observable;
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        switch (fromWhere) {
            // Case 0 and default make the same call, so any unlisted fromWhere also gets the
            // sorted default list.
            case 0:
                observable = httpService.getSheetList(page, HttpObserver.PAGE_SIZE, sortType);
                break;
            case 1:
                // The keyword is read from the arguments on each call, so a keyword set by
                // notifySearchChanged takes effect.
                String keyword = getArguments().getString("keyword");
                observable = httpService.getSearchSheetList(page, HttpObserver.PAGE_SIZE, keyword);
                break;
            case 2:
                int userId = getArguments().getInt("to_user_id");
                observable = httpService.getUserSheetCollect(page, HttpObserver.PAGE_SIZE, userId);
                break;
            case 3:
                int ownerId = getArguments().getInt("to_user_id");
                observable = httpService.getUserSheet(page, HttpObserver.PAGE_SIZE, ownerId);
                break;
            default:
                observable = httpService.getSheetList(page, HttpObserver.PAGE_SIZE, sortType);
                break;
        }
        observable.compose(new HttpTransformer<ListRoot<SheetEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<SheetEntity>>(isFirst, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<SheetEntity>> root) throws Exception {
                        return root.getData().getList();
                    }
                });
    }

    /**
     * Stores a new keyword in the argument bundle and reloads from page 1 as a first load; only
     * fromWhere 1 reads the keyword. Every factory sets arguments, so getArguments is non-null for
     * fragments created through them.
     */
    public void notifySearchChanged(String keyword) {
        getArguments().putString("keyword", keyword);
        page = 1;
        requestData(true);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_film_list;
    }
}
