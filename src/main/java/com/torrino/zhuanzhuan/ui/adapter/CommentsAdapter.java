/*
 * Binds a two-level comment thread. Top-level rows each build a nested CommentsAdapter over their
 * reply list, and the nested rows use this same class with isChild set. Like taps, expand taps and
 * reply text start network calls through HttpService, which choose the movie or dynamic endpoint
 * by isDynamic. On success those calls change the CommentEntity objects in place and re-render.
 * Replies reach a nested list because the parent row rebuilds its child adapter on every bind, so
 * changes are pushed up to the parent adapter. The host context must be a BaseActivity, since
 * several calls cast to it.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.SpanUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.CommentEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.widget.dialog.CommentChooseDialog;
import com.torrino.zhuanzhuan.widget.dialog.CommentsDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    /**
     * True for a nested reply adapter. Its rows get a smaller avatar, hide the like, reply-count
     * and divider views, drop side margins, and never build a further nested list.
     */
    private boolean isChild;
    /**
     * Picks the dynamic-comment endpoints instead of the movie-comment ones. A parent copies it to
     * each child adapter when a row is bound, so it must be set before binding.
     */
    private boolean isDynamic = false;

    public CommentsAdapter(boolean isChild) {
        super(R.layout.layout_play_comments_item);
        this.isChild = isChild;
    }

    /**
     * The top-level adapter that owns this nested one, and null on a top-level adapter. Reply
     * results notify it so the whole parent row, and with it this child list, is rebuilt.
     */
    private CommentsAdapter parentAdapter;

    public void setParentAdapter(CommentsAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    /**
     * Runs on every bind, including recycled views, so avatar size and margins are set in both
     * branches rather than left over from a previous row.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        Context context = helper.itemView.getContext();
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageView iv_my_avatar = helper.getView(R.id.iv_my_avatar);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        if (!isChild) {
            List<CommentEntity> reply_list = item.getReply_list();
            // Links each reply back to its top-level comment. sendMoviesCommentReply uses this
            // link to append a new reply to the thread rather than to the reply itself. reply_list
            // must be non-null here.
            for (CommentEntity bean : reply_list) {
                bean.setParent(item);
            }
            if (reply_list.isEmpty()) {
                helper.setGone(R.id.ll_child_container, false);
            } else {
                helper.setGone(R.id.ll_child_container, true);
                RecyclerView rv_child_comments = helper.getView(R.id.rv_child_comments);
                rv_child_comments.setLayoutManager(new LinearLayoutManager(context));
                // A fresh child adapter is created on every bind with this adapter's current
                // dynamic flag and report options. Later changes to either reach children only
                // after the row is bound again.
                CommentsAdapter commentsAdapter = new CommentsAdapter(true);
                commentsAdapter.setParentAdapter(this);
                commentsAdapter.setDynamic(isDynamic);
                commentsAdapter.setCommentReportConfigs(commentReportConfigs);
                commentsAdapter.setNewData(reply_list);
                rv_child_comments.setAdapter(commentsAdapter);
                ViewGroup.LayoutParams layoutParams = iv_avatar.getLayoutParams();
                // Top-level rows with replies get a 38dp avatar, while child rows use 20dp.
                layoutParams.width = DisplayUtil.dip2px(context, 38);
                layoutParams.height = DisplayUtil.dip2px(context, 38);
                iv_avatar.requestLayout();
                helper.getView(R.id.ll_like).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_comments).setVisibility(View.GONE);
                helper.getView(R.id.tv_comments_count).setVisibility(View.VISIBLE);
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
            params.leftMargin = DisplayUtil.dip2px(helper.itemView.getContext(), 13);
            params.rightMargin = DisplayUtil.dip2px(helper.itemView.getContext(), 13);
        } else {
            ViewGroup.LayoutParams layoutParams = iv_avatar.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(context, 20);
            layoutParams.height = DisplayUtil.dip2px(context, 20);
            iv_avatar.requestLayout();
            helper.getView(R.id.ll_like).setVisibility(View.GONE);
            helper.getView(R.id.ll_comments).setVisibility(View.GONE);
            helper.getView(R.id.tv_comments_count).setVisibility(View.GONE);
            helper.getView(R.id.line).setVisibility(View.GONE);
            params.leftMargin = DisplayUtil.dip2px(helper.itemView.getContext(), 0);
            params.rightMargin = DisplayUtil.dip2px(helper.itemView.getContext(), 0);
        }
        helper.itemView.setLayoutParams(params);
        GlideUtils.showImageViewToCircle(helper.itemView.getContext(), 0, item.getAvatar(), iv_avatar);
        // The reply-input avatar shows the signed-in user's picture. When nobody is signed in, no
        // image is loaded into it.
        if (UserManager.get().isLogin()) {
            UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
            GlideUtils.showImageViewToCircle(helper.itemView.getContext(), 0, userInfo.getUser().getAvatar(), iv_my_avatar);
        }
        helper.setText(R.id.tv_name, item.getNickname());
        SpanUtils spanUtils = new SpanUtils();
        if (!TextUtils.isEmpty(item.getReply_nickname())) {
            // A reply to another reply is prefixed with "@nickname " as a clickable span drawn in
            // the link colour with no underline. Its click does nothing.
            spanUtils.append("@" + item.getReply_nickname() + " ").setForegroundColor(Color.parseColor("#959595")).setClickSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            });
        }
        if (item.getContent() != null) {
            spanUtils.append(item.getContent());
        }
        helper.setText(R.id.tv_content, spanUtils.create());
        helper.setText(R.id.zan_num, String.valueOf(item.getZan_num()));
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.getView(R.id.iv_zan).setSelected(item.getIs_zan() == 1);
        // The adapter position at bind time is stored as a tag and read on click, to refresh the
        // row after a like.
        helper.getView(R.id.ll_like).setTag(helper.getAdapterPosition());
        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentZan(item, (Integer) v.getTag());
            }
        });
        // Only rows where this view is currently visible are reconsidered. The link stays shown
        // when the comment has more than one reply and fewer are loaded than reply_num. Example:
        // reply_num 5 with 1 loaded shows "展开4条回复"; once all 5 are loaded it is hidden.
        if (helper.getView(R.id.tv_comments_count).getVisibility() == View.VISIBLE) {
            helper.setGone(R.id.tv_comments_count, item.getReply_num() > 1 && item.getReply_list().size() < item.getReply_num());
        }
        helper.setText(R.id.tv_comments_count, "展开" + (item.getReply_num() - item.getReply_list().size()) + "条回复");
        helper.getView(R.id.tv_comments_count).setTag(helper.getAdapterPosition());
        helper.getView(R.id.tv_comments_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreComment(item, (Integer) v.getTag());
            }
        });
        // Reply and comment taps find the data index from the layout position minus header rows,
        // not from the tags set below.
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        };
        helper.getView(R.id.tv_replay).setTag(helper.getAdapterPosition());
        helper.getView(R.id.tv_replay).setOnClickListener(commentClickListener);
        helper.getView(R.id.tv_comments).setOnClickListener(commentClickListener);
        helper.getView(R.id.tv_comments).setTag(helper.getAdapterPosition());

        // A row tap returns early unless isLoginIfNotToLoginActivity reports true. The chooser's
        // report callback opens the reply dialog for this row and then closes the chooser.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.get().isLoginIfNotToLoginActivity()) {
                    return;
                }
                CommentChooseDialog chooseDialog = new CommentChooseDialog((BaseActivity) v.getContext(), item.getComment_id(), commentReportConfigs);
                chooseDialog.setReportCallBack(new CallBack<Dialog>() {
                    @Override
                    public void onCallBack(Dialog dialog) {
                        comment(helper.getLayoutPosition() - getHeaderLayoutCount());
                        dialog.dismiss();
                    }
                });
                chooseDialog.show();
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.startUserInfoActivity(v.getContext(), item.getUser_id());
            }
        });
    }

    /**
     * Opens the reply editor for the comment at data index pos, but only for a signed-in user. The
     * entered text is sent as a reply to that comment.
     */
    private void comment(int pos) {
        if (!UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        CommentEntity item = getItem(pos);
        CommentsDialog editCommentDialog = new CommentsDialog(mContext);
        editCommentDialog.setOnCommentBack(new CommentsDialog.OnCommentBack() {
            @Override
            public void onCommentBack(String text) {
                sendMoviesCommentReply(item, text, pos);
            }
        });
        editCommentDialog.show();
    }

    /**
     * Sends a like toggle for the comment. Only after success does it flip is_zan and adjust
     * zan_num to match. Example: is_zan 0 and zan_num 3 become is_zan 1 and zan_num 4, and a
     * second success returns them to 0 and 3.
     */
    private void setCommentZan(CommentEntity item, Integer pos) {
        if (!UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        // The cast requires the adapter to be shown in a BaseActivity, which is passed to the
        // progress-bar and response transformers.
        BaseActivity mContext = (BaseActivity) this.mContext;
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        (!isDynamic ? httpService.setCommentZan(item.getComment_id()) : httpService.setDynamicCommentZan(item.getComment_id()))
                .compose(ProgressTransformer.applyProgressBar(mContext)).compose(new HttpTransformer<>(mContext)).subscribe(new HttpObserver<List>(mContext) {
            @Override
            public void onSuccess(Root<List> root) {
                item.setIs_zan(item.getIs_zan() == 1 ? 0 : 1);
                item.setZan_num(item.getIs_zan() == 1 ? item.getZan_num() + 1 : item.getZan_num() - 1);
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * Posts a reply using the comment's comment_id and reply_id, then appends the returned entity.
     * A child row adds it to its parent's reply_list and a top-level row to its own. The top-level
     * adapter is then refreshed so the nested list is rebuilt with the new entry.
     */
    private void sendMoviesCommentReply(CommentEntity item, String text, int position) {
        BaseActivity mContext = (BaseActivity) this.mContext;
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        (!isDynamic ? httpService.sendMoviesCommentReply(item.getComment_id(), item.getReply_id(), text) : httpService.sendDynamicCommentReply(item.getComment_id(), item.getReply_id(), text))
                .compose(ProgressTransformer.applyProgressBar(mContext)).compose(new HttpTransformer<>(mContext)).subscribe(new HttpObserver<CommentEntity>() {
            @Override
            public void onSuccess(Root<CommentEntity> root) {
                CommentEntity bean = root.getData();
                if (item.getParent() != null) {
                    item.getParent().getReply_list().add(bean);
                } else {
                    item.getReply_list().add(bean);
                }
                if (parentAdapter != null) {
                    parentAdapter.notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the next page of up to PAGE_SIZE replies and appends them. The page counter advances only on
     * success.
     */
    private void getMoreComment(CommentEntity item, int pos) {
        BaseActivity mContext = (BaseActivity) this.mContext;
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        (!isDynamic ? httpService.getCommentReplyList(item.getPage(), HttpObserver.PAGE_SIZE, item.getComment_id()) : httpService.getDynamicCommentReplyList(item.getPage(), HttpObserver.PAGE_SIZE, item.getComment_id()))
                .compose(ProgressTransformer.applyProgressBar(mContext)).compose(new HttpTransformer<>(mContext)).subscribe(new HttpObserver<ListRoot<CommentEntity>>() {
            @Override
            public void onSuccess(Root<ListRoot<CommentEntity>> root) {
                item.setPage(item.getPage() + 1);
                // The first entry of the first page is the reply already shown inline, so it is
                // dropped before appending. An empty page adds nothing but still advances the page.
                if (item.getPage() == 2 && !root.getData().getList().isEmpty()) {
                    root.getData().getList().remove(0);
                }
                item.getReply_list().addAll(root.getData().getList());
                // Rebinds the top-level row at pos. convert then builds a new child adapter over
                // the longer reply_list and recomputes the expand link.
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * Report options shown by CommentChooseDialog. The setter copies the entries into this list,
     * so later changes to the caller's list itself are not seen here.
     */
    private List<SimpleEntity> commentReportConfigs = new ArrayList<>();

    public void setCommentReportConfigs(List<SimpleEntity> entities) {
        commentReportConfigs.clear();
        commentReportConfigs.addAll(entities);
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }
}
