/*
 * Collects a barrage message with an optional emoji and colour and publishes it on the default
 * EventBus. The text field, an emoji grid and a colour panel share the lower area: the selected
 * state of ivEmoji and ivTtf records which panel is open, and opening one hides the other along
 * with the keyboard, while closing it returns focus and the keyboard to the text field.
 * currentColorPos is shared between the colour adapter, which highlights that row, and the send
 * branch, which reads the colour id from it. Closing through dismiss, and touches the dialog's
 * views don't consume, clear focus and hide the keyboard.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.EmojiUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BarrageColorEntity;
import com.torrino.zhuanzhuan.event.BarrageEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendBarrageDialog extends Dialog {

    /**
     * Kept as an Activity because the keyboard helpers take one.
     */
    private Activity context;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_ttf)
    RecyclerView rvTtf;
    @BindView(R.id.iv_ttf)
    ImageView ivTtf;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.ll_ttf)
    LinearLayoutCompat llTtf;
    @BindView(R.id.et_barrage)
    EditText etBarrage;
    /**
     * Each item must hold a colour value that Color.parseColor accepts, or binding its row throws.
     */
    private List<BarrageColorEntity> colors;
    /**
     * Starts at 0, so the first colour is highlighted and used for sending until the user picks
     * another.
     */
    private int currentColorPos = 0;

    public SendBarrageDialog(@NonNull Activity context, List<BarrageColorEntity> colors) {
        super(context, R.style.dialog);
        this.context = context;
        this.colors = colors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_send_barrage);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Requests the window flag that blurs what lies behind the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setCanceledOnTouchOutside(true);

        // Focusing the field before asking for the keyboard gives typed text a target as soon as
        // the dialog opens.
        etBarrage.requestFocus();
        DisplayUtil.showKeyboard(context);
        // Eight emoji per row.
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 8));
        BaseQuickAdapter<String, BaseViewHolder> emojiAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_emoji, Arrays.asList(EmojiUtils.getEmojis())) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_title, item);
            }
        };
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String emoji = (String) adapter.getItem(position);
                // Appends the emoji at the end of the text whatever the cursor position, and the
                // next line moves the cursor after it so typing continues from there.
                etBarrage.setText(etBarrage.getText() + emoji);
                etBarrage.setSelection(etBarrage.getText().length());
            }
        });
        rvList.setAdapter(emojiAdapter);

        // Nine colours per row.
        rvTtf.setLayoutManager(new GridLayoutManager(getContext(), 9));
        BaseQuickAdapter<BarrageColorEntity, BaseViewHolder> ttfAdapter = new BaseQuickAdapter<BarrageColorEntity, BaseViewHolder>(R.layout.layout_ttf, colors) {
            @Override
            protected void convert(BaseViewHolder helper, BarrageColorEntity item) {
                ImageView ivImg = helper.getView(R.id.iv_img);
                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getColor_name());
                tvTitle.setTextColor(Color.parseColor(item.getColor_value()));
                // Only the row at currentColorPos gets the white rounded background, a visible
                // swatch and a 1dp stroke in its own colour, and the casts below need both
                // backgrounds to be GradientDrawable; every other row loses its background and
                // swatch, so rebinding after a pick leaves exactly one highlighted row.
                if (currentColorPos == helper.getLayoutPosition()) {
                    tvTitle.setBackgroundResource(R.drawable.shape_radius8_ffffff);
                    ivImg.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ivImg.getBackground()).setColor(Color.parseColor(item.getColor_value()));
                    ((GradientDrawable) tvTitle.getBackground()).setStroke(DisplayUtil.dip2px(SendBarrageDialog.this.getContext(), 1), Color.parseColor(item.getColor_value()));
                } else {
                    tvTitle.setBackgroundDrawable(null);
                    ivImg.setVisibility(View.GONE);
                }

            }
        };
        ttfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Redrawing all rows is what moves the highlight from the old selection to the new
                // one.
                currentColorPos = position;
                adapter.notifyDataSetChanged();
            }
        });
        rvTtf.setAdapter(ttfAdapter);

    }

    @OnClick({R.id.iv_emoji, R.id.iv_ttf, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_emoji:
                // Selected means the emoji grid is open, so this tap hides it and brings the
                // keyboard back.
                if (ivEmoji.isSelected()) {
                    rvList.setVisibility(View.GONE);

                    etBarrage.requestFocus();
                    DisplayUtil.showKeyboard(context);
                } else {
                    // Opening the grid hides the keyboard and closes the colour panel, clearing
                    // ivTtf so its next tap reopens that panel instead of trying to close it.
                    etBarrage.clearFocus();
                    DisplayUtil.hideKeyboard(etBarrage, context);
                    rvList.setVisibility(View.VISIBLE);
                    llTtf.setVisibility(View.GONE);
                    ivTtf.setSelected(false);
                }
                // Flipped after the branch so the state matches what was just shown; from closed,
                // one tap opens the grid and leaves ivEmoji selected.
                ivEmoji.setSelected(!ivEmoji.isSelected());
                break;
            case R.id.iv_ttf:
                // Mirrors the emoji case for the colour panel, which in turn hides the emoji grid
                // and clears ivEmoji.
                if (ivTtf.isSelected()) {
                    llTtf.setVisibility(View.GONE);
                    etBarrage.requestFocus();
                    DisplayUtil.showKeyboard(context);
                } else {
                    etBarrage.clearFocus();
                    DisplayUtil.hideKeyboard(etBarrage, context);
                    rvList.setVisibility(View.GONE);
                    llTtf.setVisibility(View.VISIBLE);
                    ivEmoji.setSelected(false);
                }
                ivTtf.setSelected(!ivTtf.isSelected());
                break;
            case R.id.tv_send:
                String content = etBarrage.getText().toString();
                // Empty text does nothing and keeps the dialog open.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int colorId = 0;

                // If colors is null or has no entry at currentColorPos, the exception is printed
                // and the message is still sent with colour id 0.
                try {
                    colorId = colors.get(currentColorPos).getBarrage_color_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Subscribers receive the text and colour id in a BarrageEvent.Send; the dialog
                // closes right after.
                EventBus.getDefault().post(new BarrageEvent.Send(content, colorId));
                this.dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away, for a close after send as well as for
        // cancel, back or an outside touch, since Dialog.cancel ends in dismiss.
        etBarrage.clearFocus();
        DisplayUtil.hideKeyboard(etBarrage, context);
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent only sees touches no child view consumed; lifting such a touch hides
        // the keyboard, and super then applies the cancel-on-outside-touch setting.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                etBarrage.clearFocus();
                DisplayUtil.hideKeyboard(etBarrage, context);
                break;
        }
        return super.onTouchEvent(event);
    }
}
