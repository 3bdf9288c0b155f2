/*
 * Binds task rows with a title, an icon and a status area. The icon comes from the item's own
 * resource when one is set; otherwise it is a default icon that task types 10, 9 and 8 replace.
 * The status then fills the area: 0 shows the score reward, 1 the unclaimed label and 2 the
 * claimed label.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.TaskEntity;

public class TaskAdapter extends BaseQuickAdapter<TaskEntity, BaseViewHolder> {


    public TaskAdapter() {
        super(R.layout.layout_task_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskEntity item) {
        helper.setText(R.id.tv_title,item.getTask_name());
        // Both status views are hidden first, so a recycled row shows only what the current status
        // turns back on; statuses outside 0 to 2 leave both hidden.
        helper.setVisible(R.id.tv_btn, false);
        helper.setVisible(R.id.ll_1, false);

        // A positive resource id takes priority over the type-based icons and also hides the
        // description.
        if(item.getImageRes()>0){
            helper.setImageResource(R.id.iv_icon, item.getImageRes());
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_task_item_1);
            switch (item.getTask_type()){
                case 10:
                    helper.setImageResource(R.id.iv_icon, R.drawable.icon_task_item_2);
                    break;
                case 9:
                    helper.setImageResource(R.id.iv_icon, R.drawable.icon_task_item_3);
                    break;
                case 8:
                    helper.setImageResource(R.id.iv_icon, R.drawable.icon_task_item_4);
                    break;
            }
        }
        switch (item.getStatus()){
            case 0:
                helper.setBackgroundRes(R.id.fl_btn, R.drawable.shape_radius100_fcf1eb);
                helper.setVisible(R.id.ll_1, true);
                helper.setText(R.id.tv_jifen, "+"+item.getScore());
                break;
            case 1:
                helper.setText(R.id.tv_btn, "待领取");
                helper.setVisible(R.id.tv_btn, true);
                helper.setBackgroundRes(R.id.fl_btn, R.drawable.shape_mine_sign);
                break;
            case 2:
                helper.setText(R.id.tv_btn, "已领取");
                helper.setVisible(R.id.tv_btn, true);
                helper.setBackgroundRes(R.id.fl_btn, R.drawable.shape_radius100_d2d2d2);
                break;
        }
    }

}
