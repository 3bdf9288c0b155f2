/*
 * Offers two fixed string options in a full-width list at the bottom of the screen, passes the
 * tapped one to an optional CallBack<String>, then closes. The list is built once in onCreate,
 * after ButterKnife binds rvList. The cancel view only dismisses the dialog.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.manager.CallBack;

import java.util.Arrays;

public class ChooseSexDialog extends Dialog {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Read at tap time and may stay null; a tap still closes the dialog.
     */
    private CallBack<String> callBack;
    private BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter;

    public void setCallBack(CallBack<String> callBack) {
        this.callBack = callBack;
    }

    public ChooseSexDialog(Context context) {
        super(context, R.style.CustomStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        // Full width with bottom gravity places the dialog along the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Arrays.asList gives a fixed-size list, so adding rows through the adapter would throw;
        // the options are set here.
        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_source_item
                , Arrays.asList("男", "女")) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_title, item);
            }
        };
        rvList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the String at the tapped position, so position 0 reports the
                // first option and 1 the second.
                if (callBack != null) callBack.onCallBack((String) adapter.getItem(position));
                dismiss();
            }
        });

    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        dismiss();
    }
}
