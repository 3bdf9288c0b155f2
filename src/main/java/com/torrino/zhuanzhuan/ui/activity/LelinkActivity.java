/*
 * Shows the activity_le_link layout and, through the generated binding, fills btn, clContainer and
 * rvList and sends clicks on the btn, btn1 and btn2 views to the single onClick method.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.BaseActivity;
import com.torrino.zhuanzhuan.R;

import io.reactivex.disposables.Disposable;

public class LelinkActivity extends BaseActivity {
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.cl_container)
    LinearLayoutCompat clContainer;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private Disposable subscribe;


    @Override
    public int getResId() {
        // getResId supplies the layout that BaseActivity inflates before views are bound, so the
        // ids bound above must exist in it.
        return R.layout.activity_le_link;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    @OnClick({R.id.btn, R.id.btn1, R.id.btn2})
    public void onClick(View view) {

    }
}
