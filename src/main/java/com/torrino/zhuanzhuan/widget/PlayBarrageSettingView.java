/*
 * Adjusts barrage opacity, display area, text size and speed with four seek bars that share one
 * listener. initViews restores each bar's progress from SPUtils. onProgressChanged finds the bar
 * that moved by reference and refreshes its label through onProgressTitleChanged. For moves made
 * by the user only, it passes the converted value to OnBarrageSettingChanged and stores the raw
 * progress under the same key that the restore reads.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leibown.base.utils.SPUtils;
import com.torrino.zhuanzhuan.R;

public class PlayBarrageSettingView extends BaseControlView implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.alpha_seekbar)
    SeekBar alphaSeekbar;
    @BindView(R.id.tv_alpha)
    TextView tvAlpha;
    @BindView(R.id.display_seekbar)
    SeekBar displaySeekbar;
    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.size_seekbar)
    SeekBar sizeSeekbar;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.speed_seekbar)
    SeekBar speedSeekbar;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    /**
     * These labels are indexed by progress for the display and speed bars, so those bars must stay
     * within 0 to 4 or the lookup throws.
     */
    private String[] displays;
    private String[] speeds;

    private OnBarrageSettingChanged onBarrageSettingChanged;

    public PlayBarrageSettingView(Context context) {
        this(context, null);
    }

    public PlayBarrageSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBarrageSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        View.inflate(getContext(), R.layout.layout_play_barrage_setting, this);
        ButterKnife.bind(this);

        displays = new String[]{"1/4屏", "半屏", "3/4屏", "不重叠", "不限"};
        speeds = new String[]{"极慢", "慢", "适中", "快", "极快"};

        // The listeners are attached before the saved values are applied. A restored progress
        // therefore reaches onProgressChanged with fromUser false, which refreshes the label
        // without calling back or writing the value again.
        alphaSeekbar.setOnSeekBarChangeListener(this);
        displaySeekbar.setOnSeekBarChangeListener(this);
        sizeSeekbar.setOnSeekBarChangeListener(this);
        speedSeekbar.setOnSeekBarChangeListener(this);
        sizeSeekbar.setProgress(SPUtils.getInstance().getInt("KEY_BARRAGE_SIZE", 2));
        // Opacity is stored as a fraction and shown as a percentage. A saved 0.75 restores
        // progress 75, and the default 1f restores 100.
        alphaSeekbar.setProgress((int) (100 * SPUtils.getInstance().getFloat("KEY_BARRAGE_ALPHA", 1f)));
        speedSeekbar.setProgress(SPUtils.getInstance().getInt("KEY_BARRAGE_SPEED", 2));
        displaySeekbar.setProgress(SPUtils.getInstance().getInt("KEY_BARRAGE_DISPLAY", 2));
    }

    public void setOnBarrageSettingChanged(OnBarrageSettingChanged onBarrageSettingChanged) {
        this.onBarrageSettingChanged = onBarrageSettingChanged;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onProgressTitleChanged(seekBar, progress);
        // Nothing is saved when no listener is set, because the saving happens inside this same
        // check.
        if (fromUser && onBarrageSettingChanged != null) {
            if (seekBar == alphaSeekbar) {
                // Progress 40 becomes an alpha of 0.4, both for the listener and for storage.
                float alpha = progress / 100f;
                onBarrageSettingChanged.onAlphaChanged(alpha);
                SPUtils.getInstance().put("KEY_BARRAGE_ALPHA", alpha);
            } else if (seekBar == displaySeekbar) {
                onBarrageSettingChanged.onDisplayChanged(progress);
                SPUtils.getInstance().put("KEY_BARRAGE_DISPLAY", progress);
            } else if (seekBar == sizeSeekbar) {
                // The reported size is progress plus 9; for example, progress 2 gives 13 + 2 - 5 +
                // 1 = 11. Only the progress is stored, and tvSize shows the same formula.
                onBarrageSettingChanged.onTextSizeChanged(13 + progress - 5 + 1);
                SPUtils.getInstance().put("KEY_BARRAGE_SIZE", progress);
            } else if (seekBar == speedSeekbar) {
                onBarrageSettingChanged.onSpeedChanged(progress);
                SPUtils.getInstance().put("KEY_BARRAGE_SPEED", progress);
            }
            onProgressTitleChanged(seekBar, progress);
            Log.e("devlog", "progress：" + progress);
        }
    }

    /**
     * Compares the bar by reference with the four bound seek bars, so any other bar changes no
     * label.
     */
    private void onProgressTitleChanged(SeekBar seekBar, int progress) {
        if (seekBar == alphaSeekbar) {
            tvAlpha.setText(progress + "%");
        } else if (seekBar == displaySeekbar) {
            tvDisplay.setText(displays[progress]);
        } else if (seekBar == sizeSeekbar) {
            tvSize.setText(String.valueOf(13 + progress - 5 + 1));
        } else if (seekBar == speedSeekbar) {
            tvSpeed.setText(speeds[progress]);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnBarrageSettingChanged {
        void onAlphaChanged(float alpha);

        void onDisplayChanged(int display);

        void onTextSizeChanged(int textSize);

        void onSpeedChanged(int speed);
    }
}
