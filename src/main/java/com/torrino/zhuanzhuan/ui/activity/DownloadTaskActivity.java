/*
 * Lists the download tasks of one movie and polls the download manager every 500 ms to redraw each
 * row's progress, speed and status, switching between the empty and content views. A tap on a row
 * normally starts, pauses or plays the task. The right title button toggles an edit mode in which
 * taps mark tasks instead, and a footer offers select-all and delete. Selection is held in each
 * task's isSelected flag, which the rows, the footer labels and delete all read, so
 * notifyCheckChanged must follow any change to it. loadData relies on initViews having already
 * built the adapter.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.utils.Utils;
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

import skin.support.widget.SkinCompatLinearLayout;

public class DownloadTaskActivity extends HDBaseActivity {



    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_edit)
    SkinCompatLinearLayout llEdit;
    private BaseQuickAdapter<DownloadTask, BaseViewHolder> baseQuickAdapter;
    /**
     * Movie whose tasks are listed, read from the "movieId" intent extra; it is -1 when the extra
     * is absent.
     */
    private int movieId;
    /**
     * True while in selection mode; convert reads it to show checkboxes and the item click handler
     * reads it to choose between selecting and controlling a task.
     */
    private boolean isEditModel;
    @Override
    protected void loadData() {
        // Fills the list at once, because Observable.interval emits its first tick only after one
        // 500 ms period.
        baseQuickAdapter.setNewData(DownloadManager.getInstance().getTaskByMovieId(movieId));
        // Each tick re-queries the manager and replaces the adapter data, so every visible row is
        // rebound with the latest progress, speed and status.
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Function<Long, List<DownloadTask>>() {
                    @Override
                    public List<DownloadTask> apply(Long aLong) throws Exception {
                        return DownloadManager.getInstance().getTaskByMovieId(movieId);
                    }
                })
                .compose(new HttpTransformer<List<DownloadTask>>(this))
                .subscribe(new Consumer<List<DownloadTask>>() {
                    @Override
                    public void accept(List<DownloadTask> downloadTasks) throws Exception {
                        baseQuickAdapter.setNewData(downloadTasks);
                        if (downloadTasks.isEmpty()){
                            showEmpty();
                        }else {
                            showContent();
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("缓存管理");
        setRightText("编辑");
        setRightTextColor(Color.WHITE);
        movieId = getIntent().getIntExtra("movieId", -1);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are recycled, so convert resets speed visibility, status colour and texts before
        // the status branches set them again.
        baseQuickAdapter = new BaseQuickAdapter<DownloadTask, BaseViewHolder>(R.layout.layout_download_item) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadTask item) {
                GlideUtils.showImageViewToRound(DownloadTaskActivity.this, 0, item.getMoviesCover(), helper.getView(R.id.iv_img), 5);
                helper.setText(R.id.tv_title, item.getMovieName());
                helper.setText(R.id.tv_desc, item.getEpisodesName() + " " + item.getClarity());
                helper.setVisible(R.id.v1, false);
                helper.setVisible(R.id.v2, false);
                helper.setText(R.id.tv_speed, item.getCurrentSpeed());
                ProgressBar pb = helper.getView(R.id.pb_download);
                // The progress fraction is scaled to a percentage and truncated, e.g. 0.456 gives
                // 45.
                pb.setProgress((int) (item.getCurrentProgress() * 100.0));
                int status = item.getDownloadStatus();
                String tip = "";
                // Speed stays hidden except for running tasks, which show live speed, and finished
                // ones, where the total file size replaces it.
                helper.setVisible(R.id.tv_speed, false);
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(DownloadTaskActivity.this,R.color.tColor_comment_name));
                // status: >= 1 downloading, 0 paused, -1 finished, -2 failed
                if (status >= DownloadTask.DOWNLOAD_PREPARE) {
                    tip = "缓存中：" + (int) (item.getCurrentProgress() * 100.0) + "%";
                    helper.setVisible(R.id.tv_speed, true);
                } else if (status == DownloadTask.DOWNLOAD_PAUSE) {
                    tip = "暂停中";
                } else if (status == DownloadTask.DOWNLOAD_COMPLETE) {
                    helper.setVisible(R.id.tv_speed, true);
                    helper.setText(R.id.tv_speed, Utils.getPrintSize(item.getTotalSize()));
                    tip = "已完成";
                } else if (status == DownloadTask.DOWNLOAD_ERROR) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#D85A50"));
                    tip = "缓存异常";
                }
                helper.setText(R.id.tv_status, tip);

                // The checkbox is visible only in edit mode, and its checked state mirrors the
                // task's isSelected flag.
                helper.setGone(R.id.checkbox,isEditModel);
                CheckBox checkbox = helper.getView(R.id.checkbox);
                checkbox.setChecked(item.isSelected);
            }
        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadTask item = (DownloadTask) adapter.getItem(position);
                // In edit mode a tap flips the task's flag, redraws that row and refreshes the
                // footer counts.
                if (isEditModel){
                    item.isSelected = !item.isSelected;
                    adapter.notifyItemChanged(position);
                    notifyCheckChanged();
                }else {
                    int downloadStatus = item.getDownloadStatus();
                    // failed or paused tasks restart, running ones pause, finished ones play
                    switch (downloadStatus) {
                        case DownloadTask.DOWNLOAD_ERROR:
                            item.start();
                            break;
                        case DownloadTask.DOWNLOAD_PAUSE:
                            item.start();
                            break;
                        case DownloadTask.DOWNLOAD_PREPARE:
                            item.pause();
                            break;
                        case DownloadTask.DOWNLOAD_START:
                            item.pause();
                            break;
                        case DownloadTask.DOWNLOAD_PROGRESS:
                            item.pause();
                            break;
                        case DownloadTask.DOWNLOAD_COMPLETE:
                            // Opens the local player on the downloaded file, titled with movie and
                            // episode name; statuses not listed here do nothing.
                            ActivityJumpManager.startPlayLocalActivity(DownloadTaskActivity.this,item.getMovieName() + " " + item.getEpisodesName(),item.getFilePath());
                            break;
                    }
                }
            }
        });
        rvList.setAdapter(baseQuickAdapter);
    }

    @Override
    public void clickRightText(View v) {
        isEditModel = !isEditModel;
        setRightText(isEditModel ? "取消" :"编辑");
        llEdit.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
        // A full refresh makes every row rebind so checkboxes appear or vanish; selection flags
        // are left unchanged.
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.activity_download_task;
    }


    @Override
    @OnClick({R.id.tv_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                checkAll();
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    /**
     * Removes the selected tasks from the manager, then reloads the list and its footer at once.
     */
    private void delete() {
        List<DownloadTask> data = baseQuickAdapter.getData();
        for (DownloadTask downloadTask : data) {
            if (downloadTask.isSelected){
                DownloadManager.getInstance().remove(downloadTask);
            }
        }
        baseQuickAdapter.setNewData(DownloadManager.getInstance().getTaskByMovieId(movieId));
        // Recounts against the reloaded list so the footer matches the tasks that remain.
        notifyCheckChanged();
    }

    private void checkAll() {
        // The current tvAll label sets the direction: while it reads "全选" every task is selected,
        // otherwise every task is cleared; e.g. with three tasks, selecting all gives 3 of 3 and
        // the label becomes "取消全选".
        for (DownloadTask datum : baseQuickAdapter.getData()) {
            datum.isSelected = TextUtils.equals(tvAll.getText(), "全选");
        }
        baseQuickAdapter.notifyDataSetChanged();
        notifyCheckChanged();
    }

    /**
     * Counts selected tasks for the footer: with 2 of 5 selected the label reads "全选" and delete
     * shows "删除（2）" in red and is clickable; with none, delete is grey, plain and not clickable.
     */
    private void notifyCheckChanged() {
        List<DownloadTask> data = baseQuickAdapter.getData();
        int check = 0;
        for (DownloadTask datum : data) {
            if (datum.isSelected){
                check++;
            }
        }
        tvAll.setText(check == data.size() ? "取消全选" : "全选");
        tvDelete.setText(check == 0 ? "删除" :"删除（" + check + "）");
        tvDelete.setTextColor(Color.parseColor(check == 0 ? "#B5B5B5" : "#D85A50"));
        tvDelete.setClickable(check != 0);
    }
}
