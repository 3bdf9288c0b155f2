/*
 * Fetches barrage comments for the playing episode in 30-second slices of playback time and caches
 * them per slice. The constructor registers a play callback with PlayManager. Each position update
 * maps the time to a slice; only when the slice changes does it push cached comments to the
 * listener or request that slice and push the reply. Preparing a new episode resets the slice and
 * the cache and cancels the pending request; clear unregisters the callback.
 */
package com.torrino.zhuanzhuan.widget.barrage;

import android.util.Log;

import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * @desc 管理器负责弹幕数据的获取，缓存。
 */
public class BarrageDelegate {

    private BaseActivity activity;
    /**
     * Key is the slice index (playback seconds / 30). Keys carry no episode id, so the cache is
     * emptied whenever an episode is prepared.
     */
    private Map<Long, List<BarrageEntity>> map;

    /**
     * -1 matches no real slice, so the first update after a reset always counts as a change.
     */
    private long currentInterval = -1;
    private SimplePlayCallBack onPlayCallBack;
    private OnBarrageChangedListener onBarrageChangedListener;
    /**
     * The barrage request in flight. A new episode or bucket cancels it, so a late reply is
     * neither cached nor shown.
     */
    private Disposable requestDisposable;

    public interface OnBarrageChangedListener {
        void onBarrageChanged(List<BarrageEntity> barrages);
    }

    public BarrageDelegate(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        map = new HashMap<>();
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onEpisodePrepared(EpisodesEntity data) {
                // Forces a fetch for the new episode's first slice even when its index equals the
                // old episode's current slice.
                currentInterval = -1;
                map.clear();
                cancelRequest();
            }

            @Override
            public void onCurrentDurationChanged(long duration) {

                int currentPos = PlayManager.getInstance().getCurrentPos();
                List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
                // Ignores ticks while the playlist is absent or the current index is out of range.
                if (episodesList == null || currentPos < 0 || episodesList.size() <= currentPos) {
                    return;
                }
                EpisodesEntity episodesEntity = PlayManager.getInstance().getEpisodesList().get(currentPos);

                // 0-30s, 30-60s, 60-90s,...
                long duration30interval = duration / 1000 / 30;
                // Example: 75000 ms gives 75 s, then 75 / 30 = 2, so slice 2 covers 60 to 90 s.
                // Later ticks in the same slice return here, so each slice entry triggers at most
                // one fetch or notify.
                if (duration30interval == currentInterval)
                    return;
                currentInterval = duration30interval;
                // Dropped before any new work so a reply for the previous slice is not delivered.
                cancelRequest();
                Log.e("appdebug", "currentInterval:" + currentInterval);
                List<BarrageEntity> currentBarrages = map.get(currentInterval);
                // An empty cached list counts as missing, so a slice whose reply held no comments
                // is requested again each time it is entered.
                if (currentBarrages == null || currentBarrages.isEmpty()) {
                    // 该时段弹幕没有加载，请求接口
                    requestBarrage(episodesEntity.getEpisodes_id(), episodesEntity.getMovies_id(), episodesEntity.getPlayers_id());
                } else {
                    // 数据存在
                    notifyBarrageChanged(currentBarrages);
                }
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    private void requestBarrage(int episodes_id, int movies_id, int players_id) {
        // Range in seconds for the current slice, e.g. slice 2 gives "60,90".
        String position = currentInterval * 30 + "," + (currentInterval + 1) * 30;
        // Captures the bucket at request time, so the response is stored under the bucket it was
        // requested for.
        long interval = currentInterval;
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesBarrageList(episodes_id, movies_id, players_id, position)
                .compose(new HttpTransformer<>(activity))
                .subscribe(new HttpObserver<ListRoot<BarrageEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposable = d;
                    }

                    @Override
                    public void onSuccess(Root<ListRoot<BarrageEntity>> root) {
                        // The existing list is refilled in place, so a listener still holding it
                        // from an earlier notify sees the new content.
                        List<BarrageEntity> barrages = map.get(interval);
                        if (barrages == null) {
                            barrages = new ArrayList<>();
                            map.put(interval, barrages);
                        }
                        barrages.clear();
                        barrages.addAll(root.getData().getList());
                        notifyBarrageChanged(barrages);
                    }
                });
    }

    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    public void clear() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
        map.clear();
    }

    /**
     * With no listener set, fetched data is still cached but nothing is shown.
     */
    private void notifyBarrageChanged(List<BarrageEntity> barrages) {
        if (onBarrageChangedListener != null) {
            onBarrageChangedListener.onBarrageChanged(barrages);
        }
    }

    public void setOnBarrageChangedListener(OnBarrageChangedListener onBarrageChangedListener) {
        this.onBarrageChangedListener = onBarrageChangedListener;
    }
}
