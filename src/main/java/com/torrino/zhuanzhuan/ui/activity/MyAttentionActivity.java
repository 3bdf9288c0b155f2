/*
 * Lists followed users or followers in a paged list that supports pull-to-refresh. The intent's
 * fromWhere code picks both the title and which endpoint requestData calls: 6 and 8 fetch fans,
 * and every other value fetches follows, always for the intent's to_user_id. loadData and refresh
 * reset page to 1, and load-more increments it. HttpObserver receives the page number, list view
 * and adapter along with the entries pulled from each response. Tapping a row opens that user's
 * profile.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.FansEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的关注
 * 我的粉丝
 */
public class MyAttentionActivity extends HDBaseActivity {


    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    private BaseQuickAdapter<FansEntity, BaseViewHolder> baseQuickAdapter;

    /**
     * The page number starts at 1 and is shared by all request paths. It must be set before
     * requestData, because both the request and the observer read it.
     */
    private int page = 1;
    private int fromWhere;

    @Override
    protected void initViews() {
        super.initViews();
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // Only codes 5 to 8 set a title. Any other value leaves the title unset, but requestData
        // still loads the follow list for it.
        switch (fromWhere) {
            case 5:
                setTitle("我的关注");
                break;
            case 6:
                setTitle("我的粉丝");
                break;
            case 7:
                setTitle("他的关注");
                break;
            case 8:
                setTitle("他的粉丝");
                break;
        }

        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new BaseQuickAdapter<FansEntity, BaseViewHolder>(R.layout.layout_attention_item) {
            @Override
            protected void convert(BaseViewHolder helper, FansEntity item) {
                GlideUtils.showImageViewToCircle(MyAttentionActivity.this, 0, item.getAvatar(), helper.getView(R.id.iv_img));
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_fans, item.getFans_num() + "粉丝");
                helper.setText(R.id.tv_desc, item.getSignature());
                // The selected state and the label both follow is_follow, and only the value 1
                // counts as followed.
                helper.getView(R.id.tv_attention).setSelected(item.getIs_follow() == 1);
                helper.setText(R.id.tv_attention, item.getIs_follow() == 1 ? "已关注" : "关注");
            }
        };
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansEntity fansEntity = (FansEntity) adapter.getItem(position);
                // When user_id is 0, to_user_id is opened instead; for example, user_id 0 and
                // to_user_id 42 opens profile 42.
                ActivityJumpManager.startUserInfoActivity(MyAttentionActivity.this, fansEntity.getUser_id() == 0 ? fansEntity.getTo_user_id() : fansEntity.getUser_id());
            }
        });

        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Refresh and load-more pass isFirst as false, while loadData passes true.
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so after page 2 has loaded,
                // load-more asks for page 3.
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // Retrying goes through loadData, which resets to page 1 and treats the load as
                // the first one.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isFirst) {
        Observable<Root<ListRoot<FansEntity>>> observable;
        switch (fromWhere) {
            case 6:
            case 8:
                // to_user_id defaults to 0 when the intent does not carry it.
                observable = RetrofitManager.getInstance().create(HttpService.class).getFansList(page,HttpObserver.PAGE_SIZE,getIntent().getIntExtra("to_user_id",0));
                break;
            default:
                observable = RetrofitManager.getInstance().create(HttpService.class).getFollowList(page,HttpObserver.PAGE_SIZE,getIntent().getIntExtra("to_user_id",0));
                break;
        }
        // The observer gets isFirst, the current page, the list view and the adapter; getList
        // takes the entries from data.list of the response.
        observable.compose(new HttpTransformer<>(this)).subscribe(new HttpObserver<ListRoot<FansEntity>>(isFirst, page, rvList, baseQuickAdapter) {
            @Override
            public List getList(Root<ListRoot<FansEntity>> root) throws Exception {
                return root.getData().getList();
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_attention;
    }
}
