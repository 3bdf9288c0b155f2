/*
 * Shows a message input with an emoji row. On send, it posts the typed text as a BarrageEvent.Send
 * on the default EventBus and hides itself. initViews inflates and binds the layout, registers a
 * play callback with the PlayManager singleton and fills the emoji row from the emoji.json asset
 * through getEmojis. destroy unregisters that same callback instance, so it must be called to
 * detach this view from PlayManager.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.event.BarrageEvent;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class PlayBarrageSendView extends BaseControlView {
    @BindView(R.id.et_barrage)
    EditText etBarrage;
    @BindView(R.id.tv_emoji)
    TextView tvEmoji;
    /**
     * Kept in a field so that destroy can pass the exact instance that was registered.
     */
    private SimplePlayCallBack onPlayCallBack;

    public PlayBarrageSendView(Context context) {
        this(context, null);
    }

    public PlayBarrageSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBarrageSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        View.inflate(getContext(), R.layout.layout_play_barrage_send, this);
        ButterKnife.bind(this);

        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onMovieSourceChanged(List<PlayersDTO> playersDTOS, int curPlayerPos) {

            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);

        etBarrage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // getEmojis returns null, not an empty array, when the asset is missing, unparsable or
        // empty; the row then stays empty.
        String[] emojis = getEmojis();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; emojis != null && i < emojis.length; i++) {
            builder.append(emojis[i]);
        }
        tvEmoji.setText(builder.toString());
    }

    public void destroy() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    /**
     * All three ids are routed here, but only tv_send acts. Empty input returns early and leaves
     * the view visible.
     */
    @OnClick({R.id.iv_ttf, R.id.iv_emoji, R.id.tv_send})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_send) {
            String msg = etBarrage.getText().toString();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // The field is cleared before posting; msg already holds the text, and the next
            // message starts from an empty input.
            etBarrage.setText("");
            EventBus.getDefault().post(new BarrageEvent.Send(msg));
            setVisibility(GONE);
        }
    }


    /**
     * Reads the whole asset into one string, parses it as a JSON array and copies each element as
     * a string; an asset holding ["a","b"] yields {"a","b"}.
     */
    public String[] getEmojis() {
        String[] emojis = null;
        BufferedReader reader = null;
        try {
            InputStream inputStream = getContext().getAssets().open("emoji.json");
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
                // The line breaks are added back as whitespace, which the JSON parser ignores
                // between tokens.
                stringBuffer.append("\r\n");
            }
            JSONArray jsonArray = new JSONArray(stringBuffer.toString());
            // An empty array leaves emojis null rather than making a zero-length array.
            if (jsonArray.length() != 0) {
                emojis = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    emojis[i] = jsonArray.optString(i);
                }
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed JSON, is printed here and the method
            // returns null.
            e.printStackTrace();
        } finally {
            // reader stays null when opening the asset failed, so only a reader that was created
            // gets closed. Closing it also closes the asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return emojis;
    }
}
