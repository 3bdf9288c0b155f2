/*
 * Search screen that shows a film list fragment below a text box and uses the one button beside
 * the box as both cancel and search. Typing switches the button's label, and a click reads that
 * label to decide whether to close the screen or hand the typed text to the fragment.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.fragmet.FilmListFragment;

public class FilmListSearchActivity extends HDBaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    private FilmListFragment filmListFragment;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        hideActionBar();
        showStatusBar();

        // The fragment starts with an empty query and is added once to fl_container; later
        // searches reuse this same instance.
        filmListFragment = FilmListFragment.newInstance(1, "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, filmListFragment);
        transaction.commit();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows "取消" (cancel) and any text shows "搜索" (search); the label is
                // the only record of which mode is active.
                if (s.toString().length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.activity_film_list_search;
    }

    @OnClick({R.id.tv_search})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_search) {
            // Click behaviour follows the label text, so this string must match the one set in
            // afterTextChanged exactly.
            if (TextUtils.equals(tvSearch.getText(), "取消"))
                finish();
            else
                filmListFragment.notifySearchChanged(etSearch.getText().toString());
        }
    }
}
