/*
 * Screen for writing a recommendation post about one picked film and sending it to the server. The
 * user types text and can insert heading tags from the ll_tips row, while a counter shows the
 * length. A film is picked in MovieListDialog, whose result replaces the adapter's data and hides
 * the pick prompt. The right-hand title action checks both inputs, posts the text with the first
 * selected film's id, closes the screen and shows a delayed toast. loadData is empty, so the
 * screen always starts blank.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.torrino.zhuanzhuan.widget.dialog.MovieListDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SubmitDynamicActivity extends HDBaseActivity {

  @BindView(R.id.et_content)
  EditText etContent;
  @BindView(R.id.ll_recommend)
  LinearLayoutCompat llRecommend;
  @BindView(R.id.ll_tips)
  LinearLayoutCompat llTips;
  @BindView(R.id.tv_count)
  TextView tvCount;
  @BindView(R.id.rv_list)
  RecyclerView rvList;

  /**
   * Holds the films picked in the dialog; its data is the only record of the selection that
   * clickRightText reads.
   */
  private MovieListAdapter baseQuickAdapter;

  @Override
  public int getResId() {
    return R.layout.activity_submit_dynamic;
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void initViews() {
    super.initViews();
    setTitle("推荐好剧");
    setRightText("发表");
    setRightTextColor(Color.WHITE);
    // Every child of ll_tips is cast to TextView, so any other view type placed there throws
    // ClassCastException.
    for (int i = 0; i < llTips.getChildCount(); i++) {
      final TextView view = (TextView) llTips.getChildAt(i);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String text = etContent.getText().toString();
          // Membership is a plain substring test: if the tag's text appears anywhere, even inside
          // typed prose, the tag is refused.
          if (!text.contains(view.getText())) {
            // Example with tag A: an empty field becomes "A：", and a field holding "xyz" becomes
            // "xyz\n\nA：", with a blank line before each new heading.
            if (TextUtils.isEmpty(text)) {
              text = view.getText() + "：";
            } else {
              text += "\n\n" + view.getText() + "：";
            }
            etContent.setText(text);
            // Moves the cursor to the end so typing continues after the inserted colon.
            etContent.setSelection(text.length());
          } else {
            ToastUtils.show("标签已添加，请勿重复添加");
          }
        }
      });
    }
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Counts the UTF-16 chars of the whole text after each edit, so 12 characters shows
        // "12/800". This watcher only displays the count.
        tvCount.setText(s.toString().length() + "/800");
      }
    });
    baseQuickAdapter = new MovieListAdapter();
    // Per-row hook: on this screen each film row hides tv_play_now and shows rl_container.
    baseQuickAdapter.setOnCoverItem(new MovieListAdapter.OnCoverItem() {
      @Override
      public void onConvert(BaseViewHolder helper, MovieEntity item) {
        helper.setVisible(R.id.tv_play_now, false);
        helper.setVisible(R.id.rl_container, true);
      }
    });
    // Tapping any selected film reopens the picker rather than acting on that row, so the user can
    // change the choice.
    baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        showDialog();
      }
    });
    rvList.setLayoutManager(new LinearLayoutManager(this));
    rvList.setAdapter(baseQuickAdapter);
    rvList.setNestedScrollingEnabled(false);
  }

  @Override
  @OnClick({R.id.ll_recommend, R.id.tv_count})
  public void onClick(View view) {
    // Only ll_recommend has a branch; other bound ids fall through without action.
    switch (view.getId()) {
      case R.id.ll_recommend:
        showDialog();
        break;
    }
  }

  @Override
  public void clickRightText(View view) {
    // The checks run in order: empty text first, then no film chosen. Each shows a toast and stops
    // before any request is made.
    String text = etContent.getText().toString();
    if (TextUtils.isEmpty(text)) {
      ToastUtils.show("推荐内容不能为空");
      return;
    }
    List<MovieEntity> data = baseQuickAdapter.getData();
    if (data.isEmpty()) {
      ToastUtils.show("请选择要推荐的影片");
      return;
    }
    // Only the first film in the adapter is sent, even when the dialog returned several.
    int movies_id = data.get(0).getMovies_id();
    // A progress bar shows while the request runs. The activity is closed only from onSuccess, so
    // a send that does not succeed leaves the text in place.
    RetrofitManager.getInstance().create(HttpService.class)
            .sendDynamic(text, String.valueOf(movies_id))
            .compose(ProgressTransformer.applyProgressBar(this))
            .compose(new HttpTransformer<>(this))
            .subscribe(new HttpObserver<List>(this) {
              @Override
              public void onSuccess(Root<List> root) {
                finish();
                // The toast is scheduled on the main thread 2000 ms after finish(). The timer is
                // not tied to the closed activity, so it still fires.
                Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                          @Override
                          public void accept(Long aLong) throws Exception {
                            ToastUtils.show("等待审核");
                          }
                        });
              }
            });
  }

  private void showDialog() {
    MovieListDialog movieListDialog = new MovieListDialog(this, true);
    movieListDialog.setCallBack(new CallBack<List<MovieEntity>>() {
      @Override
      public void onCallBack(List<MovieEntity> movies) {
        // An empty result is ignored, leaving any earlier selection and the prompt as they were; a
        // non-empty one replaces the whole selection.
        if (!movies.isEmpty()) {
          llRecommend.setVisibility(View.GONE);
          baseQuickAdapter.setNewData(movies);
        }
      }
    });
    movieListDialog.show();
  }
}
