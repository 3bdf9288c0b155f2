/*
 * Displays HTML passed in the "richText" intent extra in one TextView, loading images through
 * RichTextUtils' image getter, and sets the "title" extra as the screen title.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.leibown.base.BaseActivity;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.utils.RichTextUtils;

public class RichTextActivity extends BaseActivity {

    @BindView(R.id.tv_text)
    TextView tvText;
    @Override
    protected void initViews() {
        String richText = getIntent().getStringExtra("richText");
        String title = getIntent().getStringExtra("title");
        // Absent or empty text leaves the view untouched, but the title is still set.
        if (!TextUtils.isEmpty(richText)) {
            // CRLF becomes a break tag and each space becomes &#160;, so "a  b" keeps both spaces.
            // The space after "<img" is restored so the tag still parses.
            richText = richText.replace("\r\n", "<br />");
            richText = richText.replace(" ", "&#160;");
            richText = richText.replace("<img&#160;","<img ");
            tvText.setText(Html.fromHtml(richText, RichTextUtils.getImageGetter(this,tvText),null));
        }

        setTitle(title);
    }

    @Override
    public int getResId() {
        return R.layout.activity_rich_text;
    }

    @Override
    protected void loadData() {

    }

}
