/*
 * Shows a seven-column weekday strip above a paged list of plan entries. The strip's selected
 * column, checkIndex, doubles as the date argument of the plan request, so tapping a column
 * reloads page 1 for that day. Refresh, load-more and retry all go through requestData, which
 * shares the page counter with the HttpObserver that fills rvList. Skin-change events only redraw
 * the date strip, which reads SkinUtils.isDefaultSkin whenever a cell is bound.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.util.Log;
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
import com.leibown.base.utils.DateUtil;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.MoviePlanEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleActivity extends HDBaseActivity {

    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    private BaseQuickAdapter<String, BaseViewHolder> dateAdapter;
    private String[] dates = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Selected column, 0 to 6. It starts at today's column and is sent as the date parameter of
     * every plan request.
     */
    private int checkIndex = 0;
    private BaseQuickAdapter<MoviePlanEntity, BaseViewHolder> baseQuickAdapter;
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * One-based page number: loadData and refresh reset it to 1, and load-more increments it
     * before requesting.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("排期表");
        initDateAdapter();

        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new BaseQuickAdapter<MoviePlanEntity, BaseViewHolder>(R.layout.layout_schedule_item) {
            @Override
            protected void convert(BaseViewHolder helper, MoviePlanEntity item) {
                // Only the first episode supplies the image and titles; a plan with no episodes
                // sets only the time.
                List<MovieEntity> movieEntityList = item.getEpisodes_list();
                if (movieEntityList != null && !movieEntityList.isEmpty()) {
                    MovieEntity movie = movieEntityList.get(0);
                    GlideUtils.showImageViewToRound(ScheduleActivity.this, 0, movie.getMovies_cover(),
                            helper.getView(R.id.iv_img), 5);
                    helper.setText(R.id.tv_title, movie.getMovies_name());
                    helper.setText(R.id.tv_second_title, "第" + movie.getEpisodes_num() + "集");
                }
                helper.setText(R.id.tv_time, item.getPlan_time());
            }
        };
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MoviePlanEntity plan = (MoviePlanEntity) adapter.getItem(position);
                ActivityJumpManager.startPlayActivity(ScheduleActivity.this, plan.getMovies_id());
            }
        });
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more pass false, so unlike loadData they show no progress
                // indicator.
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
                // A retry goes through loadData, which resets to page 1 with progress shown.
                loadData();
            }
        });
    }

    private void initDateAdapter() {
        // Today's column is final and captured by the adapter, so the today marker stays fixed
        // while checkIndex moves.
        final int index = DateUtil.getIndexWeekOfDate(new Date()) % dates.length;
        checkIndex = index;
        rvDate.setLayoutManager(new GridLayoutManager(this, dates.length));
        dateAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_movie_date
                , Arrays.asList(dates)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_week, item);
                // Offsets today's day of month by the column distance. For example, if today is
                // the 2nd in column 4, column 0 gives 0 - 4 + 2 = -2, which becomes 28 after a
                // 30-day previous month, and column 6 gives 4.
                int date = helper.getLayoutPosition() - index + DateUtil.getNowDay();
                if (date < 1) {
                    // Before the 1st, the days go on from the end of the previous month.
                    Calendar lastMonth = Calendar.getInstance();
                    lastMonth.add(Calendar.MONTH, -1);
                    date += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                } else if (date > DateUtil.getNowDaysOfMonth()) {
                    date -= DateUtil.getNowDaysOfMonth();
                }
                helper.setText(R.id.tv_date, "" + date);
                if (helper.getLayoutPosition() == index) {
                    helper.setText(R.id.tv_date, "今");
                }
                // The selected cell gets a filled circle styled by skin; other cells get white
                // text, with a bordered circle for today and no background otherwise.
                if (helper.getLayoutPosition() == checkIndex) {
                    if (SkinUtils.isDefaultSkin) {
                        helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_circle_white);
                        helper.setTextColor(R.id.tv_date, Color.parseColor("#FFFF7AAC"));
                    } else {
                        helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_circle_ff7aac);
                        helper.setTextColor(R.id.tv_date, Color.WHITE);
                    }
                } else {
                    helper.setTextColor(R.id.tv_date, Color.WHITE);
                    if (helper.getLayoutPosition() == index) {
                        helper.setText(R.id.tv_date, "今");
                        if (SkinUtils.isDefaultSkin) {
                            helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_circle_white_border);
                        } else {
                            helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_circle_ff7aac_border);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.tv_date, 0);
                    }
                }
            }
        };
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Redraws the strip to move the highlight, then reloads page 1 for the new column.
                checkIndex = position;
                dateAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        rvDate.setAdapter(dateAdapter);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin event) {
        Log.e("leibown", "onSkinChanged:" + event.isDefault);
        // Only the date strip is redrawn, because its convert reads the skin flag at bind time.
        dateAdapter.notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isShowPro) {
        // Sends page, the shared PAGE_SIZE and checkIndex. The observer receives the page, list
        // view and adapter, and getList extracts the rows from the response.
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesPlan(page, HttpObserver.PAGE_SIZE, checkIndex)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MoviePlanEntity>>(isShowPro, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MoviePlanEntity>> root) throws Exception {
                        return root.getData().getList();
                    }
                });
    }

}
