/*
 * Points store: shows the user's current score, a three-column grid of goods, and a button on each
 * card that buys that item with points. loadData fetches the system config, kept for the
 * explanation dialog, and the goods list; a purchase goes through buyGoods and then asks
 * UserManager to refresh the user. The score label is set from UserManager in initViews and again
 * in onLoginChanged whenever a UserInfoChanged event arrives, which is why the activity registers
 * with the event bus.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.GoodsEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.event.LoginEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.torrino.zhuanzhuan.widget.dialog.TextDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城
 */
public class JiFenStoreActivity extends BaseActivity {

    @BindView(R.id.view_task_status_bar)
    View viewTaskStatusBar;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private SystemConfigEntity systemConfigEntity;
    private BaseQuickAdapter<GoodsEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    public int getResId() {
        return R.layout.activity_jifen_store;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        hideActionBar();

        // With the action bar hidden, this spacer is sized to the status bar height so the content
        // starts below the bar.
        viewTaskStatusBar.getLayoutParams().height = DisplayUtil.getBarHeight(this);
        viewTaskStatusBar.requestLayout();

        // The cast expects UserManager to hold this app's UserInfo, and a user must be present
        // when the screen opens because getUser() is read at once.
        UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
        tvJifen.setText(String.valueOf(userInfo.getUser().getHave_score()));

        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        baseQuickAdapter = new BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_goods_item) {

            @Override
            protected void convert(BaseViewHolder helper, GoodsEntity item) {
                helper.setText(R.id.tv_title, item.getGoods_name());
                helper.setText(R.id.tv_jifen, item.getPrice() + "积分");
                // Registering tv_confirm makes only that button reach the child-click listener
                // below; no item-level click is set here.
                helper.addOnClickListener(R.id.tv_confirm);
            }
        };
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsEntity goodsEntity = (GoodsEntity) adapter.getItem(position);
                buyGoods(goodsEntity.getGoods_id());
            }
        });
        rvList.setAdapter(baseQuickAdapter);

    }

    private void buyGoods(int goods_id) {
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        httpService.buyGoods(goods_id)
                .compose(ProgressTransformer.applyProgressBar(JiFenStoreActivity.this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> listRoot) {
                        // The score label isn't touched here; it changes only through
                        // onLoginChanged.
                        UserManager.get().refreshUserInfo();
                        ToastUtils.show(listRoot.getMsg());
                    }
                });
    }

    @Override
    protected void loadData() {
        SystemConfigUtils.getSystemConfig(JiFenStoreActivity.this, new CallBack<SystemConfigEntity>() {
            @Override
            public void onCallBack(SystemConfigEntity config) {
                // Stored for the explanation dialog; until this callback runs, tapping tv_shuoming
                // does nothing.
                systemConfigEntity = config;
            }
        });

        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        // Asks for page 1 with a size of 1000, so up to 1000 goods come in one call with no
        // paging; setNewData replaces whatever the adapter held.
        httpService.getGoodsList(1, 1000)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<GoodsEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<GoodsEntity>> listRootRoot) {
                        baseQuickAdapter.setNewData(listRootRoot.getData().getList());
                    }
                });

    }


    @OnClick({R.id.iv_child_back, R.id.tv_shuoming})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_child_back:
                finish();
                break;
            case R.id.tv_shuoming:
                if (systemConfigEntity == null) {
                    return;
                }
                new TextDialog(JiFenStoreActivity.this, systemConfigEntity.getScore_exchange()).show();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it writes tvJifen, and it re-reads the score from
     * UserManager rather than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(LoginEvent.UserInfoChanged event) {
        UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
        tvJifen.setText(String.valueOf(userInfo.getUser().getHave_score()));
    }
}
