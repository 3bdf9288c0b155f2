/*
 * Lets a viewer report a problem with the episode now playing. loadData fetches feedback
 * categories and shows each one as a tappable chip in flContainer, with the first chip
 * preselected, and clickItem moves the highlight and puts the chosen title into question.
 * Submitting needs a logged-in user, a detail pushed in through onMovieDetailsChanged, non-empty
 * text and a valid current episode from PlayManager. The request then carries that episode's ids
 * along with question and the typed content. The fragment must sit inside PlayActivity, because
 * both closing and a successful submit cast the host and switch it back to fragment index 0.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.OnMovieDetailsChanged;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.List;

/**
 * Implements OnMovieDetailsChanged so its host can push in the current movie detail; until that
 * happens, submit does nothing.
 */
public class FeedBackFragment extends HDBaseFragment implements OnMovieDetailsChanged {

    @BindView(R.id.fl_container)
    FlexboxLayout flContainer;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Only checked for null before submitting; the request takes its ids from PlayManager's
     * current episode, not from this object.
     */
    MovieDetailEntity detail;

    /**
     * Title of the selected category, sent as the question field. loadData sets it to the first
     * chip's title and clickItem replaces it; it stays null until a non-empty config list has
     * arrived.
     */
    private String question;

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


    /**
     * Builds the category chips from the server's feedback config. A null or empty list returns
     * early and leaves any chips already shown in place.
     */
    @Override
    protected void loadData() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getFeedbackConfig()
                .compose(new HttpTransformer<ListRoot<SimpleEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                        List<SimpleEntity> list = root.getData().getList();
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The container is cleared only once a usable list arrives, so a repeat
                        // load replaces the chips instead of adding a second set.
                        flContainer.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            TextView chip = (TextView) View.inflate(getActivity(), R.layout.layout_feed_back_item, null);
                            chip.setText(list.get(i).getTitle());
                            // Unselected text colour follows the skin: the day colour when
                            // SkinUtils.isDefaultSkin is true, the night colour otherwise.
                            chip.setTextColor(ContextCompat.getColor(getContext(),SkinUtils.isDefaultSkin?R.color.tColor_feed_back_type:R.color.tColor_feed_back_type_night));
                            // The first chip starts selected, with the same pink background and
                            // white text that clickItem uses; for titles [A, B, C], question
                            // becomes A before any tap.
                            if (i == 0) {
                                question = list.get(i).getTitle();
                                chip.setBackgroundResource(R.drawable.shape_radius100_ff7aac);
                                chip.setTextColor(Color.WHITE);
                            }
                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins are given in dp and converted to pixels: 12 dp to the left
                            // and 13 dp above each chip.
                            layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 12);
                            layoutParams.topMargin = DisplayUtil.dip2px(getActivity(), 13);
                            chip.setLayoutParams(layoutParams);
                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickItem(v);
                                }
                            });
                            flContainer.addView(chip);
                        }
                    }
                });
    }

    /**
     * Single-choice selection: every child of flContainer is reset to the unselected background
     * and skin colour, then the tapped view is highlighted and its text stored in question. The
     * cast assumes every child is a TextView, which holds as long as loadData is the only code
     * that adds children.
     */
    private void clickItem(View view) {
        for (int i = 0; i < flContainer.getChildCount(); i++) {
            TextView chip = (TextView) flContainer.getChildAt(i);
            chip.setBackgroundResource(R.drawable.shape_error_type);
            chip.setTextColor(ContextCompat.getColor(getContext(),SkinUtils.isDefaultSkin?R.color.tColor_feed_back_type:R.color.tColor_feed_back_type_night));
        }
        view.setBackgroundResource(R.drawable.shape_radius100_ff7aac);
        TextView textView = (TextView) view;
        textView.setTextColor(Color.WHITE);
        question = textView.getText().toString();
    }

    @Override
    @OnClick({R.id.iv_introduce_close, R.id.tv_sumit})
    public void onClick(View v) {
        // Clicks on the close icon and the submit button arrive here through the ButterKnife
        // binding.
        switch (v.getId()) {
            case R.id.iv_introduce_close:
                ((PlayActivity) getActivity()).showFragmentByIndex(0);
                break;
            case R.id.tv_sumit:
                // The login check runs first. Every guard below ends the click quietly, except the
                // empty-text guard, which shows a toast.
                if (!UserManager.get().isLoginIfNotToLoginActivity()){
                    return;
                }
                if (detail == null) {
                    return;
                }
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("输入框不能为空");
                    return;
                }
                // The episode is found by index into PlayManager's list. With 3 episodes,
                // currentPos must be 0 to 2, so a position of 3 or -1 stops without sending.
                int currentPos = PlayManager.getInstance().getCurrentPos();
                List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
                if (episodesList == null || currentPos < 0 || episodesList.size() <= currentPos) {
                    return;
                }
                EpisodesEntity episodesEntity = PlayManager.getInstance().getEpisodesList().get(currentPos);
                // The progress bar wraps the raw Root stream before HttpTransformer unwraps it;
                // HttpObserver then calls onSuccess with the response.
                RetrofitManager.getInstance().create(HttpService.class)
                        .sendMoviesFeedback(episodesEntity.getEpisodes_id(), episodesEntity.getMovies_id(), episodesEntity.getPlayers_id(), question, content)
                        .compose(ProgressTransformer.<Root<List>>applyProgressBar(getActivity()))
                        .compose(new HttpTransformer<List>(this))
                        .subscribe(new HttpObserver<List>(FeedBackFragment.this) {
                            @Override
                            public void onSuccess(Root<List> root) {
                                // After the success toast, the host switches back to fragment
                                // index 0, the same as pressing close.
                                ToastUtils.show("反馈成功");
                                ((PlayActivity) getActivity()).showFragmentByIndex(0);
                            }
                        });
                break;
        }

    }

    /**
     * Stores the latest detail pushed by the host; a null value blocks submit again.
     */
    @Override
    public void onMovieDetailsChanged(MovieDetailEntity detail) {
        this.detail = detail;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_feed_back;
    }
}
