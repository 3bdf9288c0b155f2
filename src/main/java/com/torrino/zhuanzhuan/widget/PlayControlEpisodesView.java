/*
 * Shows the current show's episodes as a five-column grid, marks the one now playing, and lets the
 * user start another episode or flip the order. initViews inflates the layout and builds the
 * adapter through setEpisodesList, then registers a callback with the PlayManager singleton. That
 * callback replaces the grid's data when a list loads and redraws the grid when the playing
 * episode changes. The isReverse flag is shared by the reverse button and the callback, so a list
 * that loads later keeps the order the user chose. destroy removes the callback again.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayControlEpisodesView extends BaseControlView {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    /**
     * Holds the displayed copy of the episodes, which may be in reverse order; it stays null until
     * setEpisodesList runs, which is why some callers check it.
     */
    private BaseQuickAdapter<EpisodesEntity, BaseViewHolder> baseQuickAdapter;
    SimplePlayCallBack onPlayCallBack;
    /**
     * The episode now playing, taken from PlayManager's own list; it is null until the first
     * change is reported.
     */
    private EpisodesEntity currentEpisodesEntity;

    public PlayControlEpisodesView(Context context) {
        this(context, null);
    }

    public PlayControlEpisodesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlEpisodesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_control_mepisodes, this);
        ButterKnife.bind(this);

        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onEpisodesListLoadComplete(List<EpisodesEntity> episodesList) {
                // Copies the list so that reversing it for display never reorders the list that
                // PlayManager keeps and indexes.
                List<EpisodesEntity> episodesEntities = new ArrayList<>(episodesList);
                if (isReverse) {
                    Collections.reverse(episodesEntities);
                }
                baseQuickAdapter.setNewData(episodesEntities);
            }

            @Override
            public void onPlayEpisodesChanged(int position) {
                // The position indexes PlayManager's list in its own order, not the possibly
                // reversed grid, so the entity is looked up there; redrawing every row then moves
                // the playing marker.
                currentEpisodesEntity = PlayManager.getInstance().getEpisodesList().get(position);
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.notifyDataSetChanged();
                }
            }
        };
        // The adapter is made first: registering sends the current list to it at once.
        setEpisodesList();
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    public void setEpisodesList() {
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        (baseQuickAdapter = new BaseQuickAdapter<EpisodesEntity, BaseViewHolder>(R.layout.layout_episode_item_2) {
            @Override
            protected void convert(BaseViewHolder holder, EpisodesEntity item) {
                holder.setText(R.id.tv_count, String.valueOf(item.getEpisodes_num()));
                // Stays -1 while nothing is playing: reading the id of a null
                // currentEpisodesEntity throws, the exception is printed, and no row matches
                // unless an item's own id is -1.
                int playingEpisodeId = -1;
                try {
                    playingEpisodeId = currentEpisodesEntity.getEpisodes_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setTextColor(R.id.tv_count, Color.parseColor(playingEpisodeId == item.getEpisodes_id() ? "#FF7AAC" : "#FFFFFF"));
                holder.setGone(R.id.tv_count, playingEpisodeId != item.getEpisodes_id());
                // Only the row whose id matches the playing episode shows the animated playing
                // image; the number's colour and visibility switch on the same test.
                ImageView imageView = holder.getView(R.id.iv_playing);
                GlideUtils.showImageView(imageView.getContext(), 0, R.drawable.gif_playing, imageView);
                imageView.setVisibility(playingEpisodeId == item.getEpisodes_id() ? View.VISIBLE : View.GONE);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EpisodesEntity episodesEntity = (EpisodesEntity) adapter.getItem(position);
                List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
                // A grid position can't be passed on directly when the list is reversed, so the
                // episode is found again in PlayManager's list by name. The first match is
                // prepared, and if no name matches nothing happens. Example: with 10 episodes
                // reversed, tapping grid position 0 shows episode 10, which is found at index 9.
                for (int i = 0; i < episodesList.size(); i++) {
                    if (TextUtils.equals(episodesList.get(i).getEpisodes_name(), episodesEntity.getEpisodes_name())) {
                        PlayManager.getInstance().prepareEpisode(i);
                        break;
                    }
                }
            }
        });
        rvList.setAdapter(baseQuickAdapter);
    }

    private boolean isReverse = false;

    @OnClick({R.id.tv_reverse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reverse:
                if (baseQuickAdapter != null) {
                    // Reverses the adapter's list in place, then flips the button's selected state
                    // and label; isReverse is stored so that onEpisodesListLoadComplete applies
                    // the same order to a list that arrives later.
                    Collections.reverse(baseQuickAdapter.getData());
                    tvReverse.setSelected(!tvReverse.isSelected());
                    tvReverse.setText(tvReverse.isSelected() ? "正序" : "倒序");
                    isReverse = tvReverse.isSelected();
                    baseQuickAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    public void destroy() {
        // Unregisters the callback added in initViews, so the singleton stops calling into this
        // view.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
