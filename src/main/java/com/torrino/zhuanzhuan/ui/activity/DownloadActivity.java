/*
 * Shows download task groups as one row per group, taking cover and title from the first task and
 * status, count and progress from all of them. loadData fills the list once, then polls
 * DownloadManager every 500 ms and replaces the data, switching to the empty view when no groups
 * remain. Tapping a row opens the task screen for the first task's movie id.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.download.DownloadManager;
import com.torrino.zhuanzhuan.download.DownloadTask;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadActivity extends HDBaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BaseQuickAdapter<List<DownloadTask>, BaseViewHolder> baseQuickAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("缓存管理");
        rvList.setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new BaseQuickAdapter<List<DownloadTask>, BaseViewHolder>(R.layout.layout_download_item) {
            @Override
            protected void convert(BaseViewHolder helper, List<DownloadTask> item) {
                // Empty groups are skipped, which also keeps getDesc from dividing by a zero group
                // size.
                if (item.isEmpty()) {
                    return;
                }
                DownloadTask downloadTask = item.get(0);
                GlideUtils.showImageViewToRound(DownloadActivity.this,0, downloadTask.getMoviesCover(), helper.getView(R.id.iv_img),5);

                helper.setText(R.id.tv_title, downloadTask.getMovieName());

                // desc holds status text, summary text and average progress as a string; the
                // progress is parsed back and scaled by 100, so an average of 0.75 sets the bar to
                // 75.
                String[] desc = getDesc(item);
                helper.setText(R.id.tv_desc, desc[1]);
                helper.setText(R.id.tv_status, desc[0]);
                ((ProgressBar) helper.getView(R.id.pb_download)).setProgress((int) (Double.parseDouble(desc[2]) * 100));

                // The default color is set on every bind so a recycled row that showed the error
                // color is reset before the error check.
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(DownloadActivity.this, R.color.tColor_comment_name));
                if (TextUtils.equals("缓存异常", desc[0])) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#D85A50"));
                }
            }
        };
        rvList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The raw adapter returns an untyped item, hence the cast; a null or empty group
                // opens nothing.
                List<DownloadTask> group = (List<DownloadTask>) adapter.getItem(position);
                if (group != null && !group.isEmpty()) {
                    int movieId = group.get(0).getMovieId();
                    ActivityJumpManager.starDownloadTaskActivity(DownloadActivity.this,movieId);
                }
            }
        });
    }

    /**
     * Finds the highest status in the group and counts the tasks that share it, resetting the
     * count to 1 whenever a higher status appears: statuses 1, 3, 3 give status 3 and count 2. The
     * start value -100 lets the first task's status replace it. Progress is summed and divided by
     * the group size.
     */
    private String[] getDesc(List<DownloadTask> item) {
        int status = -100;
        int count = 0;
        double process = 0;
        for (DownloadTask downloadTask : item) {
            if (downloadTask.getDownloadStatus() > status) {
                status = downloadTask.getDownloadStatus();
                count = 1;
            } else if (downloadTask.getDownloadStatus() == status) {
                count += 1;
            }
            process += downloadTask.getCurrentProgress();
        }
        StringBuilder builder = new StringBuilder();
        String statusDesc = "";
        // Any status at or above DOWNLOAD_PREPARE counts as in progress and is tested first; the
        // rest must match exactly, and a status matching none leaves the status text empty and the
        // summary with only the count.
        if (status >= DownloadTask.DOWNLOAD_PREPARE) {
            builder.append("正在缓存");
            statusDesc = "缓存中";
        } else if (status == DownloadTask.DOWNLOAD_PAUSE) {
            builder.append("暂停缓存");
            statusDesc = "暂停中";
        } else if (status == DownloadTask.DOWNLOAD_COMPLETE) {
            builder.append("缓存完成");
            statusDesc = "已完成";
        } else if (status == DownloadTask.DOWNLOAD_ERROR) {
            statusDesc = "缓存异常";
            builder.append("缓存失败");
        }
        builder.append("  ").append(count).append("个视频");
        return new String[]{statusDesc, builder.toString(), String.valueOf(process / item.size())};
    }


    @Override
    public int getResId() {
        return R.layout.activity_download;
    }

    @Override
    protected void loadData() {
        // The first fill happens before polling, and the empty or content view is chosen only from
        // the first tick on, about 500 ms later.
        baseQuickAdapter.setNewData(DownloadManager.getInstance().getTaskGroup());
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Function<Long, List<List<DownloadTask>>>() {
                    @Override
                    public List<List<DownloadTask>> apply(Long aLong) throws Exception {
                        return DownloadManager.getInstance().getTaskGroup();
                    }
                }).compose(new HttpTransformer<List<List<DownloadTask>>>(this))
                .subscribe(new Consumer<List<List<DownloadTask>>>() {
                    @Override
                    public void accept(List<List<DownloadTask>> lists) throws Exception {
                        baseQuickAdapter.setNewData(lists);
                        if (lists.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                });
    }
}
