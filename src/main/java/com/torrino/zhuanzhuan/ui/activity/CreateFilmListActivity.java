/*
 * Builds a new film list from a title, a description, tag chips in a flex layout and an ordered
 * movie list, and publishes it when the toolbar's right text is tapped. Tags come from a dialog
 * and are inserted ahead of the flex layout's last child, which getLabels skips. Movies are picked
 * and reordered through dialogs that are given the adapter's own data list. submit validates the
 * fields, joins tags and movie ids into comma-separated strings and sends them with sheet_id in
 * one request, closing the screen on success.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.widget.dialog.AddTagDialog;
import com.torrino.zhuanzhuan.widget.dialog.MovieListDialog;
import com.torrino.zhuanzhuan.widget.dialog.MovieOrderDialog;

import java.util.List;

public class CreateFilmListActivity extends HDBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private MovieListAdapter baseQuickAdapter;
    /**
     * Never changed in the code shown, so every request sends 0.
     */
    private int sheet_id = 0;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.fl_label)
    FlexboxLayout flLabel;
    @BindView(R.id.tv_add_tag)
    TextView tv_add_tag;


    @Override
    public int getResId() {
        return R.layout.activity_create_film_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("创建片单");
        setRightText("发表");
        setRightTextColor(0xffffffff);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new MovieListAdapter();
        baseQuickAdapter.setOnCoverItem(new MovieListAdapter.OnCoverItem() {
            @Override
            public void onConvert(BaseViewHolder baseViewHolder, MovieEntity movieEntity) {
                // Rows here hide the play button and show the container and a position number; the
                // number is the holder's layout position, so it follows the row order after a
                // refresh.
                baseViewHolder.setVisible(R.id.tv_play_now, false);
                baseViewHolder.setVisible(R.id.rl_container, true);
                baseViewHolder.setVisible(R.id.tv_index, true);
                baseViewHolder.setText(R.id.tv_index, baseViewHolder.getLayoutPosition()+"");
            }
        });
        rvList.setAdapter(baseQuickAdapter);
        rvList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.tv_add_tag, R.id.tv_order, R.id.ll_add_movie})
    @Override
    public void onClick(View view) {
        // Base handling runs first; ids other than the three bound ones fall through the switch
        // with no action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_add_tag:
                AddTagDialog addTagDialog = new AddTagDialog(this);
                addTagDialog.setStringCallBack(new CallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        addLabel(data);
                    }
                });
                addTagDialog.show();
                break;
            case R.id.tv_order:
                // The dialog receives the adapter's list itself, and the callback ignores its
                // argument and only refreshes, so a new order appears only if it is already in
                // that list.
                MovieOrderDialog movieOrderDialog = new MovieOrderDialog(this, baseQuickAdapter.getData());
                movieOrderDialog.setCallBack(new CallBack<List<MovieEntity>>() {
                    @Override
                    public void onCallBack(List<MovieEntity> data) {
                        baseQuickAdapter.notifyDataSetChanged();
                    }
                });
                movieOrderDialog.show();
                break;
            case R.id.ll_add_movie:
                MovieListDialog movieListDialog = new MovieListDialog(this, baseQuickAdapter.getData());
                movieListDialog.setCallBack(new CallBack<List<MovieEntity>>() {
                    @Override
                    public void onCallBack(List<MovieEntity> data) {
                        // Replaces the adapter's data with the dialog's result, which is what
                        // getMovieIds reads on submit.
                        baseQuickAdapter.setNewData(data);
                    }
                });
                movieListDialog.show();
                break;
        }
    }


    @Override
    public void clickRightText(View view) {
        submit();
    }

    /**
     * Inserts the chip at index 0 so the layout's last child stays last; tapping a chip removes it
     * and shows the add button again. At six children, five chips plus the last one, the add
     * button is hidden, so no more tags can be added until one is removed.
     */
    public void addLabel(String content) {
        //添加显示
        TextView textView = (TextView) View.inflate(this, R.layout.layout_sheet_label, null);
        textView.setText(content);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flLabel.removeView(v);
                tv_add_tag.setVisibility(View.VISIBLE);
            }
        });
        flLabel.addView(textView, 0);
        if (flLabel.getChildCount() == 6) {
            tv_add_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in the order title, description, movies, and the first failure shows a toast and
     * stops; tags may be empty. Whitespace-only text passes, since TextUtils.isEmpty does not
     * trim.
     */
    private void submit() {
        String title = this.etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("标题不能为空");
            return;
        }
        String desc = this.etContent.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.show("介绍不能为空");
            return;
        }
        String labels = getLabels();
        String movieIds = getMovieIds();
        if (TextUtils.isEmpty(movieIds)) {
            ToastUtils.show("您还未选择影视");
            return;
        }
        // The progress bar transformer is applied before HttpTransformer; on success the server's
        // message is shown and the activity finishes, and failures are left to HttpObserver.
        RetrofitManager.getInstance().create(HttpService.class)
                .addUserSheet(this.sheet_id, title, desc, labels, movieIds)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        ToastUtils.show(root.getMsg());
                        finish();
                    }
                });
    }

    /**
     * Joins ids in adapter order with no trailing comma: ids 12, 7, 30 give "12,7,30". An empty
     * list gives "", which submit rejects.
     */
    private String getMovieIds() {
        List<MovieEntity> list = baseQuickAdapter.getData();
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MovieEntity entity = list.get(i);
            builder.append(entity.getMovies_id());
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Reads every flex child except the last as a tag, casting each to TextView. With children A,
     * B and the last one, the count is 3, the loop visits i = 0 and 1, and a comma follows only i
     * = 0, giving "A,B". A single child means no tags and returns "".
     */
    private String getLabels() {
        if (flLabel.getChildCount() == 1) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < flLabel.getChildCount() - 1; i++) {
            TextView child = (TextView) flLabel.getChildAt(i);
            builder.append(child.getText());
            if (i != flLabel.getChildCount() - 2) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


}
