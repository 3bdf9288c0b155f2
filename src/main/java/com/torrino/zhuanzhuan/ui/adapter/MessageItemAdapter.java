/*
 * Binds a message list in which every row shares the title and icon given to the constructor. A
 * row tap toggles selection in edit mode, or otherwise opens a screen chosen by message type. In
 * both modes an unread row (is_read 1) is marked read on the server and then locally. setEditAble
 * switches modes and rebinds every row to show or hide the checkboxes.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

public class MessageItemAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    private String title;
    private int iconRes;

    public MessageItemAdapter(String title, int iconRes) {
        super(R.layout.layout_msg_item);
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        helper.setImageResource(R.id.iv_img, iconRes);
        helper.setText(R.id.tv_desc, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_title, title);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap only toggles selection. All rows are rebound so the
                // checkbox reflects it.
                if (editAble) {
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                } else {
                    // Type 1 opens message details and type 6 opens playback for from_id; other
                    // types open nothing.
                    if (item.getMessage_type() == 1) {
                        ActivityJumpManager.startMessageDetailsActivity(v.getContext(),item);
                    } else if (item.getMessage_type() == 6) {
                        ActivityJumpManager.startPlayActivity(v.getContext(),item.getFrom_id());
                    }
                }
                // The context must implement LifecycleProvider for the cast below. is_read is
                // cleared only after the request succeeds, which also hides the unread marker on
                // rebind.
                if (item.getIs_read() == 1) {
                    HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
                    httpService.setMessageRead(String.valueOf(item.getMessage_id()))
                            .compose(new HttpTransformer<>((LifecycleProvider) v.getContext())).subscribe(new HttpObserver<List>() {
                        @Override
                        public void onSuccess(Root<List> root) {
                            item.setIs_read(0);
                            notifyItemChanged(helper.getLayoutPosition());
                        }
                    });
                }
            }
        });
        helper.setGone(R.id.view_read, item.getIs_read()==1);
        helper.setGone(R.id.checkbox, editAble);
        // The checkbox is not clickable, so taps fall through to the row listener, which owns
        // selection.
        helper.getView(R.id.checkbox).setClickable(false);
        ((CheckBox) helper.getView(R.id.checkbox)).setChecked(item.isSelected());
    }


    private boolean editAble = false;

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        notifyDataSetChanged();
    }
}
