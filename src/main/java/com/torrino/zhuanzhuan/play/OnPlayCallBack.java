/*
 * Listener contract through which the player reports its state to the UI: start and status, source
 * and episode changes, duration and position, loading, errors, speed, barrage, volume, clarity
 * choices and DLNA casting. Duration and current position each come both as text and as a long.
 */
package com.torrino.zhuanzhuan.play;

import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.ykbjson.lib.screening.DLNAPlayer;

import java.util.List;

public interface OnPlayCallBack {
    void onStartPlay();

    void onPlayStatusChanged(int status);

    /**
     * Gives the full source list plus the index now in use.
     */
    void onMovieSourceChanged(List<PlayersDTO> playersList, int currentPosition);

    void onPlayEpisodesChanged(int currentPosition);

    /**
     * Text form of the duration; the long overload below carries the raw value.
     */
    void onDurationChanged(String duration);

    void onDurationChanged(long duration);

    void onCurrentDurationChanged(String currentDuration);

    void onCurrentDurationChanged(long currentDuration);

    void onProgressChanged(int progress);

    void onBarrageEnableChanged(boolean enable);

    void onPlaySpeedChanged(float speed);

    void onEpisodePrepared(EpisodesEntity episodeEntity);

    void onLoadingBegin();

    void onLoadingEnd();

    void onError(String message);

    void onSeekToPos(long position);

    void onEpisodesCountChanged(String episodesCount);

    /**
     * isAutoPlay says whether PlayManager prepares the current episode again once this list is in.
     */
    void onEpisodesListPrepared(List<EpisodesEntity> episodesDTOS, boolean isAutoPlay);

    /**
     * Comes after loading finishes, separate from onEpisodesListPrepared, which also says whether
     * to auto-play.
     */
    void onEpisodesListLoadComplete(List<EpisodesEntity> episodesDTOS);

    /**
     * Lists the clarity options with the index of the one in use.
     */
    void onClarityList(List<MovieSourceEntity> clarityList, int currentPosition);

    void onVoiceChanged(int progress);

    /**
     * Gives the device name and the DLNA player in use, so the UI can control casting.
     */
    void onScreencastBegin(String deviceName, DLNAPlayer dlnaPlayer);

    /**
     * Pairs with onScreencastBegin when casting stops.
     */
    void onScreencastCancel();
}
