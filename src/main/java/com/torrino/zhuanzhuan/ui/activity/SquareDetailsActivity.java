/*
 * Shows one square post, with its author, its text, its first linked movie and a follow button in
 * a header, and a paged list of its comments underneath. initViews reads the post id from the
 * intent and adds the header to the comments adapter. loadData asks for report reasons and for the
 * post detail, and the first comment page is requested only once the detail has arrived. Refresh
 * and load-more reuse requestData with the shared page counter. Sending a comment or following the
 * author updates the header in place.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.CommentEntity;
import com.torrino.zhuanzhuan.entity.DynamicEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.adapter.CommentsAdapter;
import com.torrino.zhuanzhuan.widget.dialog.CommentsDialog;

import java.util.List;

public class SquareDetailsActivity extends HDBaseActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView tvContent;
    private ImageView ivMovie;
    private TextView tv_movie_name;
    private TextView tv_count;
    private TextView tv_actor;
    private TextView tv_comment_num;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.iv_my_avatar)
    ImageView ivMyAvatar;
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * The post's first movie; it stays null while no detail with movies has arrived, and tapping
     * the movie card does nothing until it is set.
     */
    private MovieEntity movieEntity;
    private CommentsAdapter commentsAdapter;
    /**
     * The post id from the intent extra, or 0 when the extra is absent; every request on this
     * screen uses it.
     */
    private int dynamic_id;
    private DynamicEntity dynamicEntity;
    private View header;
    /**
     * The author's user id, which is 0 until the detail arrives; the follow request and the author
     * tap both send this value.
     */
    private int toUserId = 0;
    /**
     * The 1-based comment page shared by all requests. Refresh sets it to 1 and load-more raises
     * it before asking, so after page 1 the next request is for page 2.
     */
    private int page = 1;

    @Override
    public int getResId() {
        return R.layout.activity_square_details;
    }


    @Override
    protected void initViews() {
        super.initViews();
        hideActionBar();
        showStatusBar();
        dynamic_id = getIntent().getIntExtra("dynamic_id", 0);
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new CommentsAdapter(false);
        commentsAdapter.setDynamic(true);
        rvList.getRecyclerView().setAdapter(commentsAdapter);
        // 顶部
        header = View.inflate(this, R.layout.layout_square_detail_header, null);
        tvContent = header.findViewById(R.id.tv_content);
        ivMovie = header.findViewById(R.id.iv_movie);
        tv_movie_name = header.findViewById(R.id.tv_movie_name);
        tv_count = header.findViewById(R.id.tv_count);
        tv_actor = header.findViewById(R.id.tv_actor);
        tv_comment_num = header.findViewById(R.id.tv_comment_num);
        header.findViewById(R.id.cl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movieEntity != null) {
                    // Opens playback of the first movie by its id.
                    ActivityJumpManager.startPlayActivity(SquareDetailsActivity.this, movieEntity.getMovies_id());
                }
            }
        });
        // Added as an adapter header, so the post scrolls together with the comments.
        commentsAdapter.addHeaderView(header);
        // Refresh and load-more both pass false to requestData, while the first page requested
        // after the detail arrives passes true.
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
                // Re-request reloads the detail, not only comments.
                loadData();
            }
        });
        // Your own avatar is loaded only for a logged-in user, whose info is cast to this app's
        // UserInfo; otherwise the image from the layout stays.
        if (UserManager.get().isLogin()) {
            UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
            GlideUtils.showImageViewToCircle(this, 0, userInfo.getUser().getAvatar(), ivMyAvatar);
        }
    }

    @Override
    protected void loadData() {
        // Report reasons for the comments' "举报" sheet.
        RetrofitManager.getInstance().create(HttpService.class)
                .getCommentReportConfig()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                        commentsAdapter.setCommentReportConfigs(root.getData().getList());
                    }
                });
        RetrofitManager.getInstance().create(HttpService.class)
                .getDynamicDetail(dynamic_id)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<DynamicEntity>(this))
                .subscribe(new HttpObserver<DynamicEntity>(this) {
                    @Override
                    public void onSuccess(Root<DynamicEntity> root) {
                        dynamicEntity = root.getData();
                        tvContent.setText(dynamicEntity.getContent());
                        GlideUtils.showImageViewToCircle(SquareDetailsActivity.this, 0, dynamicEntity.getAvatar(), ivAvatar);
                        List<MovieEntity> movieEntities = dynamicEntity.getMovies();
                        // The movie views are filled only when the list has an entry; with no
                        // entry, movieEntity keeps any earlier value and the movie views are left
                        // as they were.
                        if (movieEntities != null && !movieEntities.isEmpty()) {
                            movieEntity = movieEntities.get(0);
                            GlideUtils.showImageViewToRound(SquareDetailsActivity.this, 0, movieEntity.getMovies_cover(), ivMovie, 5);
                            tv_movie_name.setText(movieEntity.getMovies_name());
                            tv_count.setText(movieEntity.getContinu());
                            tv_actor.setText(movieEntity.getClassify_name());
                        }
                        // For example, a comment_num of 12 shows 全部回复（12）.
                        tv_comment_num.setText("全部回复（" + dynamicEntity.getComment_num() + "）");
                        toUserId = dynamicEntity.getUser_id();
                        // An is_follow of 1 means the author is already followed, so the button
                        // offers 取消关注; any other value shows 关注.
                        tvAttention.setText(dynamicEntity.getIs_follow() == 1 ? "取消关注" : "关注");
                        tvTitle.setText(dynamicEntity.getNickname());
                        // Comments are requested once the detail arrives. The page is reset so a
                        // reload starts from page 1.
                        page = 1;
                        requestData(true);
                    }
                });
    }

    private void requestData(boolean isRefresh) {
        // Requests pages of 10 comments of the post this screen was opened for, so refresh and
        // load-more work before the detail has arrived too.
        RetrofitManager.getInstance().create(HttpService.class)
                .getDynamicCommentList(page, HttpObserver.PAGE_SIZE, dynamic_id)
                .compose(new HttpTransformer<ListRoot<CommentEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<CommentEntity>>(isRefresh, page, rvList, commentsAdapter) {
                    @Override
                    public List getList(Root<ListRoot<CommentEntity>> root) throws Exception {
                        return root.getData().getList();
                    }

                    @Override
                    public void onSuccess(Root<ListRoot<CommentEntity>> root) throws Exception {
                        // The base handling runs first, and then the list widget is switched to
                        // showing its content.
                        super.onSuccess(root);
                        rvList.showContent();
                    }
                });

    }

    /**
     * Posts the text as a comment on this post. On success, the returned comment is placed first
     * in the adapter and the header count rises by one, for example from 12 to 13, which shows
     * 全部回复（13）. The list then scrolls back to the top.
     */
    private void sendDynamicComment(String msg) {
        RetrofitManager.getInstance().create(HttpService.class)
                .sendDynamicComment(dynamic_id, msg)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<CommentEntity>(this))
                .subscribe(new HttpObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(Root<CommentEntity> root) {
                        CommentEntity comment = root.getData();
                        commentsAdapter.addData(0, comment);
                        // Without the detail there is no count yet; the detail brings it.
                        if (dynamicEntity != null) {
                            dynamicEntity.setComment_num(dynamicEntity.getComment_num() + 1);
                            tv_comment_num.setText("全部回复（" + dynamicEntity.getComment_num() + "）");
                        }
                        rvList.getRecyclerView().scrollToPosition(0);
                    }
                });
    }


    @OnClick({R.id.iv_square_back, R.id.ll_comments, R.id.ll_container, R.id.tv_attention})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_square_back:
                finish();
                break;
            case R.id.ll_comments:
                // A new dialog is built on each tap, and its callback passes the typed text to
                // sendDynamicComment.
                CommentsDialog commentsDialog = new CommentsDialog(this);
                commentsDialog.setOnCommentBack(new CommentsDialog.OnCommentBack() {
                    @Override
                    public void onCommentBack(String msg) {
                        sendDynamicComment(msg);
                    }
                });
                commentsDialog.show();
                break;
            case R.id.ll_container:
                // 去用户个人界面
                ActivityJumpManager.startUserInfoActivity(this, toUserId);
                break;
            case R.id.tv_attention:
                follow();
                break;
        }
    }

    // 关注
    private void follow() {
        // The label is chosen from the server's message rather than from is_follow: only the exact
        // text 关注成功 switches it to 取消关注, and any other message sets 关注. After that, the message is
        // shown as a toast and refreshUserInfo is called.
        RetrofitManager.getInstance().create(HttpService.class)
                .setUserFollow(toUserId)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<List>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        if (TextUtils.equals("关注成功", root.getMsg())) {
                            tvAttention.setText("取消关注");
                        } else {
                            tvAttention.setText("关注");
                        }
                        ToastUtils.show(root.getMsg());
                        UserManager.get().refreshUserInfo();
                    }
                });
    }
}
