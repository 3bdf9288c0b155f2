/*
 * Device picker for casting the current video to a DLNA renderer. initViews builds a list of
 * discovered devices and starts a DLNAManager; once its service connects, initDlna creates the
 * DLNAPlayer and a registry listener that refills the list. Tapping a device connects the player,
 * onConnect then calls startPlay, which builds a MediaInfo from PlayManager's current URL and
 * starts playback; on success PlayManager is told casting began and this view hides itself. Device
 * browsing follows visibility once the service is connected, and destroy releases the player,
 * manager, pending subscription and PlayManager callback.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.ykbjson.lib.screening.DLNAManager;
import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.bean.MediaInfo;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;
import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;

public class PlayTVView extends BaseControlView implements DLNADeviceConnectListener {
    private static final String TAG = "PlayTVView";

    private DLNAManager mDlnaManager;
    private DLNAPlayer mDLNAPlayer;
    /**
     * True only between the manager's onConnected and onDisconnected; guards the browsing calls in
     * setVisibility.
     */
    private boolean isConnected = false;
    private DLNARegistryListener mDLNARegistryListener;
    private BaseQuickAdapter<DeviceInfo, BaseViewHolder> baseQuickAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Adapter position of the tapped device, -1 for none; convert marks the matching row selected.
     */
    private int checkPos = -1;
    /**
     * Device of the last started cast, reused to recast when a new play starts; cleared on
     * screencast cancel.
     */
    private DeviceInfo castDeviceInfo;
    private SimplePlayCallBack onPlayCallBack;
    /**
     * Pending main-thread hop after a successful start; replaced on each success and disposed in
     * destroy.
     */
    private Disposable subscribe;

    public PlayTVView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayTVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayTVView(Context context) {
        this(context, null);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_tv, this);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.layout_tv_item) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceInfo item) {
                helper.setText(R.id.tv_text, item.getName());
                helper.getView(R.id.tv_text).setSelected(helper.getLayoutPosition() == checkPos);
                helper.getView(R.id.iv_tv).setSelected(helper.getLayoutPosition() == checkPos);
            }
        };
        rvList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                checkPos = position;
                // Full refresh so the previously selected row is redrawn as unselected too.
                baseQuickAdapter.notifyDataSetChanged();
                DeviceInfo deviceInfo = (DeviceInfo) adapter.getItem(position);
                if (deviceInfo == null) {
                    return;
                }
                // Rows come only from the registry listener set up in initDlna, which creates
                // mDLNAPlayer first, so a tapped row implies the player exists.
                mDLNAPlayer.connect(deviceInfo);
            }
        });

        mDlnaManager = new DLNAManager();
        mDlnaManager.init(getContext(), new DLNAStateCallback() {
            @Override
            public void onConnected() {
                Log.d(TAG, "DLNAManager ,onConnected");
                isConnected = true;
                initDlna();
                // Player and listener are created before browsing starts, so the first device
                // results already have a listener to reach.
                mDlnaManager.startBrowser(30);
            }

            @Override
            public void onDisconnected() {
                isConnected = false;
                Log.d(TAG, "DLNAManager ,onDisconnected");
            }
        });

        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onStartPlay() {
                // Recasts the newly started content to the last device only while PlayManager
                // still reports screencasting.
                if (castDeviceInfo != null && PlayManager.getInstance().isScreencast()) {
                    startPlay(castDeviceInfo);
                }
            }

            @Override
            public void onScreencastCancel() {
                castDeviceInfo = null;
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    private void initDlna() {
        mDLNAPlayer = new DLNAPlayer(getContext());
        mDLNAPlayer.setConnectListener(PlayTVView.this);
        mDLNARegistryListener = new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<DeviceInfo> deviceInfoList) {
                // Replaces the whole list; checkPos is not reset, so it keeps pointing at the same
                // position in the new list.
                baseQuickAdapter.setNewData(deviceInfoList);
            }
        };

        mDlnaManager.registerListener(mDLNARegistryListener);
    }

    private void startPlay(final DeviceInfo deviceInfo) {
        castDeviceInfo = deviceInfo;
        EpisodesEntity episodesEntity = null;
        MovieEntity currentMovie = null;
        // Any failure looking up the movie or episode, such as an out-of-range position, is only
        // printed, leaving both null so the media name is skipped.
        try {
            currentMovie = PlayManager.getInstance().getCurrentMovie();
            episodesEntity = PlayManager.getInstance().getEpisodesList().get(PlayManager.getInstance().getCurrentPos());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PlayManager.getInstance().getCurrentUrl();
        MediaInfo mediaInfo = new MediaInfo();
        if (!TextUtils.isEmpty(url)) {
            // Media id is the URL's bytes in Base64 without line breaks; for example the URL a
            // gives YQ==. An empty URL leaves id, URI and name unset.
            mediaInfo.setMediaId(Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
            mediaInfo.setUri(url);
            if (episodesEntity != null && currentMovie != null) {
                mediaInfo.setMediaName(currentMovie.getMovies_name() + " " + episodesEntity.getEpisodes_name());
            }
        }
        mediaInfo.setMediaType(MediaInfo.TYPE_VIDEO);
        mDLNAPlayer.setDataSource(mediaInfo);
        mDLNAPlayer.start(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                // Drops a previous hop that has not yet run, so only the latest success acts.
                if (subscribe != null && !subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                // observeOn(mainThread) runs the toast, the PlayManager notice and the visibility
                // change on the UI thread, whatever thread delivered onSuccess.
                subscribe = Observable.just(deviceInfo).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DeviceInfo>() {
                            @Override
                            public void accept(DeviceInfo deviceInfo) throws Exception {
                                ToastUtils.show("投屏成功");
                                Log.e(TAG, "DeviceInfo：" + deviceInfo.getName());
                                PlayManager.getInstance().screencastBegin(deviceInfo.getName(), mDLNAPlayer);
                                PlayTVView.this.setVisibility(GONE);
                            }
                        });
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                // Failure only shows a toast; castDeviceInfo already points at this device.
                ToastUtils.show("投屏失败");
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... rawData) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Super runs first so visibility changes even before the DLNA service connects; browsing
        // is started or stopped only once isConnected is true.
        super.setVisibility(visibility);
        if (!isConnected) {
            return;
        }
        if (visibility == VISIBLE) {
            mDlnaManager.startBrowser();
        } else {
            mDlnaManager.stopBrowser();
        }
    }

    @Override
    public void onConnect(DeviceInfo deviceInfo, int errorCode) {
        // CONNECT_INFO_CONNECT_SUCCESS is the result code of a successful connection
        if (errorCode == CONNECT_INFO_CONNECT_SUCCESS) {
            // Completes the tap flow: only a successful connection starts playback on the device.
            startPlay(deviceInfo);
        }
    }

    @Override
    public void onDisconnect(DeviceInfo deviceInfo, int errorCode, int line) {

    }

    /**
     * Releases the player, unregisters the registry listener before destroying the manager,
     * disposes any pending hop so it cannot touch PlayManager or this view afterwards, then stops
     * play callbacks.
     */
    public void destroy() {
        if (mDLNAPlayer != null) {
            mDLNAPlayer.destroy();
        }
        mDlnaManager.unregisterListener(mDLNARegistryListener);
        mDlnaManager.destroy();
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
