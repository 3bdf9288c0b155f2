/*
 * Walks the user through three levels of places, each picked from one RecyclerView whose data is
 * swapped per level, and reports the chosen PlaceEntity rows through a callback. Each row tap
 * records the pick, raises currentLevel and requests the next level's list, using the picked row's
 * id as the parent. getRegionList stores each response in the list for whatever level is current
 * when it arrives. The tabs tv1 and tv2 show the names picked so far and let the user return to a
 * level's cached list. The callback fires only on a level-3 tap, after which the dialog closes.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.PlaceEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressDialog extends Dialog {
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Passed to the progress-bar and HTTP transformers in getRegionList.
     */
    private BaseActivity context;
    private BaseQuickAdapter<PlaceEntity, BaseViewHolder> adapter;
    /**
     * There is one backing list per level. The adapter is handed these same list objects, which
     * each response clears and refills in place.
     */
    private List<PlaceEntity> placeEntities1 = new ArrayList<>();
    /**
     * This is the row index picked at level 1, and the adapter shows a check on this row while
     * level 1 is on screen. currentPos2 plays the same role at level 2.
     */
    private int currentPos1 = 0;
    private List<PlaceEntity> placeEntities2 = new ArrayList<>();
    private int currentPos2 = 0;
    private List<PlaceEntity> placeEntities3 = new ArrayList<>();
    /**
     * Holds 1, 2 or 3. It decides how a row tap is handled, which level the next request asks for,
     * and which list a response fills.
     */
    private int currentLevel = 1;
    /**
     * Slots 0 to 2 hold the picks from levels 1 to 3, and the callback receives this same array.
     */
    private PlaceEntity[] pickedPlaces = new PlaceEntity[3];
    private CallBack<PlaceEntity[]> callBack;

    public void setCallBack(CallBack<PlaceEntity[]> callBack) {
        this.callBack = callBack;
    }

    public ChooseAddressDialog(BaseActivity activity) {
        super(activity, R.style.CustomStyle);
        this.context = activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_address);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        // Tab 2 stays hidden until the first level-2 list arrives.
        tv2.setVisibility(View.GONE);
        setSelected(1);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<PlaceEntity, BaseViewHolder>(R.layout.layout_place_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlaceEntity item) {
                helper.setText(R.id.tv_title, item.getName());
                // Rows are recycled, so the check is hidden first and shown again only on the
                // picked row. Level 3 never shows one.
                helper.setVisible(R.id.iv_check, false);
                switch (currentLevel) {
                    case 1:
                        helper.setVisible(R.id.iv_check, helper.getLayoutPosition() == currentPos1);
                        break;
                    case 2:
                        helper.setVisible(R.id.iv_check, helper.getLayoutPosition() == currentPos2);
                        break;
                }

            }
        };
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlaceEntity placeEntity = (PlaceEntity) adapter.getItem(position);
                switch (currentLevel) {
                    case 1:
                        // The level is raised before getRegionList, so the request asks for level
                        // 2 and the response lands in placeEntities2. For example, tapping row 4
                        // stores currentPos1 = 4, puts that row's name on tv1, resets currentPos2
                        // to 0 and loads the children of that row's id.
                        currentLevel++;
                        currentPos1 = position;
                        tv1.setText(placeEntity.getName());
                        pickedPlaces[0] = placeEntity;
                        currentPos2 = 0;
                        setSelected(2);
                        getRegionList(placeEntity.getId());
                        break;
                    case 2:
                        currentLevel++;
                        currentPos2 = position;
                        tv2.setText(placeEntity.getName());
                        pickedPlaces[1] = placeEntity;
                        getRegionList(placeEntity.getId());
                        // setSelected(3) leaves neither tab selected while the level-3 list is
                        // shown.
                        setSelected(3);
                        break;
                    case 3:
                        currentPos2 = position;
                        pickedPlaces[2] = placeEntity;
                        // pickedPlaces[0] and pickedPlaces[1] still hold the earlier picks when the
                        // callback runs.
                        if (callBack != null) callBack.onCallBack(pickedPlaces);
                        dismiss();
                        break;
                }
            }
        });
        // The first load asks for level 1 with parent id 0.
        getRegionList(0);
    }

    /**
     * Requests the list for currentLevel under parent pid and shows a progress bar tied to the
     * activity. Only the success path is handled here.
     */
    private void getRegionList(final int pid) {
        RetrofitManager.getInstance().create(HttpService.class)
                .getRegionList(currentLevel, pid)
                .compose(ProgressTransformer.applyProgressBar(context))
                .compose(new HttpTransformer<ListRoot<PlaceEntity>>(context))
                .subscribe(new HttpObserver<ListRoot<PlaceEntity>>() {
                    @Override
                    public void onSuccess(Root<ListRoot<PlaceEntity>> root) {
                        // currentLevel is read when the response arrives, not when the request was
                        // sent.
                        switch (currentLevel) {
                            case 1:
                                placeEntities1.clear();
                                placeEntities1.addAll(root.getData().getList());
                                adapter.setNewData(placeEntities1);
                                // The label shows the row at currentPos1; an empty list leaves it.
                                if (!placeEntities1.isEmpty()) {
                                    tv1.setText(placeEntities1.get(currentPos1).getName());
                                }
                                break;
                            case 2:
                                placeEntities2.clear();
                                placeEntities2.addAll(root.getData().getList());
                                adapter.setNewData(placeEntities2);
                                // tv2 becomes visible on the first level-2 response. Its label
                                // starts at the row at currentPos2, which a level-1 tap resets to
                                // 0.
                                tv2.setVisibility(View.VISIBLE);
                                if (!placeEntities2.isEmpty()) {
                                    tv2.setText(placeEntities2.get(currentPos2).getName());
                                }
                                break;
                            case 3:
                                placeEntities3.clear();
                                placeEntities3.addAll(root.getData().getList());
                                adapter.setNewData(placeEntities3);
                                break;
                        }
                    }
                });
    }

    @OnClick({R.id.tv_dialog_confirm, R.id.tv_1, R.id.tv_2})
    public void onClick(View view) {
        // Tapping a tab shows that level's cached list without a new request. Deeper picks stay in
        // pickedPlaces until overwritten.
        switch (view.getId()) {
            case R.id.tv_1:
                currentLevel = 1;
                adapter.setNewData(placeEntities1);
                setSelected(1);
                break;
            case R.id.tv_2:
                currentLevel = 2;
                adapter.setNewData(placeEntities2);
                setSelected(2);
                break;
        }
    }

    /**
     * Only levels 1 and 2 have tabs, so any other value clears both.
     */
    private void setSelected(int level) {
        tv1.setSelected(level == 1);
        tv2.setSelected(level == 2);
    }
}
