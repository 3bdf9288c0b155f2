/*
 * Shows one message's type label, time and content from a MessageEntity passed in the launching
 * intent, then requests that message's details from the server. initViews reads the "message_id"
 * and "message" extras into fields, and loadData relies on both. Without an id from either source,
 * no request is made.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ProgressTransformer;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MessageEntity;
import com.torrino.zhuanzhuan.http.HttpService;

public class MessageDetailsActivity extends HDBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Id from the "message_id" extra, or 0 when it is absent; loadData treats 0 as "take the id
     * from entity".
     */
    private int message_id;
    private MessageEntity entity;

    @Override
    public int getResId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("消息详情");
        message_id = getIntent().getIntExtra("message_id", 0);
        entity = (MessageEntity) getIntent().getSerializableExtra("message");

        if (entity != null) {
            // Types 1 to 6 map to fixed labels, e.g. type 3 shows 评论消息; any other type leaves
            // tvTitle with its layout text.
            switch (entity.getMessage_type()) {
                case 1:
                    tvTitle.setText("系统消息");
                    break;
                case 2:
                    tvTitle.setText("点赞消息");
                    break;
                case 3:
                    tvTitle.setText("评论消息");
                    break;
                case 4:
                    tvTitle.setText("粉丝消息");
                    break;
                case 5:
                    tvTitle.setText("弹幕消息");
                    break;
                case 6:
                    tvTitle.setText("追更消息");
                    break;
            }
            tvTime.setText(entity.getCreate_time());
            tvContent.setText(entity.getContent());
        }
    }

    @Override
    protected void loadData() {
        // Falls back to the entity's own id when the extra was missing, and returns without a
        // request when there is no entity either; e.g. no extra and an entity with id 42 requests
        // message 42.
        if (message_id == 0) {
            if (entity == null) {
                return;
            }
            message_id = entity.getMessage_id();
        }
        // The progress bar transformer shows loading while the request runs, and HttpTransformer
        // wraps the call with this activity.
        RetrofitManager.getInstance().create(HttpService.class).getMessageDetail(message_id)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<MessageEntity>(this) {
                    @Override
                    public void onSuccess(Root<MessageEntity> root) {

                    }
                });
    }
}
