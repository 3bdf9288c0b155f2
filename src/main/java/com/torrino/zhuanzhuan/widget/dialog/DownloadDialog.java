/*
 * Shows a centered, full-width dialog where the user picks one source row for caching an episode,
 * and states the episode number and point cost. The chosen row index, checkPos, drives both the
 * checkboxes the adapter draws and the request made on confirm. Confirm hands the episode and
 * checkPos to PlayManager. When the URL comes back, the dialog passes the URL, the index and the
 * source name to the callback set through setStringCallBack, then closes.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.play.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadDialog extends Dialog {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Rows to choose from. When null or empty, onCreate replaces it with a one-entry list, so
     * getUrl has an entry at index 0 to read.
     */
    private List<MovieSourceEntity> clarityList;
    /**
     * Index of the chosen row. It starts at the first row and is changed only by an item click.
     */
    private int checkPos = 0;
    private BaseQuickAdapter<MovieSourceEntity, BaseViewHolder> baseQuickAdapter;
    /**
     * Receives {url, index, name} once a URL is fetched. If it is never set, confirm only closes
     * the dialog.
     */
    private CallBack<String[]> stringCallBack;
    private MovieDetailEntity detail;
    private EpisodesEntity episodesEntity;

    public DownloadDialog(@NonNull Context context, List<MovieSourceEntity> list, MovieDetailEntity detail, EpisodesEntity episodesEntity) {
        super(context, R.style.CustomStyle);
        this.clarityList = list;
        this.detail = detail;
        this.episodesEntity = episodesEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        if (clarityList == null || clarityList.isEmpty()) {
            clarityList = new ArrayList<>();
            MovieSourceEntity placeholder = new MovieSourceEntity();
            placeholder.setChecked(true);
            placeholder.setName("默认");
            clarityList.add(placeholder);
        }
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<MovieSourceEntity, BaseViewHolder>(R.layout.layout_download_item_dialog, clarityList) {
            @Override
            protected void convert(BaseViewHolder helper, MovieSourceEntity item) {
                // The checkbox is made non-clickable so a tap reaches the row's item click
                // listener. Its checked state follows checkPos, not the entity's own checked flag.
                helper.getView(R.id.checkbox).setClickable(false);
                helper.setText(R.id.tv_protocol, item.getName());
                ((CheckBox) helper.getView(R.id.checkbox)).setChecked(helper.getLayoutPosition() == checkPos);
            }
        };
        rvList.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: storing the position and rebinding every row leaves only the row
                // at checkPos checked.
                checkPos = position;
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
        // episodesEntity must be non-null here; its episode number and cache price fill the cost
        // line.
        tvDesc.setText("缓存第" + episodesEntity.getEpisodes_num() + "集将消耗" + episodesEntity.getCache_price() + "积分");
    }

    public void setStringCallBack(CallBack<String[]> callBack) {
        this.stringCallBack = callBack;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm does not close the dialog itself; closing waits for the URL callback.
                getUrl();
                break;
        }
    }

    /**
     * checkPos and the source name are read when the URL arrives, not when the request is sent.
     * Example: with the second row chosen, the callback gets {url, "1", name of clarityList[1]}.
     */
    public void getUrl() {
        PlayManager.getInstance().getDownloadUrl(episodesEntity, checkPos, new CallBack<String>() {
            @Override
            public void onCallBack(String url) {
                if (stringCallBack != null) {
                    String[] result = new String[3];
                    result[0] = url;
                    result[1] = String.valueOf(checkPos);
                    result[2] = clarityList.get(checkPos).getName();
                    stringCallBack.onCallBack(result);
                }
                // Closes after each URL answer, whether or not a callback was set.
                dismiss();
            }
        });
    }
}
