/*
 * No-op adapter for OnPlayCallBack: every method has an empty body, so a listener can extend it
 * and override only the events it cares about. Nothing is stored and no call has any effect unless
 * a subclass overrides it.
 */
package com.torrino.zhuanzhuan.play;

import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.ykbjson.lib.screening.DLNAPlayer;

import java.util.List;

/**
 * Subclasses are told nothing unless they override a method; a missed override just drops that
 * event without error.
 */
public class SimplePlayCallBack implements OnPlayCallBack {
    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPlayStatusChanged(int status) {

    }

    @Override
    public void onMovieSourceChanged(List<PlayersDTO> playersList, int currentPosition) {

    }

    @Override
    public void onPlayEpisodesChanged(int currentPosition) {

    }

    @Override
    public void onDurationChanged(String duration) {

    }

    /**
     * Both duration overloads stay empty, so a subclass should override the one the player
     * actually calls.
     */
    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onCurrentDurationChanged(String currentDuration) {

    }

    /**
     * Same for position: only the overridden form, text or long, gets updates.
     */
    @Override
    public void onCurrentDurationChanged(long currentDuration) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onBarrageEnableChanged(boolean enable) {

    }

    @Override
    public void onPlaySpeedChanged(float speed) {

    }

    @Override
    public void onEpisodePrepared(EpisodesEntity episodeEntity) {

    }

    @Override
    public void onLoadingBegin() {

    }

    @Override
    public void onLoadingEnd() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSeekToPos(long position) {
    }

    @Override
    public void onEpisodesCountChanged(String episodesCount) {
    }

    /**
     * isAutoPlay is ignored here; a subclass must override this to react to the list.
     */
    @Override
    public void onEpisodesListPrepared(List<EpisodesEntity> episodesDTOS, boolean isAutoPlay) {

    }

    @Override
    public void onEpisodesListLoadComplete(List<EpisodesEntity> episodesDTOS) {

    }

    @Override
    public void onClarityList(List<MovieSourceEntity> clarityList, int currentPosition) {

    }

    @Override
    public void onVoiceChanged(int progress) {

    }

    /**
     * The DLNAPlayer is not kept here, so a subclass that controls casting must save it itself.
     */
    @Override
    public void onScreencastBegin(String deviceName, DLNAPlayer dlnaPlayer) {

    }

    /**
     * Empty, so by default nothing resets the UI when casting stops.
     */
    @Override
    public void onScreencastCancel() {

    }
}
