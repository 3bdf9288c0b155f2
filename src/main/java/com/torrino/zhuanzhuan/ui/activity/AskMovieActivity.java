/*
 * Sends a movie request. onClick reacts only to the submit button, requires a non-empty trimmed
 * name and then a login before calling sendUserAsk. While the call runs a progress bar shows, and
 * the response passes through HttpTransformer. On success the server's message, or a default text,
 * is toasted and the activity finishes.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

/**
 * 求片: asks for a movie the search did not find (sendUserAsk with its name and optional notes).
 * Sending needs a login; the screen closes once the server accepts it.
 */
public class AskMovieActivity extends HDBaseActivity {
    private EditText etName;
    private EditText etKeywords;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("求片");
        etName = findViewById(R.id.et_ask_name);
        etKeywords = findViewById(R.id.et_ask_keywords);
        findViewById(R.id.tv_ask_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.tv_ask_submit) {
            return;
        }
        String name = etName.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected before the login check, so the
        // missing name is reported first.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入影片名称");
            return;
        }
        // When this returns false, nothing is sent and nothing retries after a login; the user has
        // to press submit again.
        if (!UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        // The notes field is optional and is sent as an empty string when left blank.
        RetrofitManager.getInstance().create(HttpService.class)
                .sendUserAsk(name, etKeywords.getText().toString().trim())
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<List>>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // Falls back to "提交成功" when the server message is null or empty.
                        ToastUtils.show(TextUtils.isEmpty(root.getMsg()) ? "提交成功" : root.getMsg());
                        finish();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_ask_movie;
    }

    /**
     * Nothing to load; the form starts empty.
     */
    @Override
    protected void loadData() {

    }
}
