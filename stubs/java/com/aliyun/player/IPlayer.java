/* Stand-in for com.aliyun.player.IPlayer (Aliyun player SDK), which is not rebuilt: the state codes,
   ScaleMode, the listener interfaces and the player calls this app makes. The implementation is a
   renderer stand-in (see AliPlayerFactory). */
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    int unknow = -1;
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    enum ScaleMode {
        /** letterbox: the whole picture, bars where the ratio differs */
        SCALE_ASPECT_FIT,
        /** crop: fills the view, cutting off what does not fit */
        SCALE_ASPECT_FILL,
        /** stretch to the view */
        SCALE_TO_FILL
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bitmap, int width, int height);
    }

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void surfaceChanged();

    void prepare();

    void setAutoPlay(boolean autoPlay);

    void start();

    void pause();

    void stop();

    void seekTo(long positionMs);

    long getDuration();

    void setSpeed(float speed);

    ScaleMode getScaleMode();

    void setScaleMode(ScaleMode mode);

    void snapshot();

    void clearScreen();

    void release();

    void setOnStateChangedListener(OnStateChangedListener l);

    void setOnLoadingStatusListener(OnLoadingStatusListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnSnapShotListener(OnSnapShotListener l);
}
