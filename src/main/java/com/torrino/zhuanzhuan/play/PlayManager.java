/*
 * Runs one app-wide AliPlayer and drives it from server data: a movie's sources, their episodes,
 * and the clarity URLs for an episode. prepare or changeMovieSource picks a source, and
 * getEpisodes loads its episodes, adding numbered placeholders when the server reports more than
 * it returned. prepareEpisode selects an episode and only notifies listeners; play(position) does
 * the two-step access request and then hands a URL to preparePlayer. Player listeners write the
 * shared fields (state, position, duration), which are forwarded to every OnPlayCallBack and
 * replayed to newcomers by notifyCurrentStatus. Position updates also drive debounced history
 * reports and a watch-time counter, and clear() resets state between movies.
 */
package com.torrino.zhuanzhuan.play;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DateUtil;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.Utils;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.model.action.ActionInvocation;

public class PlayManager {
    private static final String TAG = "PlayManager";
    /**
     * Sources of the current detail, indexed by movieSourcePos; set by prepare and nulled by
     * clear.
     */
    private List<PlayersDTO> movieSourceList;
    private int movieSourcePos;
    /**
     * Content string of the source whose episodes were last loaded; getClarityList and getCacheUrl
     * join it with a secret key to build the stream index URL, so it must be set before either
     * runs.
     */
    private String baseUrl;
    /**
     * First the list returned by the server, then possibly a longer list with placeholders whose
     * episodes_id is -1; prepareEpisode replaces placeholders in this same list object.
     */
    private List<EpisodesEntity> episodesList;
    /**
     * Taken unchanged from detail.getContinu() and passed to listeners as given; clear sets it to
     * an empty string.
     */
    private String episodesCount;


    /**
     * Null before the first play reply and after clear; an empty or null server list is also
     * stored as is.
     */
    public List<MovieSourceEntity> getCurrentClarityList() {
        return clarityList;
    }

    /**
     * Clarity entries of the episode passed to play; changeClarity and getDownloadUrl index into
     * it.
     */
    private List<MovieSourceEntity> clarityList;
    /**
     * Last playback position reported by the player, in milliseconds (updateUserHistory divides it
     * by 1000 for seconds).
     */
    private long duration;
    /**
     * Index into episodesList of the selected episode; -1 means none is selected.
     */
    private int currentPos = -1;

    /**
     * Set from the player when a source is prepared; stays 0 until then, which notifyCurrentStatus
     * uses to skip the duration callbacks.
     */
    private long totalDuration;
    // 实际观看的秒数
    private long realWatchTime;

    public long getCurrentDuration() {
        return duration;
    }

    //毫秒数
    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Returns a new empty list when nothing is loaded, so callers never get null; otherwise it
     * returns the live field, so a caller's changes reach this manager.
     */
    public List<EpisodesEntity> getEpisodesList() {
        if (episodesList == null) {
            return new ArrayList<>();
        } else {
            return episodesList;
        }
    }

    /**
     * Last state passed to the state listener; toggle compares it with IPlayer.started.
     */
    private int currentState;
    private final AliPlayer aliPlayer;
    private MovieDetailEntity detail;
    /**
     * Chosen clarity index, kept across episodes so play() reuses it when the new list is long
     * enough; -1 means none chosen yet.
     */
    private int clarityPos = -1;

    public void setSurface(Surface surface) {
        aliPlayer.setSurface(surface);
    }

    public void surfaceChanged() {
        aliPlayer.surfaceChanged();
    }

    private Disposable getAllEpisodesDisposable;
    private String currentUrl;

    /**
     * Reached only through the INSTANCE holder, so the player is created and its listeners are
     * attached once for the life of the process.
     */
    private PlayManager() {
        aliPlayer = AliPlayerFactory.createAliPlayer(Utils.getContext());
        aliPlayer.setTraceId("traceId");
        setUpPlayer();
    }

    public void prepare(MovieDetailEntity detail, int movieSourcePos) {
        prepare(detail, movieSourcePos, false);
    }

