/*
 * Lists notifications of one type in a paged pull-to-refresh list, styled by the "title" extra and
 * filtered by the "msg_type" extra sent to the server. Each loaded page reports the ids of
 * messages whose is_read equals 1 to setMessageRead. A popup from the right action icon toggles an
 * edit mode, where items can be selected together and deleted in one request. A successful delete
 * reloads page 1 and leaves edit mode. The edit bar's card color follows skin-change events and is
 * also set once at start from SkinUtils.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.meetsl.scardview.SCardView;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.adapter.MessageItemAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知列表
 */
public class MessageListActivity extends HDBaseActivity {


    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.ll_edit)
    SCardView llEdit;
    private PopupWindow popWindow;
    /**
     * Edit-mode flag shared by the popup toggle, the adapter and the edit bar's visibility; a
     * successful delete resets it to false.
     */
    private boolean isEditAble = false;
    /**
     * Page number sent to the server, starting at 1; loadData and refresh reset it to 1, and
     * load-more increments it before requesting.
     */
    private int page = 1;
    private MessageItemAdapter messageItemAdapter;
    /**
     * Type filter from the "msg_type" extra, 0 when absent, passed with every list request.
     */
    int msg_type;

    @Override
    public int getResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleColor(Color.BLACK);
        setBackImageRes(R.drawable.arrow_left);
        setRightImageRes(R.drawable.icon_more_gray);

        String title = getIntent().getStringExtra("title");
        msg_type = getIntent().getIntExtra("msg_type",0);
        // Default icon kept when the title matches none of the four cases below.
        int res = R.drawable.icon_msg_laba;
        setTitle(title);

        // The title picks the icon, header image and action bar background. "赞" is also rewritten
        // to "点赞", but only for the adapter label, because setTitle already ran with the original
        // text.
        if (TextUtils.equals(title, "弹幕")) {
            res = R.drawable.icon_list_danmu;
            ivImg.setImageResource(R.drawable.icon_list_danmu_bg);
            setActionBarBackgroundResource(R.drawable.shape_msg_list_danmu);
        } else if (TextUtils.equals(title, "粉丝")) {
            res = R.drawable.icon_list_fans;
            ivImg.setImageResource(R.drawable.icon_list_fans_bg);
            setActionBarBackgroundResource(R.drawable.shape_msg_list_fans);
        } else if (TextUtils.equals(title, "评论")) {
            res = R.drawable.icon_list_msg;
            ivImg.setImageResource(R.drawable.icon_list_msg_bg);
            setActionBarBackgroundResource(R.drawable.shape_msg_list_msg);
        } else if (TextUtils.equals(title, "赞")) {
            title = "点赞";
            res = R.drawable.icon_list_like;
            ivImg.setImageResource(R.drawable.icon_list_like_bg);
            setActionBarBackgroundResource(R.drawable.shape_msg_list_like);
        }

        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));

        // The adapter label is the title plus "通知", e.g. "评论" becomes "评论通知".
        messageItemAdapter = new MessageItemAdapter(title + "通知", res);
        rvList.getRecyclerView().setAdapter(messageItemAdapter);

        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2.
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // Goes through loadData, so a retry restarts from page 1 with the loading
                // animation.
                loadData();
            }
        });

        // Applies the current skin once at start; later changes arrive through onSkinChanged.
        onSkinChanged(new Event.ChangeSkin(SkinUtils.isDefaultSkin));
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    /**
     * showAnim is true only when called from loadData; refresh and load-more pass false.
     */
    private void requestData(boolean showAnim) {
        RetrofitManager.getInstance().create(HttpService.class).getMessageList(page, HttpObserver.PAGE_SIZE, msg_type)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MessageEntity>>(showAnim, page, rvList, messageItemAdapter) {
                    @Override
                    public List<MessageEntity> getList(Root<ListRoot<MessageEntity>> root) throws Exception {
                        // Runs for every loaded page before the list is returned, so each page
                        // with matching ids sends its own setMessageRead call.
                        clearNoRead(root.getData().getList());
                        return root.getData().getList();
                    }
                });
    }

    /**
     * Joins the ids of messages whose is_read equals 1 into a comma list, e.g. ids 5 (1), 7 (0), 9
     * (1) give "5,9". An empty page or no match sends nothing.
     */
    private void clearNoRead(List<MessageEntity> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MessageEntity messageEntity = list.get(i);
            if (messageEntity.getIs_read() == 1) {
                // A comma goes only before the second and later ids, so the list has no leading or
                // trailing separator.
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(messageEntity.getMessage_id());
            }
        }
        if (TextUtils.isEmpty(sb)) {
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class).setMessageRead(sb.toString())
                .compose(new HttpTransformer<>(MessageListActivity.this))
                .subscribe(new HttpObserver<List>(MessageListActivity.this) {
                    @Override
                    public void onSuccess(Root<List> root) {

                    }
                });
    }

    @Override
    public void clickRightImg(View sender) {
        initPopWindow(sender);
    }

    /**
     * Builds a new popup on each tap; its first entry reads 取消编辑 or 编辑 according to the current
     * mode.
     */
    private void initPopWindow(View anchor) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_1:
                        // Flips the flag and passes the new value to the adapter in one
                        // expression, then shows the edit bar only while in edit mode.
                        messageItemAdapter.setEditAble(isEditAble = !isEditAble);
                        llEdit.setVisibility(isEditAble ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.tv_2:
                        startNext(MessageSettingActivity.class);
                        break;
                }
                // Either entry closes the popup after acting.
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        };
        View popView = LayoutInflater.from(this).inflate(R.layout.item_message_popup, null, false);
        TextView textView = popView.findViewById(R.id.tv_1);
        textView.setText(isEditAble ? "取消编辑" : "编辑");
        popView.findViewById(R.id.tv_1).setOnClickListener(onClickListener);
        popView.findViewById(R.id.tv_2).setOnClickListener(onClickListener);

        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own views instead of being consumed here.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));

        // Drops below the anchor, raised by 20dp converted to pixels.
        popWindow.showAsDropDown(anchor, 0, -DisplayUtil.dip2px(this, 20));
    }

    @OnClick({R.id.iv_img, R.id.tv_delete, R.id.tv_all})
    @Override
    public void onClick(View v) {
        // Taps on iv_img match no case and are ignored.
        switch (v.getId()) {
            case R.id.tv_all:
                clickAll();
                break;
            case R.id.tv_delete:
                delMessage();
                break;
        }
    }

    private void clickAll() {
        List<MessageEntity> list = messageItemAdapter.getData();
        for (MessageEntity item : list) {
            // The current label sets the direction: while it reads 全选 every item is selected,
            // otherwise every item is cleared. The label is then recomputed from the items.
            if (TextUtils.equals("全选", tvAll.getText())) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        notifyAllText();
        messageItemAdapter.notifyDataSetChanged();
    }

    /**
     * The label becomes 取消全选 only when no item is unselected; an empty list also counts as all
     * selected.
     */
    private void notifyAllText() {
        List<MessageEntity> list = messageItemAdapter.getData();
        boolean allSelected = true;
        for (MessageEntity item : list) {
            if (!item.isSelected()) {
                allSelected = false;
                break;
            }
        }
        tvAll.setText(allSelected ? "取消全选" : "全选");
    }

    /**
     * Sends the selected messages' ids comma-joined in one request, e.g. items 3 and 8 selected
     * send "3,8"; an empty list returns early.
     */
    private void delMessage() {
        final List<MessageEntity> list = messageItemAdapter.getData();
        if (list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MessageEntity messageEntity = list.get(i);
            if (messageEntity.isSelected()) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(messageEntity.getMessage_id());
            }
        }
        // Nothing selected sends no request either.
        if (TextUtils.isEmpty(sb)) {
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class).delMessage(sb.toString())
                .compose(ProgressTransformer.applyProgressBar(this)).compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // Reloads from page 1 with the animation, then leaves edit mode and hides
                        // the edit bar.
                        loadData();
                        isEditAble = false;
                        messageItemAdapter.setEditAble(isEditAble);
                        llEdit.setVisibility(isEditAble ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so it can set llEdit directly; the default skin uses the day
     * card color, any other the night color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin changeSkin) {
        Log.e("appdev", "onSkinChanged:" + changeSkin.isDefault);
        if (changeSkin.isDefault) {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(this, R.color.bg_movie_item));
        } else {
            llEdit.setCardBackgroundColor(ContextCompat.getColor(this, R.color.bg_movie_item_night));
        }
    }

}
