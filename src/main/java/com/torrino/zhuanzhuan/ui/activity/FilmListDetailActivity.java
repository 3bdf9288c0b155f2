/*
 * Shows one film sheet: a header with title, count, description, author, like count, labels and a
 * blurred cover behind it, above a paged, pull-to-refresh list of its movies. The sheet id comes
 * from the launching intent. loadData then fires three independent requests (report options, sheet
 * detail, first page of movies) whose replies may arrive in any order. Only the detail reply sets
 * sheet, and setUpViews, sharing and the like counter depend on it. Collect and like taps call the
 * server and set the icon state from the reply message.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.FastBlurUtils;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.SheetEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.widget.dialog.CommentReportDialog;
import com.torrino.zhuanzhuan.widget.dialog.ShareFilmListDialog;

import java.util.ArrayList;
import java.util.List;

public class FilmListDetailActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    @BindView(R.id.view_header)
    View viewHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_tag)
    LinearLayoutCompat llTag;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_heart)
    TextView tvHeart;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_like)
    ImageView ivLike;

    private MovieListAdapter baseQuickAdapter;
    /**
     * From the intent extra "sheet", or -1 when it is absent; sent unchanged in every request.
     */
    private int sheetId;
    /**
     * Null until the detail request succeeds; sharing and like-count updates check for this.
     */
    private SheetEntity sheet;

    /**
     * Options passed to the report dialog; empty until the config request returns a non-empty
     * list.
     */
    private List<SimpleEntity> commentReportConfigs = new ArrayList<>();

    /**
     * One-based page number for the movie list, shared by refresh, load-more and loadData.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        hideActionBar();
        sheetId = getIntent().getIntExtra("sheet", -1);
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new MovieListAdapter();
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);
        // Every row in this list shows the collect icon and hides the play-now button.
        baseQuickAdapter.setOnCoverItem(new MovieListAdapter.OnCoverItem() {
            @Override
            public void onConvert(BaseViewHolder helper, MovieEntity item) {
                helper.setVisible(R.id.iv_collect, true);
                helper.setGone(R.id.tv_play_now, false);
            }
        });
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page and load-more asks for the next one; both
                // pass false, unlike the initial load in loadData.
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // A retry reloads everything, not only the current page.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // 举报配置
        RetrofitManager.getInstance().create(HttpService.class)
                .getSheetReportConfig()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> response) {
                        // An empty list keeps whatever options were stored before.
                        if(response.getData().getList().isEmpty()){
                            return;
                        }
                        commentReportConfigs.clear();
                        commentReportConfigs.addAll(response.getData().getList());
                    }
                });
        // 片单详情
        RetrofitManager.getInstance().create(HttpService.class)
                .getSheetDetail(sheetId)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<SheetEntity>(this) {
                    @Override
                    public void onSuccess(Root<SheetEntity> response) {
                        sheet = response.getData();
                        setUpViews();
                    }
                });
        // 片单数据
        page = 1;
        // The movie list starts at page one with isRefresh true, without waiting for the detail
        // request.
        requestData(true);
    }

    private void setUpViews() {
        tvTitle.setText(sheet.getSheet_name());
        // Shows the movie count, e.g. 12 becomes "共12部".
        tvCount.setText("共" + sheet.getNum() + "部");
        tvDesc.setText(sheet.getSheet_desc());
        GlideUtils.showImageViewToCircle(FilmListDetailActivity.this, 0, sheet.getAvatar(), ivAvatar);
        tvName.setText(sheet.getNickname());
        tvHeart.setText(String.valueOf(sheet.getZan_num()));

        Glide.with(this).asBitmap().load(sheet.getSheet_cover()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,  Transition<? super Bitmap> transition) {
                Bitmap zoomBitmap = resource;
                // Crops the centre 100 by 100 pixels before blurring; a 400x300 cover gives x =
                // 150, y = 100. A cover under 100 pixels on either side makes the offset negative,
                // createBitmap throws, and the whole bitmap is blurred instead.
                try {
                    //截图图片
                    zoomBitmap = Bitmap.createBitmap(zoomBitmap,
                            (zoomBitmap.getWidth() - 100) / 2,
                            (zoomBitmap.getHeight() - 100) / 2,
                            100,
                            100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bitmap blurBitmap = FastBlurUtils.doBlur(zoomBitmap, 10, true);
                viewHeader.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
            }
        });

        // A server flag of 1 means selected; any other value leaves the icon unselected.
        ivCollect.setSelected(sheet.getIs_collect() == 1);
        ivLike.setSelected(sheet.getIs_zan() == 1);

        // Null or empty labels stop here, after the rest of the header is filled.
        if(sheet.getLabels() == null || sheet.getLabels().isEmpty()){
            return;
        }

        // Tags of an earlier load are dropped, so each shows once.
        llTag.removeAllViews();
        for(int i = 0; i < sheet.getLabels().size(); i++){
            TextView textView = (TextView) View.inflate(this, R.layout.layout_tag, null);
            textView.setText(sheet.getLabels().get(i));
            LinearLayoutCompat.LayoutParams marginLayoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // Each tag gets a right margin of 10 dp, converted to pixels for this screen.
            marginLayoutParams.rightMargin = DisplayUtil.dip2px(this, 10);
            textView.setLayoutParams(marginLayoutParams);
            llTag.addView(textView);
        }
    }

    private void requestData(final boolean isRefresh) {
        // getList hands the reply's movie list to HttpObserver, which is given the refresh flag,
        // the page, the list view and the adapter; PAGE_SIZE sets how many movies one page asks
        // for.
        RetrofitManager.getInstance().create(HttpService.class)
                .getUserSheetMovies(page, HttpObserver.PAGE_SIZE, sheetId)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(isRefresh, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> response) throws Exception {
                        return response.getData().getList();
                    }
                });
    }

    @OnClick({R.id.iv_details_back, R.id.iv_more, R.id.iv_share, R.id.iv_collect, R.id.iv_like})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_details_back:
                finish();
                break;
            case R.id.iv_more:
                // The report dialog gets whatever options have arrived so far, which may be none.
                new CommentReportDialog(FilmListDetailActivity.this, sheetId, commentReportConfigs, true).show();
                break;
            case R.id.iv_share:
                // Sharing needs the cover URL, so it does nothing until the detail has loaded.
                if (sheet == null) {
                    return;
                }
                new ShareFilmListDialog(FilmListDetailActivity.this,
                        sheet.getSheet_cover()).show();
                break;
            case R.id.iv_collect:
                collect();
                break;
            case R.id.iv_like:
                zan();
                break;
        }
    }

    public void collect() {
        // Each tap sends a request; the icon keeps its state until the reply arrives.
        RetrofitManager.getInstance().create(HttpService.class)
                .setUserSheetCollect(sheetId)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> response) {
                        // Selected only when the reply message is exactly "收藏成功"; any other
                        // successful reply clears it.
                        ivCollect.setSelected(TextUtils.equals(response.getMsg(), "收藏成功"));
                    }
                });
    }

    public void zan() {
        RetrofitManager.getInstance().create(HttpService.class)
                .setUserSheetZan(sheetId)
                .compose(ProgressTransformer.applyProgressBar(this))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> response) {
                        ivLike.setSelected(TextUtils.equals(response.getMsg(), "点赞成功"));
                        // Before the sheet detail has loaded there is no count to move; the
                        // detail brings the server's count when it arrives.
                        if (sheet == null) {
                            return;
                        }
                        // A like adds one and any other reply message removes one, so a count of 5
                        // becomes 6 or 4.
                        if (TextUtils.equals(response.getMsg(), "点赞成功")) {
                            sheet.setZan_num(sheet.getZan_num() + 1);
                        } else {
                            sheet.setZan_num(sheet.getZan_num() - 1);
                        }
                        tvHeart.setText(String.valueOf(sheet.getZan_num()));
                    }
                });
    }


    @Override
    public int getResId() {
        return R.layout.activity_film_list_detail;
    }
}
