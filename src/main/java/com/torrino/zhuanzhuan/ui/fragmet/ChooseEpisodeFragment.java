/*
 * Shows the play screen's episode picker as a four-column grid that is fed from PlayManager's
 * episode list. A SimplePlayCallBack is registered in initViews and removed in onDestroy. It
 * pushes each loaded list into setEpisodesList, moves the highlight when the playing episode
 * changes and updates the count label. Lists longer than 50 are split into groups of 50, each with
 * a range button in llCount that carries its group as a tag. The isReverse flag, toggled by
 * tv_reverse, is applied to every list handed to the adapter, so the chosen order survives reloads
 * and group switches.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.adapter.MovieCountAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseEpisodeFragment extends HDBaseFragment {

    @BindView(R.id.ll_count)
    LinearLayoutCompat llCount;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    private MovieCountAdapter movieCountAdapter;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that initViews registered.
     */
    SimplePlayCallBack onPlayCallBack;

    public static ChooseEpisodeFragment newInstance() {
        return new ChooseEpisodeFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        movieCountAdapter = new MovieCountAdapter(false);
        rvList.setAdapter(movieCountAdapter);
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onEpisodesListLoadComplete(List<EpisodesEntity> list) {
                setEpisodesList(list);
            }

            @Override
            public void onPlayEpisodesChanged(int index) {
                // index is a position in PlayManager's full list, so the entity is looked up there
                // rather than in the adapter, whose data may be a single group or reversed.
                movieCountAdapter.setCurrentItem(PlayManager.getInstance().getEpisodesList().get(index));
            }

            @Override
            public void onEpisodesCountChanged(String count) {
                tvCount.setText(count);
            }
        };
        movieCountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entity comes from the adapter, whose grouping and order can differ
                // from PlayManager's list. Its position there is found again by matching episode
                // names: the first equal name is prepared, and nothing plays if no name matches.
                EpisodesEntity episodesEntity = (EpisodesEntity) adapter.getItem(position);
                List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
                for (int i = 0; i < episodesList.size(); i++) {
                    if (TextUtils.equals(episodesList.get(i).getEpisodes_name(), episodesEntity.getEpisodes_name())) {
                        PlayManager.getInstance().prepareEpisode(i);
                        break;
                    }
                }
            }
        });
        // Registered only after the adapter and click listener exist, because the callback calls
        // setEpisodesList and setCurrentItem on them.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    @Override
    protected void loadData() {

    }

    @Override
    @OnClick({R.id.tv_reverse, R.id.iv_introduce_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reverse:
                // Reverses the adapter's current data in place and flips isReverse, so lists shown
                // later by setEpisodesList or a group button come out in the same order. The label
                // switches between its two texts together with the selected state.
                Collections.reverse(movieCountAdapter.getData());
                tvReverse.setSelected(!tvReverse.isSelected());
                tvReverse.setText(tvReverse.isSelected() ? "正序" : "倒序");
                isReverse = tvReverse.isSelected();
                movieCountAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_introduce_close:
                ((PlayActivity) getActivity()).showFragmentByIndex(0);
                break;
        }
    }

    /**
     * True while the shown order is reversed; setEpisodesList and the group buttons read it.
     */
    private boolean isReverse = false;

    public void setEpisodesList(List<EpisodesEntity> episodesList) {

        // Lists of up to 50 episodes, an empty list included, are shown directly and the group bar
        // is hidden. Only a copy is reversed, so PlayManager's list keeps its order.
        if (episodesList.size() <= 50) {
            llCount.setVisibility(View.GONE);
            List<EpisodesEntity> shownList = new ArrayList<>(episodesList);
            if (isReverse) {
                Collections.reverse(shownList);
            }
            movieCountAdapter.setNewData(shownList);
        } else {
            llCount.setVisibility(View.VISIBLE);
            llCount.removeAllViews();
            int countNum = 50;
            //共有几组
            int pages = episodesList.size() / countNum;
            // Rounds up: 120 episodes give 120 / 50 = 2 with remainder 20, so 3 groups, while
            // exactly 100 episodes give 2 groups.
            if ((episodesList.size() % countNum) > 0) {
                pages++;
            }
            List<List<EpisodesEntity>> episodesCountList = new ArrayList<>();
            for (int i = 0; i < pages; i++) {
                List<EpisodesEntity> group = new ArrayList<>();
                // epEnd is clamped to the list size, so for 120 episodes the groups cover indexes
                // 0-49, 50-99 and 100-119.
                int epEnd = ((i + 1) * countNum);
                if (epEnd > episodesList.size()) {
                    epEnd = episodesList.size();
                }
                group.addAll(episodesList.subList((i * countNum), epEnd));
                episodesCountList.add(group);
            }
            int index = 0;
            for (int i = 0; i < episodesCountList.size(); i++) {
                final List<EpisodesEntity> episodesEntityList = episodesCountList.get(i);
                TextView tvCount = (TextView) View.inflate(getContext(), R.layout.layout_episode_item, null);
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getContext(), 50));
                tvCount.setLayoutParams(layoutParams);
                int start = i * countNum;
                int end = (i * countNum) + episodesEntityList.size();
                // Labels are 1-based and inclusive, for example 1-50, 51-100 and 101-120.
                tvCount.setText(start + 1 + "-" + end);
                tvCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every group button's selection before marking the tapped one. It
                        // then shows a copy of that button's tagged group in the current order.
                        for (int j = 0; j < llCount.getChildCount(); j++) {
                            llCount.getChildAt(j).setSelected(false);
                        }
                        v.setSelected(true);
                        List<EpisodesEntity> group = (List<EpisodesEntity>) v.getTag();
                        List<EpisodesEntity> shownGroup = new ArrayList<EpisodesEntity>(group);
                        if (isReverse) {
                            Collections.reverse(shownGroup);
                        }
                        movieCountAdapter.setNewData(shownGroup);
                    }
                });
                // getCurrentPos is shifted by one to compare with the 1-based label range. The
                // group holding the playing episode becomes the initial selection, or group 0 if
                // none matches. For example, position 57 becomes 58, which lies in 51-100, so
                // index is 1.
                int currentPos = PlayManager.getInstance().getCurrentPos() + 1;
                if (currentPos >= start + 1 && currentPos <= end) {
                    index = i;
                }
                // The tag carries the group so that the click handler and the initial selection
                // below read the same list.
                tvCount.setTag(episodesEntityList);
                llCount.addView(tvCount);
            }
            // Selects and shows the group found above, applying the reverse flag the same way the
            // click handler does.
            llCount.getChildAt(index).setSelected(true);
            List<EpisodesEntity> group = (List<EpisodesEntity>) llCount.getChildAt(index).getTag();
            List<EpisodesEntity> shownGroup = new ArrayList<EpisodesEntity>(group);
            if (isReverse) {
                Collections.reverse(shownGroup);
            }
            movieCountAdapter.setNewData(shownGroup);
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_choose_episode;
    }
}
