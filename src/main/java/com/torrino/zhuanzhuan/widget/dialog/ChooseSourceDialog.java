/*
 * Shows a full-width bottom sheet that lists the player's movie sources and switches the source
 * when a row is tapped. onCreate builds the list and registers onPlayCallBack with PlayManager.
 * The rows and the highlighted row are filled only when that callback's onMovieSourceChanged runs,
 * which stores the position and hands the list to the adapter. Every close goes through dismiss,
 * which unregisters the same callback instance.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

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
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.util.List;

public class ChooseSourceDialog extends Dialog {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BaseQuickAdapter<PlayersDTO, BaseViewHolder> baseQuickAdapter;
    /**
     * Index of the current source; convert compares each row's layout position with it to set the
     * selected state.
     */
    private int mMovieSourcePos;

    public ChooseSourceDialog(@NonNull Context context) {
        super(context, R.style.CustomStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_source);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<PlayersDTO, BaseViewHolder>(R.layout.layout_source_item) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, PlayersDTO item) {
                helper.setText(R.id.tv_title, item.getPlayers_name());
                // The state is set on every rebind, so stale highlights are cleared. For example,
                // with mMovieSourcePos 2 the third row is selected and all others are not.
                helper.getView(R.id.tv_title).setSelected(helper.getLayoutPosition() == mMovieSourcePos);
            }
        };

        rvList.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // dismiss runs first and removes the callback, so the callback is already
                // unregistered when changeMovieSource receives the tapped index.
                dismiss();
                PlayManager.getInstance().changeMovieSource(position);
            }
        });

        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    /**
     * Created once per dialog instance, so the object registered in onCreate is the same one that
     * dismiss removes.
     */
    SimplePlayCallBack onPlayCallBack=new SimplePlayCallBack() {

        @Override
        public void onMovieSourceChanged(List<PlayersDTO> movieSourceList, int mPosition) {
            // Stored so that the rows bound after setNewData refreshes the list mark this position
            // as selected.
            mMovieSourcePos = mPosition;
            baseQuickAdapter.setNewData(movieSourceList);
        }

    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Outside touches and back presses cancel the dialog, and Dialog.cancel ends in dismiss,
        // so every close path unregisters the callback here.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        dismiss();
    }
}
