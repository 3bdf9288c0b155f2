package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.meetsl.scardview.SCardView;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageSettingActivity;
import com.torrino.zhuanzhuan.ui.adapter.MessageItemAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterFragment extends HDBaseFragment {

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    private MessageItemAdapter messageItemAdapter;
    private int page = 1;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_danmu_num)
    TextView tvDanmuNum;
    private PopupWindow popWindow;
    //是否可编辑/删除
    private boolean isEditAble = false;

    @BindView(R.id.ll_edit)
    SCardView llEdit;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @Override
    public int getResId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        showActionBar();
        hideBackBtn();
        setTitle("消息中心");
        setRightImageRes(R.drawable.icon_more_white);
        showRightImg();
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        messageItemAdapter = new MessageItemAdapter("尊敬的影友", R.drawable.icon_msg_laba);
        rvList.getRecyclerView().setAdapter(messageItemAdapter);
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1. A load-more advances the page before
                // requesting.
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
                if (!UserManager.get().isLoginIfNotToLoginActivity()) {
                    return;
                }
                loadData();
            }
        });
        // Applies the current skin once at start. The event bus only delivers later changes.
        onSkinChanged(new Event.ChangeSkin(SkinUtils.isDefaultSkin));
    }

    /**
     * Without a login the list shows its empty state and no request is made. Otherwise it restarts
     * at page 1 with a refreshing request and fetches the unread counts.
     */
    @Override
    protected void loadData() {
        if (!UserManager.get().isLogin()) {
            rvList.showEmpty();
            return;
        }
        page = 1;
        requestData(true);

        //消息数
        RetrofitManager.getInstance().create(HttpService.class)
                .getUserMsgNum()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<SimpleEntity>(this) {
                    @Override
                    public void onSuccess(Root<SimpleEntity> root) {
                        SimpleEntity data = root.getData();
                        ((MainActivity) getActivity()).setMessageCount(data.getZan_num() + data.getComment_num() + data.getFans_num() + data.getBarrage_num() + data.getWatching_num() + data.getSystem_num());
                        setNum(tvZanNum, data.getZan_num());
                        setNum(tvCommentNum, data.getComment_num());
                        setNum(tvFansNum, data.getFans_num());
                        setNum(tvDanmuNum, data.getBarrage_num());
                    }
                });

    }

    /**
     * Loads one page of type 1 messages, PAGE_SIZE per page, into the adapter. It returns without a
     * request when no user is logged in.
     */
    private void requestData(boolean showLoading) {
        if (!UserManager.get().isLogin()) {
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class)
                .getMessageList(page, HttpObserver.PAGE_SIZE, 1)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MessageEntity>>(showLoading, page, rvList, messageItemAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MessageEntity>> root) throws Exception {
                        return root.getData().getList();
                    }

                    @Override
                    public void onComplete() {
                        // This reads the current page when the request completes, not the page it
                        // was sent with. Only page 1 gets the extra type 6 messages.
                        if (MessageCenterFragment.this.page == 1) {
                            //第一页时追加类型6的全部消息
                            RetrofitManager.getInstance().create(HttpService.class)
                                    .getMessageList(1, Integer.MAX_VALUE, 6)
                                    .compose(new HttpTransformer<>(MessageCenterFragment.this))
                                    .subscribe(new HttpObserver<ListRoot<MessageEntity>>() {
                                        @Override
                                        public void onSuccess(Root<ListRoot<MessageEntity>> root) throws Exception {
                                            try {
                                                List<MessageEntity> list = root.getData().getList();
                                                // Switches the list to its content view when type 6
                                                // items exist, even if the type 1 page came back
                                                // empty.
                                                if (!list.isEmpty()) {
                                                    MessageCenterFragment.this.rvList.showContent();
                                                }
                                                MessageCenterFragment.this.messageItemAdapter.addData(list);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * A zero count hides the view but keeps its layout space, since it uses INVISIBLE rather than
     * GONE. The text is still updated.
     */
    private void setNum(TextView tvNum, int num) {
        tvNum.setVisibility(num == 0 ? View.INVISIBLE : View.VISIBLE);
        tvNum.setText(String.valueOf(num));
    }

    @Override
    @OnClick({R.id.cl_like, R.id.cl_msg, R.id.cl_fans, R.id.cl_danmu, R.id.tv_delete, R.id.tv_all})
    public void onClick(View v) {
        super.onClick(v);
        // Every click target here needs a login. The method returns early when the login check
        // reports false.
        if (!UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        switch (v.getId()) {
            // The last argument is the message type shown by the list screen: 2 for likes, 3 for
            // comments, 4 for fans, 5 for danmu.
            case R.id.cl_like:
                ActivityJumpManager.startMessageListActivity(getContext(), "赞", 2);
                break;
            case R.id.cl_msg:
                ActivityJumpManager.startMessageListActivity(getContext(), "评论", 3);
                break;
            case R.id.cl_fans:
                ActivityJumpManager.startMessageListActivity(getContext(), "粉丝", 4);
                break;
            case R.id.cl_danmu:
                ActivityJumpManager.startMessageListActivity(getContext(), "弹幕", 5);
                break;
            case R.id.tv_all:
                clickAll();
                break;
            case R.id.tv_delete:
                delMessage();
                break;
        }
    }

    /**
     * The current label decides the direction: "全选" selects every item, any other label clears
     * every item. Then the label is recomputed.
     */
    private void clickAll() {
        List<MessageEntity> data = messageItemAdapter.getData();
        for (MessageEntity datum : data) {
            if (TextUtils.equals("全选", tvAll.getText())) {
                datum.setSelected(true);
            } else {
                datum.setSelected(false);
            }
        }
        notifyAllText();
        messageItemAdapter.notifyDataSetChanged();
    }

    /**
     * The label reads "取消全选" only when every item is selected, which includes an empty list.
     * Otherwise it reads "全选".
     */
    private void notifyAllText() {
        boolean allSelected = true;
        for (MessageEntity datum : messageItemAdapter.getData()) {
            if (!datum.isSelected()) {
                allSelected = false;
                break;
            }
        }
        tvAll.setText(allSelected == false ? "全选" : "取消全选");
    }

    /**
     * Sends the ids of the selected items as one comma-joined string, e.g. ids 12 and 15 become
     * "12,15". An empty adapter returns without a request.
     */
    private void delMessage() {
        List<MessageEntity> list = messageItemAdapter.getData();
        if (list.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MessageEntity entity = list.get(i);
            if (entity.isSelected()) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(",");
                }
                builder.append(entity.getMessage_id());
            }
        }
        RetrofitManager.getInstance().create(HttpService.class)
                .delMessage(builder.toString())
                .compose(ProgressTransformer.applyProgressBar(getActivity()))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // After a delete, the counts and page 1 are reloaded, and the fragment
                        // leaves edit mode and hides the edit bar.
                        MessageCenterFragment.this.loadData();
                        //取消编辑状态
                        isEditAble = false;
                        MessageCenterFragment.this.messageItemAdapter.setEditAble(isEditAble);
                        llEdit.setVisibility(isEditAble ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void clickRightImg(View view) {
        initPopWindow(view);
    }

    /**
     * A new popup is built on every tap, so the first entry's label reflects the edit state at
     * that moment.
     */
    private void initPopWindow(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_popup, null, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_1:
                        //切换编辑模式
                        isEditAble = !isEditAble;
                        messageItemAdapter.setEditAble(isEditAble);
                        llEdit.setVisibility(isEditAble ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.tv_2:
                        if (UserManager.get().isLoginIfNotToLoginActivity()) {
                            startNext(MessageSettingActivity.class);
                        }
                        break;
                }
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        };
        ((TextView) contentView.findViewById(R.id.tv_1)).setText(isEditAble ? "取消编辑" : "编辑");
        contentView.findViewById(R.id.tv_1).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_2).setOnClickListener(listener);
        // A focusable popup with a transparent background is dismissed by touches outside it.
        // Returning false from the interceptor lets touches reach the content.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // The negative offset of 20dp pulls the popup up over the anchor.
        popWindow.showAsDropDown(view, 0, -DisplayUtil.dip2px(getContext(), 20.0F));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin event) {
        Log.e("appdev", "onSkinChanged:" + event.isDefault);
        if (event.isDefault) {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_movie_item));
        } else {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_movie_item_night));
        }
    }

    public void refreshData() {
        loadData();
    }
}
