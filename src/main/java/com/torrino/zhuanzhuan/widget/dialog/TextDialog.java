package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.utils.RichTextUtils;

/**
 * Shows a block of text from the system config (score rules, exchange notes), which may be HTML,
 * with one button to close.
 */
public class TextDialog extends Dialog {
    private final String text;

    public TextDialog(@NonNull Context context, String text) {
        super(context, R.style.CustomStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        setCanceledOnTouchOutside(true);

        TextView tvContent = findViewById(R.id.tv_text_content);
        if (!TextUtils.isEmpty(text)) {
            // Plain text keeps its line breaks; HTML goes through Html.fromHtml with images
            // loaded the way RichTextActivity loads them.
            if (text.contains("<")) {
                Context context = getContext();
                Html.ImageGetter imageGetter = context instanceof Activity ? RichTextUtils.getImageGetter((Activity) context, tvContent) : null;
                tvContent.setText(Html.fromHtml(text.replace("\r\n", "<br />"), imageGetter, null));
            } else {
                tvContent.setText(text);
            }
        }
        // Scrolls when longer than its max height; links stay clickable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
