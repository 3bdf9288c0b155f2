/*
 * Binds sign-in day cells. The label shows the today text for the current day and the date
 * otherwise. Signed days get the selected background, white text and the signed icon, while
 * unsigned days get the plain background and a gray label.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.DatesDTO;

public class SignAdapter extends BaseQuickAdapter<DatesDTO, BaseViewHolder> {


    public SignAdapter() {
        super(R.layout.layout_item_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, DatesDTO item) {
        if(item.getIs_now()==1){
            helper.setText(R.id.tv_time,"今天");
        } else {
            helper.setText(R.id.tv_time,item.getDate());
        }

        if(item.getIs_sign()==1){
            helper.itemView.setBackgroundResource(R.drawable.shape_sign_item_selected);
            helper.setTextColor(R.id.tv_time,  Color.WHITE);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_sign_item);
            helper.setTextColor(R.id.tv_time,  Color.parseColor("#7D7D7D"));
        }

        if(item.getIs_sign()==1){
            helper.setImageResource (R.id.iv_img,R.drawable.icon_signed);
        } else {
            // Among unsigned days, only the last cell in the data gets the last-day icon; a signed
            // last day keeps the signed icon.
            if(helper.getLayoutPosition()==getData().size()-1){
                helper.setImageResource (R.id.iv_img,R.drawable.icon_sign_last_day);
            } else {
                helper.setImageResource (R.id.iv_img,R.drawable.icon_sign);
            }
        }

    }

}
