/*
 * Shows a bottom sheet of report options for one item and sends the tapped option to the server.
 * The options are the commentReportConfigs given at construction, loaded into the list once in
 * onCreate. A tap sends commentId with the option's title through one of two HttpService calls,
 * chosen by isFilmList, while a progress bar tied to the activity is shown. Only a successful
 * response shows the server message and closes the sheet.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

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
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

public class CommentReportDialog extends Dialog {

    /**
     * The activity serves both as the dialog's context and as the host for each request's progress
     * bar and HTTP transformer.
     */
    private final BaseActivity context;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BaseQuickAdapter<SimpleEntity, BaseViewHolder> baseQuickAdapter;
    private boolean isFilmList=false;//是否弹窗电影列表举报
    private List<SimpleEntity> commentReportConfigs;
    private int commentId;



    /**
     * Leaves isFilmList false, so taps go to sendMoviesCommentReport.
     */
    public CommentReportDialog(@NonNull BaseActivity context,int  commentId, List<SimpleEntity> commentReportConfigs) {
        super(context, R.style.CustomStyle);
        this.commentReportConfigs = commentReportConfigs;
        this.context = context;
        this.commentId=commentId;
    }

    /**
     * With isFilmList true, taps go to sendUserSheetReport instead.
     */
    public CommentReportDialog(@NonNull BaseActivity context,int  commentId, List<SimpleEntity> commentReportConfigs,boolean isFilmList) {
        super(context, R.style.CustomStyle);
        this.commentReportConfigs = commentReportConfigs;
        this.context = context;
        this.commentId=commentId;
        this.isFilmList=isFilmList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_report);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the single-title row layout, with each row showing one option's title.
        baseQuickAdapter = new BaseQuickAdapter<SimpleEntity, BaseViewHolder>(R.layout.layout_source_item) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, SimpleEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
            }
        };

        rvList.setAdapter(baseQuickAdapter);
        // Filled here rather than in the constructor because the adapter exists only after
        // onCreate.
        baseQuickAdapter.setNewData(commentReportConfigs);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped option's title is the only part of it sent to the server, together
                // with commentId.
                SimpleEntity item = (SimpleEntity) adapter.getItem(position);
                if (isFilmList){
                    // No failure callback is overridden here, so the sheet stays open unless
                    // onSuccess runs.
                    RetrofitManager.getInstance().create(HttpService.class)
                            .sendUserSheetReport(commentId,item.getTitle())
                            .compose(ProgressTransformer.applyProgressBar(context))
                            .compose(new HttpTransformer<List>(context))
                            .subscribe(new HttpObserver<List>() {
                                @Override
                                public void onSuccess(Root<List> root) {
                                    ToastUtils.show(root.getMsg());
                                    // Qualified with CommentReportDialog.this because inside the
                                    // anonymous observer a plain this refers to the observer.
                                    CommentReportDialog.this.dismiss();
                                }
                            });
                }
                else {
                    // Same chain as the branch above, differing only in the service method called.
                    RetrofitManager.getInstance().create(HttpService.class)
                            .sendMoviesCommentReport(commentId,item.getTitle())
                            .compose(ProgressTransformer.applyProgressBar(context))
                            .compose(new HttpTransformer<List>(context))
                            .subscribe(new HttpObserver<List>() {
                                @Override
                                public void onSuccess(Root<List> root) {
                                    ToastUtils.show(root.getMsg());
                                    CommentReportDialog.this.dismiss();
                                }
                            });
                }

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        dismiss();
    }
}
