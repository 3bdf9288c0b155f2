/*
 * Loads and shows comments for one movie in pages, switches between two sort orders, and posts new
 * comments. The host pushes a movie in through onMovieDetailsChanged, which stores it in detail
 * and starts again at page 1. Pull-to-refresh, load-more, retry and the two sort buttons all lead
 * into requestData once page and sortType are set. Options for reporting a comment are fetched in
 * loadData and handed to the adapter. A posted comment is inserted at the top of the current list
 * rather than reloading it.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.CommentEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.OnMovieDetailsChanged;
import com.torrino.zhuanzhuan.ui.adapter.CommentsAdapter;
import com.torrino.zhuanzhuan.widget.dialog.CommentsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Discussion tab of the play screen. It lists the current movie's comments PAGE_SIZE per page, sorted by
 * heat or by time, and lets a logged-in user post a comment. Nothing loads until
 * onMovieDetailsChanged supplies a movie.
 */
public class PlayDiscussFragment extends HDBaseFragment implements OnMovieDetailsChanged {

    @BindView(R.id.rv_comments)
    SwipeRecyclerView rvList;

    @BindView(R.id.tv_hot)
    TextView tvHot;

    @BindView(R.id.tv_new)
    TextView tvNew;

    @BindView(R.id.iv_my_avatar)
    ImageView ivMyAvatar;

    private CommentsAdapter commentsAdapter;

    /**
     * Stays null until onMovieDetailsChanged runs; requestData and sendMoviesCommentReply do
     * nothing while it is null.
     */
    MovieDetailEntity detail;

    /**
     * Filled from the server in loadData and given to the adapter as this same list object; an
     * empty server response leaves the previous contents in place.
     */
    private List<SimpleEntity> commentReportConfigs = new ArrayList<>();

    public static PlayDiscussFragment newInstance() {
        return new PlayDiscussFragment();
    }

    /**
     * One-based page number sent to the server. Every action that starts a fresh list resets it to
     * 1, and only onLoadMore advances it, e.g. from 2 to 3, before requesting.
     */
    private int page = 1;

    private int sortType = 1; //1热度，2时间

    @Override
    public int getResId() {
        return R.layout.fragment_play_discuss;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        // Must exist before requestData hands it to the observer and before sendMoviesCommentReply
        // inserts into it.
        commentsAdapter = new CommentsAdapter(false);
        rvList.getRecyclerView().setAdapter(commentsAdapter);
        // Styles the time tab as unselected to match the default sortType of 1.
        tvNew.setBackgroundResource(R.drawable.shape_newest_bg_nomal);
        tvNew.setTextColor(ContextCompat.getColor(getContext(),R.color.tColor_comment_type));

        // Refresh and load-more pass false for the loading flag. Retry after an error passes true,
        // as the movie change and the sort switches do.
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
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
                requestData(true);
            }
        });

        // The avatar is shown only for a logged-in user; the stored user info is cast to the app's
        // UserInfo type.
        if (UserManager.get().isLogin()) {
            UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
            GlideUtils.showImageViewToCircle(getContext(), 0,
                    userInfo.getUser().getAvatar(), ivMyAvatar);
        }
    }

    @Override
    protected void loadData() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getCommentReportConfig()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> listRootRoot) {
                        // An empty list returns early, so the configs already held, and those
                        // already given to the adapter, stay as they were.
                        if (listRootRoot.getData().getList().isEmpty()) {
                            return;
                        }
                        commentReportConfigs.clear();
                        commentReportConfigs.addAll(listRootRoot.getData().getList());
                        // Skips handing the list over while no adapter exists yet.
                        if (commentsAdapter != null) {
                            commentsAdapter.setCommentReportConfigs(commentReportConfigs);
                        }
                    }
                });
    }

    @Override
    public void onMovieDetailsChanged(MovieDetailEntity movieDetail) {
        this.detail = movieDetail;
        // A new movie always restarts at page 1, so paging never carries on from the previous
        // movie's position.
        page = 1;
        requestData(true);
    }

    /**
     * Builds a page request from the current page, the shared page size, the movie id and
     * sortType. The observer receives the loading flag, page, list view and adapter, and getList
     * tells it where the comment list sits inside the response.
     */
    private void requestData(boolean isLoading) {
        if (detail == null) {
            return;
        }
        // Page size is HttpObserver.PAGE_SIZE. The sortType values follow the comment on the field.
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesCommentList(page, HttpObserver.PAGE_SIZE, detail.getMovies_id(),sortType)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<CommentEntity>>(isLoading, page, rvList, commentsAdapter) {
                    @Override
                    public List getList(Root<ListRoot<CommentEntity>> listRootRoot) throws Exception {
                        return listRootRoot.getData().getList();
                    }
                });
    }

    @Override
    @OnClick({R.id.tv_hot, R.id.tv_new})
    public void onClick(View view) {
        // Both sort tabs share this handler. The pressed tab turns white on the selected
        // background and the other gets the plain background and comment-type colour, then the
        // list restarts at page 1 with the new sortType.
        switch (view.getId()) {
            case R.id.tv_hot:
                sortType = 1;
                tvHot.setTextColor(Color.WHITE);
                tvHot.setBackgroundResource(R.drawable.shape_newest_bg);
                tvNew.setBackgroundResource(R.drawable.shape_newest_bg_nomal);
                tvNew.setTextColor(ContextCompat.getColor(getContext(),R.color.tColor_comment_type));
                page = 1;
                requestData(true);
                break;
            case R.id.tv_new:
                sortType = 2;
                tvNew.setTextColor(Color.WHITE);
                tvNew.setBackgroundResource(R.drawable.shape_newest_bg);
                tvHot.setBackgroundResource(R.drawable.shape_newest_bg_nomal);
                tvHot.setTextColor(ContextCompat.getColor(getContext(),R.color.tColor_comment_type));
                page = 1;
                requestData(true);
                break;
        }
    }

    @OnClick(R.id.ll_comments)
    public void onClick() {
        // Stops here when no user is logged in, so a guest never sees the input dialog.
        if (!UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        CommentsDialog commentsDialog = new CommentsDialog(getContext());
        commentsDialog.setOnCommentBack(new CommentsDialog.OnCommentBack() {
            @Override
            public void onCommentBack(String comments) {
                sendMoviesCommentReply(comments);
            }
        });
        commentsDialog.show();
    }

    /**
     * Posts the text for the current movie, showing a progress bar on the host activity, which
     * must be a BaseActivity.
     */
    private void sendMoviesCommentReply(String text) {
        if (detail == null) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        RetrofitManager.getInstance().create(HttpService.class)
                .sendMoviesComment(detail.getMovies_id(), text)
                .compose(ProgressTransformer.applyProgressBar(activity))
                .compose(new HttpTransformer<>(activity))
                .subscribe(new HttpObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(Root<CommentEntity> root) {
                        CommentEntity commentEntity = root.getData();
                        // The new comment goes to position 0 whichever sortType is active. The
                        // list then scrolls to the top and the swipe view switches to its content
                        // view, so the inserted item is shown.
                        commentsAdapter.addData(0, commentEntity);
                        rvList.getRecyclerView().scrollToPosition(0);
                        rvList.showContent();
                    }
                });
    }
}
