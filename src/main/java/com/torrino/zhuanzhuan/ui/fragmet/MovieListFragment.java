/*
 * Shows a paged, pull-to-refresh movie list whose data source is picked by the fromWhere argument,
 * with an edit mode for selecting and deleting items. The static factories store keyword,
 * channel_id, fromWhere and to_user_id in the arguments. initViews reads them back and wires the
 * adapter and the load listener. requestData then turns the page field and fromWhere into one
 * HttpService call, whose result goes to an HttpObserver that is given the page, rvList and the
 * adapter. Selection lives on each MovieEntity, and notifyCheckChanged recounts it to update the
 * select-all and delete labels. Deletion is split: the delete button hands the list to an outside
 * callback, and notifyDeleteSuccess then drops the selected rows locally.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.meetsl.scardview.SCardView;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieListFragment extends HDBaseFragment {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_edit)
    SCardView llEdit;
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    private String keyword;
    /**
     * These are filled in initViews from the arguments; Bundle.getInt gives 0 for a key no factory
     * stored, so newInstance() leaves fromWhere at 0, which takes the default branch of
     * requestData.
     */
    private int channel_id;
    private int fromWhere;
    private MovieListAdapter baseQuickAdapter;
    /**
     * A 1-based page index shared by refresh, load-more and loadData; it is set before each
     * request, so requestData always sends the page being fetched.
     */
    private int page = 1;
    private boolean isEditModel = false;
    private CallBack<List<MovieEntity>> onDeleteCallBack;

    /**
     * Fixes fromWhere to 1, the branch of requestData that sends both keyword and channel_id.
     */
    public static MovieListFragment newInstance(String keyword, int channel_id) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channel_id);
        args.putString("keyword", keyword);
        args.putInt("fromWhere", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no keys, so keyword stays null and channel_id and fromWhere stay 0.
     */
    public static MovieListFragment newInstance() {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static MovieListFragment newInstance(int fromWhere) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt("fromWhere", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建首页fragment
     *
     * @param fromWhere 11 最热，10 最新
     */
    public static MovieListFragment newInstanceFromHome(int fromWhere, int channel_id) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt("fromWhere", fromWhere);
        args.putInt("channel_id", channel_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建用户界面界面
     *
     * @param fromWhere 2 收藏，4 在看
     * @param to_user_id  用户id
     */
    public static MovieListFragment newInstance(int fromWhere, int to_user_id) {
        // to_user_id is never copied into a field; requestData reads it from the arguments again
        // for fromWhere 2 and 4.
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt("fromWhere", fromWhere);
        args.putInt("to_user_id", to_user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_movie_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            channel_id = getArguments().getInt("channel_id");
            fromWhere = getArguments().getInt("fromWhere");
        }
        rvList.setEmptyText("暂无数据");
        rvList.setErrorText("网络错误，刷新试试");
        rvList.setButtonText("立即刷新");
        rvList.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new MovieListAdapter();
        // The cover callback is copied into the adapter only here, so setOnCoverItem takes effect
        // only if it is called before initViews; the item click listener has no such order because
        // setOnItemClickListener also pushes it to the adapter.
        baseQuickAdapter.setOnCoverItem(onCoverItem);
        baseQuickAdapter.setOnItemClickListener(listener);
        baseQuickAdapter.setOnCheckChanged(onCheckChanged);
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 without the loading indicator; load-more increments
                // first, so after pages 1 and 2 the next call asks for page 3.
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
                loadData();
            }
        });
        // Applies the current skin at start by calling the event handler directly with
        // SkinUtils.isDefaultSkin.
        onSkinChanged(new Event.ChangeSkin(SkinUtils.isDefaultSkin));
    }

    MovieListAdapter.OnCheckChanged onCheckChanged = new MovieListAdapter.OnCheckChanged() {
        @Override
        public void onCheckChanged() {
            notifyCheckChanged();
        }
    };

    /**
     * With 3 items and 2 selected, tvAll shows 全选 and tvDelete shows 删除（2） in red and is
     * clickable; with none selected it shows 删除 in grey and ignores clicks. On an empty list 0
     * equals the size, so tvAll shows 取消全选.
     */
    private void notifyCheckChanged() {
        List<MovieEntity> data = baseQuickAdapter.getData();
        int selectNum = 0;
        for (MovieEntity m : data) {
            if (m.isSelected()) {
                selectNum++;
            }
        }
        tvAll.setText(selectNum == data.size() ? "取消全选" : "全选");
        tvDelete.setText(selectNum == 0 ? "删除" : "删除（" + selectNum + "）");
        tvDelete.setTextColor(Color.parseColor(selectNum == 0 ? "#B5B5B5" : "#D85A50"));
        tvDelete.setClickable(selectNum == 0 ? false : true);
    }

    MovieListAdapter.OnCoverItem onCoverItem;

    @Override
    protected void loadData() {
        // Also used by the error button and onReRequest, so any retry starts again from page 1
        // with the loading indicator shown.
        page = 1;
        requestData(true);
    }

    /**
     * Every source is requested PAGE_SIZE items per page, using the current page field.
     */
    private void requestData(boolean isShowLoading) {
        Observable<Root<ListRoot<MovieEntity>>> observable = null;
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        // 根据列表来源选择接口，未知来源按搜索处理
        switch (fromWhere) {
            case 1:
                observable = httpService.getSearchMoviesList(page, HttpObserver.PAGE_SIZE, keyword, channel_id);
                break;
            case 11:
                observable = httpService.getHotMoviesListByChannel(page, HttpObserver.PAGE_SIZE, channel_id);
                break;
            case 10:
                observable = httpService.getNewsMoviesListByChannel(page, HttpObserver.PAGE_SIZE, channel_id);
                break;
            case 2:
                // Arguments are present here because every factory sets them; a to_user_id that
                // was never stored reads as 0.
                observable = httpService.getUserCollect(page, HttpObserver.PAGE_SIZE, getArguments().getInt("to_user_id"));
                break;
            case 4:
                observable = httpService.getUserWatching(page, HttpObserver.PAGE_SIZE, getArguments().getInt("to_user_id"));
                break;
            case 9:
                observable = httpService.getUserHistory(page, HttpObserver.PAGE_SIZE);
                break;
            default:
                observable = httpService.getSearchMoviesList(page, HttpObserver.PAGE_SIZE, keyword, channel_id);
                break;
        }
        // The transformer receives the fragment; the observer receives isShowLoading, the page
        // just requested, rvList and the adapter, and getList pulls the movie list out of the
        // response wrapper.
        observable.compose(new HttpTransformer<ListRoot<MovieEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(isShowLoading, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> root) throws Exception {
                        return root.getData().getList();
                    }
                });
    }

    /**
     * Touches llEdit and the adapter, so it can only run once initViews has bound and created
     * them.
     */
    public void setEditModel(boolean editModel) {
        this.isEditModel = editModel;
        llEdit.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
        baseQuickAdapter.setEditModel(isEditModel);
    }

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setOnCoverItem(MovieListAdapter.OnCoverItem onCoverItem) {
        this.onCoverItem = onCoverItem;
    }

    private BaseQuickAdapter.OnItemClickListener listener;

    /**
     * The listener is stored for initViews and also pushed to the adapter if it already exists, so
     * it works whether it is set before or after the views are created.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    @OnClick({R.id.tv_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                checkAll();
                break;
            case R.id.tv_delete:
                if (onDeleteCallBack != null) {
                    // The whole list is passed, selected or not; the callback picks items by
                    // isSelected and calls notifyDeleteSuccess once deletion has gone through.
                    onDeleteCallBack.onCallBack(baseQuickAdapter.getData());
                }
                break;
        }
    }

    public void setOnDeleteCallBack(CallBack<List<MovieEntity>> onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }

    public void notifyDeleteSuccess() {
        // The loop walks a copy so that removing from the adapter's own list does not break the
        // iteration; remove(Object) drops the first entry equal to m.
        List<MovieEntity> data = baseQuickAdapter.getData();
        List<MovieEntity> templist = new ArrayList<>();
        templist.addAll(data);
        for (MovieEntity m : templist) {
            if (m.isSelected()) {
                data.remove(m);
            }
        }
        baseQuickAdapter.notifyDataSetChanged();
        // No request runs after a local delete, so an emptied list must switch to the empty state
        // here.
        if (data.isEmpty()) {
            rvList.showEmpty();
        }
        // Refreshes the labels so that, with the selected rows gone, the count falls back to 0.
        notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void checkAll() {
        List<MovieEntity> data = baseQuickAdapter.getData();
        for (MovieEntity movieEntity : data) {
            // The current label decides the direction: while it reads 全选 every item is selected,
            // otherwise every item is cleared, and notifyCheckChanged then flips the label.
            movieEntity.setSelected(TextUtils.equals(tvAll.getText(), "全选"));
        }
        baseQuickAdapter.notifyDataSetChanged();
        notifyCheckChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin event) {
        Log.e("appdev","onSkinChanged:"+event.isDefault);
        if (event.isDefault) {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_movie_item));
        } else {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_movie_item_night));
        }
    }
}