    /**
     * Out-of-range requests return with no callback; for example with three sources, position 3
     * fails because 2 < 3.
     */
    public void prepare(MovieDetailEntity detail, int movieSourcePos, boolean isAutoPlay) {
        if (detail == null || detail.getPlayers() == null || detail.getPlayers().size() - 1 < movieSourcePos) {
            return;
        }
        this.movieSourcePos = movieSourcePos;
        this.detail = detail;
        this.movieSourceList = detail.getPlayers();
        getEpisodes(detail, movieSourceList.get(movieSourcePos), isAutoPlay);
    }

    /**
     * Moves to the next source, wrapping at the end, and needs at least two sources.
     */
    public void changeSourceWhenNoEpisodes() {
        if (detail == null || detail.getPlayers() == null || detail.getPlayers().isEmpty() || detail.getPlayers().size() == 1) {
            return;
        }
        // Example with three sources at position 2: nextPos is 3, which is not below 3, so 3 % 3
        // gives 0 and the first source is prepared without autoplay.
        int nextPos = movieSourcePos + 1;
        if (nextPos >= detail.getPlayers().size()) {
            nextPos %= detail.getPlayers().size();
        }
        prepare(detail, nextPos);
    }

    /**
     * Listeners hear about the new source at once, before the episode reply arrives.
     */
    private void getEpisodes(MovieDetailEntity detail, PlayersDTO playersDTO, boolean isAutoPlay) {
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onMovieSourceChanged(movieSourceList, movieSourcePos);
        }
        // The arguments 1 and 50 go to the request as they are; the reply's getCount() is then
        // compared with the returned list size to decide whether placeholders are added.
        RetrofitManager.getInstance()
                .create(HttpService.class)
                .getMoviesPlayersEpisodes(1, 50, detail.getMovies_id(), playersDTO.getPlayers_id())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ListRoot<EpisodesEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so that clear() cancels a reply still on its way.
                        getAllEpisodesDisposable = d;
                    }

                    @Override
                    public void onSuccess(Root<ListRoot<EpisodesEntity>> root) {
                        // These fields change only on a successful reply, so until then the
                        // previous source's episode list and base URL remain in place.
                        baseUrl = playersDTO.getContent();
                        episodesList = root.getData().getList();
                        episodesCount = detail.getContinu();
                        for (OnPlayCallBack playBack : onPlayCallBacks) {
                            playBack.onEpisodesListPrepared(episodesList, isAutoPlay);
                            playBack.onEpisodesListLoadComplete(episodesList);
                            playBack.onEpisodesCountChanged(episodesCount);
                        }
                        // The server reported more episodes than it returned, so the list is
                        // padded with placeholders.
                        if (root.getData().getCount() > episodesList.size()) {
                            getAllEpisodes(root.getData());
                        }
                        // Autoplay reopens the current index with isForce, so after a source
                        // change the same episode index is loaded from the new source; if
                        // currentPos is -1, listeners receive a null episode.
                        if (isAutoPlay) {
                            prepareEpisode(currentPos, true);
                        }
                    }
                });
    }

    /**
     * Builds placeholders locally and fetches nothing, and expects each episode number to be a
     * numeric string because of Integer.parseInt.
     */
    private void getAllEpisodes(ListRoot<EpisodesEntity> data) {
        List<EpisodesEntity> newList = new ArrayList<>();
        List<EpisodesEntity> list = data.getList();
        int maxEpisodeNum = 0;
        for (EpisodesEntity entity : list) {
            entity.setEpisodes_name(entity.getEpisodes_num());
            // Numbering continues from the highest real number, not from the list size.
            maxEpisodeNum = Math.max(maxEpisodeNum, Integer.parseInt(entity.getEpisodes_num()));
        }
        newList.addAll(list);
        // Example: 50 returned with a highest number of 50 and a count of 80 gives 30
        // placeholders, numbered 51 to 80, each with episodes_id -1.
        int remain = data.getCount() - list.size();
        for (int i = 0; i < remain; i++) {
            EpisodesEntity empty = new EpisodesEntity();
            empty.setEpisodes_name(String.valueOf(maxEpisodeNum + i + 1));
            empty.setEpisodes_id(-1);
            empty.setEpisodes_num(String.valueOf(maxEpisodeNum + i + 1));
            newList.add(empty);
        }
        // The field is replaced with the padded list, and listeners get the list load callback a
        // second time, now with the longer list.
        this.episodesList = newList;
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onEpisodesListLoadComplete(episodesList);
        }
    }

    /**
     * Reuses the detail from the last prepare and always autoplays the current episode index.
     */
    public void changeMovieSource(int movieSourcePos) {
        if (movieSourceList == null || movieSourceList.size() - 1 < movieSourcePos) {
            return;
        }
        this.movieSourcePos = movieSourcePos;
        PlayersDTO playersDTO = movieSourceList.get(movieSourcePos);
        getEpisodes(detail, playersDTO, true);
    }

    public void prepareEpisode(int position) {
        prepareEpisode(position, false);
    }

    /**
     * 选剧集（未播放播放）
     *
     * @param position
     */
    public void prepareEpisode(int position, boolean isForce) {
        // Reselecting the current index is ignored unless isForce is set.
        if (position == currentPos && !isForce) {
            return;
        }
        // An index before the start (-1 before any episode) or past the end tells listeners that
        // no episode is prepared (null).
        if (episodesList == null || position < 0 || episodesList.size() - 1 < position) {
            for (OnPlayCallBack playBack : onPlayCallBacks) {
                playBack.onEpisodePrepared(null);
            }
            return;
        }
        // The running stream is stopped before any check on the new entry, so a null entry still
        // leaves the player stopped.
        aliPlayer.stop();
        // Watch time counts per episode, so moving to another one starts it again.
        if (position != currentPos) {
            realWatchTime = 0;
        }
        currentPos = position;
        EpisodesEntity episodesDTO = episodesList.get(position);
        // A null entry returns after the index has been updated, with no listener notified.
        if (episodesDTO == null) {
            return;
        }
        // A placeholder is resolved by its episode number, and the real entry replaces it once the
        // reply arrives.
        if (episodesDTO.getEpisodes_id() == -1) {
            //未读取全部剧集
            PlayersDTO playersDTO = movieSourceList.get(movieSourcePos);
            // Kept to compare by reference: a list replaced by clear, a source change or padding
            // makes the reply be discarded.
            List<EpisodesEntity> requestedList = episodesList;
            RetrofitManager.getInstance().create(HttpService.class)
                    .getEpisodesDetail(Integer.parseInt(episodesDTO.getEpisodes_num()), playersDTO.getMovies_id(), playersDTO.getPlayers_id())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<EpisodesEntity>() {
                        @Override
                        public void onSuccess(Root<EpisodesEntity> root) {
                            EpisodesEntity data = root.getData();
                            // A reply for an episode or list that the user has since left is
                            // dropped.
                            if (data != null && requestedList == episodesList && position == currentPos) {
                                data.setEpisodes_name(data.getEpisodes_num());
                                // The fetched entry takes the placeholder's slot, so the other
                                // indexes and the list object stay the same.
                                episodesList.remove(position);
                                episodesList.add(position, data);
                                for (OnPlayCallBack playBack : onPlayCallBacks) {
                                    playBack.onEpisodesListLoadComplete(episodesList);
                                }
                                setEpisodesPrepared(data);
                            }
                        }

                    });
        } else {
            setEpisodesPrepared(episodesDTO);
        }
    }

    /**
     * Notifies the prepared episode and loading start, then re-broadcasts the current index
     * through setCurrentPos.
     */
    private void setEpisodesPrepared(EpisodesEntity episodesDTO) {
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onEpisodePrepared(episodesDTO);
            playBack.onLoadingBegin();
        }
        setCurrentPos(currentPos);
    }

    /**
     * 选分辨率
     *
     * @param position
     */
    public void play(int position) {
        // Out-of-range indexes return without any callback or error.
        if (episodesList == null || position < 0 || episodesList.size() - 1 < position) {
            return;
        }
        // The index is recorded at once, while the clarity list arrives later.
        currentPos = position;
        EpisodesEntity episodesDTO = episodesList.get(position);
        getClarityList(episodesDTO.getEpisodes_id(), episodesDTO.getMovies_id(), episodesDTO.getPlayers_id())
                .subscribe(new HttpObserver<List<MovieSourceEntity>>() {
                    @Override
                    public void onSuccess(Root<List<MovieSourceEntity>> root) {
                        // Stored even when null or empty, so changeClarity returns early on such a
                        // list.
                        clarityList = root.getData();
                        // With no clarity entries, a direct URL in the reply is played with a null
                        // clarity list; with neither, listeners get an error.
                        if (clarityList == null || clarityList.isEmpty()) {
                            if (!TextUtils.isEmpty(root.getUrl())) {
                                for (OnPlayCallBack playBack : onPlayCallBacks) {
                                    playBack.onClarityList(null, position);
                                }
                                preparePlayer(root.getUrl());
                            } else {
                                for (OnPlayCallBack playBack : onPlayCallBacks) {
                                    playBack.onError("url is empty");
                                }
                            }
                        } else {
                            // Selection order: a remembered index that still fits, then the first
                            // entry named exactly "1080P", then index 0. For example, names [720P,
                            // 1080P] with clarityPos -1 select index 1.
                            if (clarityPos >= 0 && clarityPos < clarityList.size()) {
                                changeClarity(clarityPos);
                            } else {
                                for (int i = 0; i < clarityList.size(); i++) {
                                    if (TextUtils.equals("1080P", clarityList.get(i).getName())) {
                                        changeClarity(i);
                                        return;
                                    }
                                }
                                changeClarity(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the chain reaches listeners with the same message as a
                        // missing URL.
                        for (OnPlayCallBack playBack : onPlayCallBacks) {
                            playBack.onError("url is empty");
                        }
                    }
                });
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void start() {
        aliPlayer.start();
    }

    /**
     * progress is a percentage of the total; for example 25 with a total of 600000 ms seeks to
     * 150000 ms.
     */
    public void seekToProgress(long progress) {
        long val = (long) (progress / 100.0 * totalDuration);
        aliPlayer.seekTo(val);
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onSeekToPos(val);
        }
    }

    /**
     * val is an absolute position in milliseconds, the same unit as duration.
     */
    public void seekTo(long val) {
        aliPlayer.seekTo(val);
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onSeekToPos(val);
        }
    }

    /**
     * Asks the top activity for storage permissions; the picture is saved later in the snapshot
     * listener set up in setUpPlayer.
     */
    public void snapshot() {
        new RxPermissions(ActivityStackManager.getInstance().getTopActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        Log.e(TAG, "开始截图");
                        // A refusal shows a toast and skips the capture; onError is empty, so a
                        // failed request ends without any message.
                        if (!granted) {
                            ToastUtils.show("获取权限失败，无法保存");
                            return;
                        }
                        aliPlayer.snapshot();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public int getCurrentState() {
        return currentState;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Only records and broadcasts the index; it loads nothing.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onPlayEpisodesChanged(currentPos);
        }
    }

    /**
     * Returns the stored detail through its MovieEntity type, or null before any prepare.
     */
    public MovieEntity getCurrentMovie() {
        return detail;
    }

    /**
     * Nothing is sent until the caller subscribes; the first reply supplies a secret key, and the
     * second request fetches the index at baseUrl plus that key.
     */
    public Observable<Root<List<MovieSourceEntity>>> getClarityList(int episodes_id, int movies_id, int players_id) {
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        Observable<Root<EpisodesEntity>> findEpisodeAccess;
        // Logged-in users go through the request that creates a history record, others through the
        // plain secret-key request; both return the same reply type.
        if (UserManager.get().isLogin()) {
            findEpisodeAccess = httpService.createUserHistory(episodes_id, movies_id, players_id);
        } else {
            findEpisodeAccess = httpService.getEpisodesSecretKey(episodes_id, movies_id, players_id);
        }
        return findEpisodeAccess.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Root<EpisodesEntity>, ObservableSource<Root<List<MovieSourceEntity>>>>() {
                    @Override
                    public ObservableSource<Root<List<MovieSourceEntity>>> apply(Root<EpisodesEntity> root) throws Exception {
                        // A non-200 first reply shows its message and is passed on as a Root
                        // carrying that code and message, in place of the second request.
                        if (root.getCode() != 200) {
                            ToastUtils.show(root.getMsg());
                            return Observable.just(new Root(root.getCode(), root.getMsg()));
                        }
                        // Kept for updateUserHistory, which reports positions against this id.
                        user_history_id = root.getData().getUser_history_id();
                        return RetrofitManager.getInstance().create(HttpService.class)
                                .getIndex(baseUrl + root.getData().getSecret_key())
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Holder class: the JVM builds the instance once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static class INSTANCE {
        public static PlayManager PLAY_MANAGER = new PlayManager();
    }

    public static PlayManager getInstance() {
        return INSTANCE.PLAY_MANAGER;
    }

    /**
     * Each listener below writes shared fields and forwards to every registered callback.
     */
    private void setUpPlayer() {
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Stored so that toggle and notifyCurrentStatus can use the latest state.
                currentState = newState;
                for (OnPlayCallBack playBack : onPlayCallBacks) {
                    playBack.onPlayStatusChanged(newState);
                }
            }
        });

        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                for (OnPlayCallBack playBack : onPlayCallBacks) {
                    playBack.onLoadingBegin();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
                for (OnPlayCallBack playBack : onPlayCallBacks) {
                    playBack.onLoadingEnd();
                }
            }
        });

        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Example with five episodes at index 4: 5 <= 4 fails and the player stops.
                // Otherwise the next index goes through prepareEpisode, which notifies listeners
                // but does not call play itself.
                if (SettingConfigsUtils.isAutoNext() && currentPos + 1 <= episodesList.size() - 1) {
                    prepareEpisode(currentPos + 1);
                } else {
                    aliPlayer.stop();
                }
            }
        });

        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                String errorInfoString = errorInfo.getMsg();
                // The player is stopped before listeners get the message.
                aliPlayer.stop();
                for (OnPlayCallBack playBack : onPlayCallBacks) {
                    playBack.onError(errorInfoString);
                }
            }
        });

        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Sent twice: once as milliseconds, once as the text from DateUtil.getTimeForMill.
                totalDuration = aliPlayer.getDuration();
                for (OnPlayCallBack playBack : onPlayCallBacks) {
                    playBack.onDurationChanged(totalDuration);
                    playBack.onDurationChanged(DateUtil.getTimeForMill(totalDuration));
                }
            }
        });

        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only position updates are handled; each one also feeds the history debounce and
                // the watch-time counter.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    duration = infoBean.getExtraValue();
                    updateUserHistory();
                    for (OnPlayCallBack playBack : onPlayCallBacks) {
                        playBack.onCurrentDurationChanged(duration);
                        playBack.onCurrentDurationChanged(DateUtil.getTimeForMill(duration));
                        // Percent of the total, for example 150000 of 600000 ms gives 25.
                        playBack.onProgressChanged((int) (duration / (double) totalDuration * 100));
                    }
                }
            }
        });

        aliPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                // Saves the captured bitmap through the top activity and confirms with a toast.
                Log.e(TAG, "截图成功:" + Thread.currentThread().getName());
                //获取到截图回调
                DisplayUtil.saveImageToGallery(ActivityStackManager.getInstance().getTopActivity(), bitmap);
                ToastUtils.show("已保存到相册");
            }
        });
    }

    /**
     * Kept here because the player speed is only set, never read back; getPlaySpeed and
     * notifyCurrentStatus report this copy.
     */
    private float playSpeed = 1.0f;

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        aliPlayer.setSpeed(speed);
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onPlaySpeedChanged(speed);
        }
    }

    public IPlayer.ScaleMode getScaleMode() {
        return aliPlayer.getScaleMode();
    }

    public void setScaleMode(IPlayer.ScaleMode mode) {
        aliPlayer.setScaleMode(mode);
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    /**
     * Volume is the device's music stream, not a player setting, so the values go from 0 to
     * getMaxVoice.
     */
    private final AudioManager mAudioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);

    public void setVoice(int val) {
        // Flag 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val, 0);
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onVoiceChanged(val);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getMaxVoice() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVoice() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Remembers the choice, tells listeners, and reloads the player from that entry's URL.
     */
    public void changeClarity(int position) {
        if (clarityList == null || clarityList.size() - 1 < position) {
            return;
        }
        clarityPos = position;
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onClarityList(clarityList, position);
        }
        preparePlayer(clarityList.get(position).getUrl());
    }

    /**
     * The seek uses the last reported position, so the new clarity resumes near where playback
     * was.
     */
    public void changeClarityAndSeekToDuration(int position) {
        changeClarity(position);
        aliPlayer.seekTo(duration);
    }

    /**
     * Every new source passes through here; currentUrl keeps the last URL given.
     */
    public void preparePlayer(String url) {
        currentUrl = url;
        UrlSource source = new UrlSource();
        source.setUri(url);
        aliPlayer.setDataSource(source);
        aliPlayer.prepare();
        // Autoplay is turned off while screencasting, so the local player loads the source without
        // playing it.
        aliPlayer.setAutoPlay(!isScreencast);
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onStartPlay();
            playBack.onLoadingBegin();
        }
    }

    /**
     * Every broadcast in this class walks this list in registration order.
     */
    private List<OnPlayCallBack> onPlayCallBacks = new ArrayList<>();

    /**
     * Duplicates are not added, but every call, repeated or not, replays the current state to that
     * callback.
     */
    public void setOnPlayCallBack(OnPlayCallBack playCallBack) {
        if (!onPlayCallBacks.contains(playCallBack)) {
            onPlayCallBacks.add(playCallBack);
        }
        notifyCurrentStatus(playCallBack);
    }

    private boolean isBarrageEnable = true;

    public void setBarrageEnable(boolean barrageEnable) {
        isBarrageEnable = barrageEnable;
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onBarrageEnableChanged(isBarrageEnable);
        }
    }

    /**
     * Set by screencastBegin and cleared by screencastCancel.
     */
    private DLNAPlayer mDLNAPlayer = null;

    public DLNAPlayer getScreencastPlayer() {
        return mDLNAPlayer;
    }

    /**
     * Pauses local playback and sets the flag that keeps later sources from autoplaying locally.
     */
    public void screencastBegin(String deviceName, DLNAPlayer player) {
        mDLNAPlayer = player;
        pause();
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onScreencastBegin(deviceName, player);
        }
        isScreencast = true;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    /**
     * Resumes local playback and stops the remote device, whose result callbacks are left empty.
     */
    public void screencastCancel() {
        start();
        for (OnPlayCallBack playBack : onPlayCallBacks) {
            playBack.onScreencastCancel();
        }
        if (mDLNAPlayer != null) {
            mDLNAPlayer.stop(new DLNAControlCallback() {
                @Override
                public void onFailure(ActionInvocation actionInvocation, int errorCode, String errorMsg) {

                }

                @Override
                public void onReceived(ActionInvocation actionInvocation, Object... objects) {

                }

                @Override
                public void onSuccess(ActionInvocation actionInvocation) {

                }
            });
        }
        isScreencast = false;
        mDLNAPlayer = null;
    }

    private boolean isScreencast = false;

    public boolean isBarrageEnable() {
        return isBarrageEnable;
    }

    /**
     * Replays the current state to one callback; the duration, episode list, index, sources and
     * clarities are sent only once they have been set.
     */
    private void notifyCurrentStatus(OnPlayCallBack playBack) {
        if (playBack == null) {
            return;
        }
        if (totalDuration != 0) {
            playBack.onDurationChanged(totalDuration);
            playBack.onDurationChanged(DateUtil.getTimeForMill(totalDuration));
        }
        playBack.onCurrentDurationChanged(DateUtil.getTimeForMill(duration));
        playBack.onCurrentDurationChanged(duration);
        playBack.onPlayStatusChanged(currentState);
        if (episodesList != null) {
            playBack.onEpisodesListLoadComplete(episodesList);
        }
        playBack.onEpisodesCountChanged(episodesCount);
        if (currentPos != -1) {
            playBack.onPlayEpisodesChanged(currentPos);
        }
        if (movieSourceList != null) {
            playBack.onMovieSourceChanged(movieSourceList, movieSourcePos);
        }
        playBack.onProgressChanged((int) (duration / (double) totalDuration * 100));
        if (clarityList != null) {
            playBack.onClarityList(clarityList, clarityPos);
        }
        playBack.onPlaySpeedChanged(playSpeed);
        playBack.onVoiceChanged(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        playBack.onBarrageEnableChanged(isBarrageEnable);
    }

    /**
     * Removing a callback that was never added changes nothing.
     */
    public void removePlayCallBack(OnPlayCallBack playCallBack) {
        onPlayCallBacks.remove(playCallBack);
    }

    private Disposable updateUserHistoryDisposable;
    /**
     * Comes from the first reply in getClarityList; clear sets it to 0.
     */
    private int user_history_id;

    /**
     * This is debounced: each position update cancels the request still waiting and schedules a
     * new one 2 seconds later. Only the last update in a burst reaches the server. The id,
     * position, total and realWatchTime are copied now, so the request reports the values from
     * this call, even when another episode has started by the time the timer fires.
     */
    private void updateUserHistory() {
        if (updateUserHistoryDisposable != null && !updateUserHistoryDisposable.isDisposed()) {
            updateUserHistoryDisposable.dispose();
        }
        int userHistoryId = user_history_id;
        long cDuration = duration;
        long cTotalDuration = totalDuration;
        long cRealWatchTime = realWatchTime;
        // Each position update also keeps the watch-time counter running.
        recordRealWatchTime();
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<Root<List>>>() {
                    @Override
                    public ObservableSource<Root<List>> apply(Long aLong) throws Exception {
                        // Sends the position in seconds and a finished flag that is 1 once the
                        // position reaches the total, for example 600000 of 600000 ms.
                        return RetrofitManager.getInstance()
                                .create(HttpService.class)
                                .updateUserHistory(userHistoryId, cDuration / 1000, cRealWatchTime, cDuration >= cTotalDuration ? 1 : 0);
                    }
                })
                .subscribe(new HttpObserver<List>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so the next update can cancel this request while it is still
                        // waiting.
                        updateUserHistoryDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(Root<List> listRoot) {
                    }
                });
    }

    /**
     * Any state other than started, such as paused, prepared or stopped, leads to start.
     */
    public void toggle() {
        if (currentState != IPlayer.started) {
            start();
        } else {
            pause();
        }
    }

    /**
     * timeOutSubscribe is the 2-second timeout and realWatchTimeSubscribe is the one-second
     * counter; both are used by recordRealWatchTime.
     */
    private Disposable timeOutSubscribe;
    private Disposable realWatchTimeSubscribe;

    /**
     * Each position update restarts a 2-second timeout, and the one-second counter is created only
     * if none is running. realWatchTime therefore goes up once a second while position updates
     * keep arriving less than 2 seconds apart. When updates stop for 2 seconds, the timeout
     * disposes the counter and sets it to null, so the next update starts a fresh one. Both
     * callbacks run on the main thread, where position updates and clear() run too.
     */
    private void recordRealWatchTime() {
        if (timeOutSubscribe != null && !timeOutSubscribe.isDisposed()) {
            timeOutSubscribe.dispose();
        }
        timeOutSubscribe = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (realWatchTimeSubscribe != null && !realWatchTimeSubscribe.isDisposed()) {
                            realWatchTimeSubscribe.dispose();
                            realWatchTimeSubscribe = null;
                        }
                    }
                });
        if (realWatchTimeSubscribe == null) {
            realWatchTimeSubscribe = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            realWatchTime++;
                        }
                    });
        }
    }

    /**
     * This resets playback and episode state to empty values. currentState becomes
     * IPlayer.unknow. Listeners, detail, baseUrl, speed and the barrage setting are kept.
     */
    public void clear() {
        currentPos = -1;
        totalDuration = 0;
        realWatchTime = 0;
        duration = 0;
        currentState = IPlayer.unknow;
        episodesList = null;
        episodesCount = "";
        movieSourceList = null;
        movieSourcePos = -1;
        clarityList = null;
        clarityPos = -1;
        user_history_id = 0;
        currentUrl = "";
        isScreencast = false;
        // Stopping and clearing the screen keeps the last frame from showing after the reset.
        aliPlayer.stop();
        aliPlayer.clearScreen();
        if (getAllEpisodesDisposable != null && !getAllEpisodesDisposable.isDisposed()) {
            getAllEpisodesDisposable.dispose();
            getAllEpisodesDisposable = null;
        }
    }


    /**
     * 获取下载最新地址
     *
     * @param currentPos
     * @param currentClarity
     * @param callBack
     */
    public void getDownloadUrl(int currentPos, int currentClarity, CallBack<String> callBack) {
        // A missing list or an index out of range returns without calling callBack.
        if (episodesList == null || currentPos < 0 || episodesList.size() - 1 < currentPos) {
            return;
        }
        getDownloadUrl(episodesList.get(currentPos), currentClarity, callBack);
    }

    /**
     * The clarity name comes from the current playback clarity list, so currentClarity is read
     * against what play last loaded; it is an empty string when that list is too short.
     */
    public void getDownloadUrl(EpisodesEntity episodesEntity, int currentClarity, CallBack<String> callBack) {
        if (episodesEntity == null) {
            return;
        }
        String clarity = "";
        // For example, with 2 clarities and currentClarity 2, the check 2 > 2 fails and the name
        // stays empty.
        if (clarityList != null && clarityList.size() > currentClarity) {
            clarity = clarityList.get(currentClarity).getName();
        }
        getCacheUrl(episodesEntity.getEpisodes_id(), episodesEntity.getMovies_id(), episodesEntity.getPlayers_id(), clarity)
                .subscribe(new HttpObserver<List<MovieSourceEntity>>() {
                    @Override
                    public void onSuccess(Root<List<MovieSourceEntity>> root) {
                        List<MovieSourceEntity> list = root.getData();
                        // Prefers the same index in the returned list, then the reply's direct
                        // URL; with neither, callBack is never called.
                        if (list != null && list.size() > currentClarity) {
                            callBack.onCallBack(list.get(currentClarity).getUrl());
                        } else if (!TextUtils.isEmpty(root.getUrl())) {
                            callBack.onCallBack(root.getUrl());
                        }
                    }
                });
    }

    //创建用户拉取剧集缓存信息
    private Observable<Root<List<MovieSourceEntity>>> getCacheUrl(int episodes_id, int movies_id, int players_id, String name) {
        // Same two steps as getClarityList, but always uses the cache request with the clarity
        // name and does not touch user_history_id.
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        Observable<Root<EpisodesEntity>> findEpisodeAccess = httpService.createUserMoviesCache(episodes_id, movies_id, players_id, name);
        return findEpisodeAccess.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Root<EpisodesEntity>, ObservableSource<Root<List<MovieSourceEntity>>>>() {
                    @Override
                    public ObservableSource<Root<List<MovieSourceEntity>>> apply(Root<EpisodesEntity> root) throws Exception {
                        // On a non-200 reply it shows the message and then emits an empty Root.
                        if (root.getCode() != 200) {
                            ToastUtils.show(root.getMsg());
                            return Observable.just(new Root());
                        }
                        return RetrofitManager.getInstance().create(HttpService.class)
                                .getIndex(baseUrl + root.getData().getSecret_key())
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }
}
