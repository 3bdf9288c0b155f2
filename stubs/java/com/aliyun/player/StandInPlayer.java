/* Part of the stand-in for the Aliyun player SDK (com.aliyun.player, not rebuilt): the renderer stand-in
   behind AliPlayerFactory.createAliPlayer. It decodes no media. It keeps the player state (IPlayer codes
   0..7) and a playback clock that advances with real time times the speed; it draws a placeholder frame
   (scaled per ScaleMode, showing the position) onto the Surface; it reports through the listeners, always
   on the main thread: onStateChanged, onLoadingBegin/End, onPrepared, onInfo(CurrentPosition) about twice
   a second while playing and after seeks, onCompletion at the end, onError, onSnapShot.
   prepare() works in the background to find the duration: the sum of #EXTINF for an HLS playlist (http, master playlists followed, or
   a local file), MediaMetadataRetriever for other media, else 60 s. An empty
   source or a missing local file reports onError. Seeks before preparation finishes are kept and applied
   once prepared. */
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class StandInPlayer implements AliPlayer {
    static final long DEFAULT_DURATION_MS = 60_000;
    private static final long TICK_MS = 500;
    private static final int FRAME_W = 1280;
    private static final int FRAME_H = 720;
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int state = idle;
    private String uri;
    private volatile long durationMs;
    private long positionMs;
    private long pendingSeekMs = -1;
    private float speed = 1f;
    private boolean autoPlay;
    private boolean preparing;
    private int generation;
    private long lastTick;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;
    private String traceId;

    private OnStateChangedListener stateListener;
    private OnLoadingStatusListener loadingListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnSnapShotListener snapShotListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            advance();
            if (positionMs >= durationMs) {
                positionMs = durationMs;
                reportPosition();
                render();
                setState(completion);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                return;
            }
            reportPosition();
            render();
            main.postDelayed(this, TICK_MS);
        }
    };

    StandInPlayer(Context context) {
    }

    /** Runs r now on the main thread, or posts it there from another thread. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        positionMs = Math.min(durationMs, positionMs + (long) ((now - lastTick) * speed));
        lastTick = now;
    }

    private void stopTicking() {
        main.removeCallbacks(ticker);
    }

    private void reportPosition() {
        if (infoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(InfoCode.CurrentPosition);
            bean.setExtraValue(positionMs);
            infoListener.onInfo(bean);
        }
    }

    private void fail(int code, String msg) {
        stopTicking();
        preparing = false;
        setState(error);
        if (loadingListener != null) {
            loadingListener.onLoadingEnd();
        }
        if (errorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            info.setExtra(uri);
            errorListener.onError(info);
        }
    }

    private boolean hasMedia() {
        return state == prepared || state == started || state == paused || state == completion;
    }

    @Override
    public void setTraceId(String traceId) {
        // The trace id is only stored and never read again in this stub, whereas in the SDK it
        // tags the player's logs and reports so a session can be traced.
        this.traceId = traceId;
    }

    @Override
    public void setDataSource(final UrlSource source) {
        onMain(() -> {
            stopTicking();
            generation++;
            preparing = false;
            uri = source == null ? null : source.getUri();
            durationMs = 0;
            positionMs = 0;
            setState(initalized);
        });
    }

    @Override
    public void prepare() {
        onMain(() -> {
            stopTicking();
            final int g = ++generation;
            final String u = uri;
            preparing = true;
            positionMs = 0;
            if (loadingListener != null) {
                loadingListener.onLoadingBegin();
            }
            new Thread(() -> {
                long d;
                String err = null;
                int code = 0;
                try {
                    d = probeDuration(u);
                } catch (IOException e) {
                    d = 0;
                    err = e.getMessage();
                    code = u == null || u.isEmpty() ? ErrorInfo.ERROR_DATASOURCE_EMPTY : ErrorInfo.ERROR_FILE_NOT_FOUND;
                }
                final long duration = d;
                final String error = err;
                final int errorCode = code;
                main.post(() -> {
                    if (g != generation) {
                        return;                 // stopped or given a new source meanwhile
                    }
                    if (error != null) {
                        fail(errorCode, error);
                        return;
                    }
                    preparing = false;
                    durationMs = duration;
                    setState(prepared);
                    if (loadingListener != null) {
                        loadingListener.onLoadingEnd();
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                    if (g != generation) {
                        return;
                    }
                    if (pendingSeekMs >= 0) {
                        positionMs = Math.max(0, Math.min(durationMs, pendingSeekMs));
                        pendingSeekMs = -1;
                        reportPosition();
                    }
                    render();
                    if (autoPlay) {
                        start();
                    }
                });
            }, "aliplayer-prepare").start();
        });
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        onMain(() -> this.autoPlay = autoPlay);
    }

    @Override
    public void start() {
        onMain(() -> {
            if (preparing) {
                autoPlay = true;            // start as soon as preparation finishes
                return;
            }
            if (!hasMedia() || state == started) {
                return;
            }
            if (state == completion && positionMs >= durationMs) {
                positionMs = 0;
            }
            lastTick = SystemClock.uptimeMillis();
            setState(started);
            main.removeCallbacks(ticker);
            main.postDelayed(ticker, TICK_MS);
        });
    }

    @Override
    public void pause() {
        onMain(() -> {
            if (preparing) {
                autoPlay = false;
                return;
            }
            if (state != started) {
                return;
            }
            advance();
            stopTicking();
            setState(paused);
            reportPosition();
        });
    }

    @Override
    public void stop() {
        onMain(() -> {
            generation++;
            preparing = false;
            stopTicking();
            positionMs = 0;
            if (state != idle || uri != null) {
                setState(stopped);
            }
        });
    }

    @Override
    public void seekTo(final long ms) {
        onMain(() -> {
            if (!hasMedia()) {
                pendingSeekMs = ms;         // applied when the next preparation finishes
                return;
            }
            if (state == started) {
                advance();
            }
            positionMs = Math.max(0, Math.min(durationMs, ms));
            lastTick = SystemClock.uptimeMillis();
            reportPosition();
            render();
        });
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void setSpeed(final float speed) {
        onMain(() -> {
            if (state == started) {
                advance();
            }
            this.speed = speed > 0 ? speed : 1f;
        });
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        onMain(() -> {
            scaleMode = mode == null ? ScaleMode.SCALE_ASPECT_FIT : mode;
            render();
        });
    }

    @Override
    public void snapshot() {
        onMain(() -> {
            if (!hasMedia()) {
                return;
            }
            if (state == started) {
                advance();
            }
            // The snapshot is always this placeholder, drawn at a fixed 1280x720 with
            // SCALE_TO_FILL whatever the surface size or scale mode. The SDK instead captures the
            // current decoded video frame at the video's own width and height.
            Bitmap bitmap = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
            drawFrame(new Canvas(bitmap), FRAME_W, FRAME_H, ScaleMode.SCALE_TO_FILL);
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(bitmap, FRAME_W, FRAME_H);
            }
        });
    }

    @Override
    public void setSurface(final Surface surface) {
        onMain(() -> {
            this.surface = surface;
            render();
        });
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void surfaceChanged() {
        onMain(this::render);
    }

    @Override
    public void clearScreen() {
        onMain(() -> {
            Canvas c = lock();
            if (c != null) {
                c.drawColor(Color.BLACK);
                surface.unlockCanvasAndPost(c);
            }
        });
    }

    @Override
    public void release() {
        onMain(() -> {
            stop();
            // In the SDK, release() frees the native player for good and the instance must not be
            // used afterwards. Here it only stops playback and drops the surface, so a later
            // setDataSource and prepare on the same object still work.
            surface = null;
        });
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        loadingListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnSnapShotListener(OnSnapShotListener l) {
        snapShotListener = l;
    }

    private Canvas lock() {
        if (surface == null || !surface.isValid()) {
            return null;
        }
        try {
            return surface.lockCanvas(null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void render() {
        if (!hasMedia()) {
            return;
        }
        Canvas c = lock();
        if (c == null) {
            return;
        }
        try {
            drawFrame(c, c.getWidth(), c.getHeight(), scaleMode);
        } finally {
            try {
                surface.unlockCanvasAndPost(c);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Black background, a 16:9 "picture" placed per mode, the position / duration in its centre. */
    private void drawFrame(Canvas c, int w, int h, ScaleMode mode) {
        c.drawColor(Color.BLACK);
        if (w <= 0 || h <= 0) {
            return;
        }
        float video = FRAME_W / (float) FRAME_H;
        float view = w / (float) h;
        int pw = w;
        int ph = h;
        if (mode == ScaleMode.SCALE_ASPECT_FIT) {
            if (view > video) {
                pw = Math.round(h * video);
            } else {
                ph = Math.round(w / video);
            }
        } else if (mode == ScaleMode.SCALE_ASPECT_FILL) {
            if (view > video) {
                ph = Math.round(w / video);
            } else {
                pw = Math.round(h * video);
            }
        }
        Rect r = new Rect((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        float hue = durationMs > 0 ? 360f * positionMs / durationMs : 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.45f, 0.35f}));
        c.drawRect(r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, Math.min(w, h) / 10f));
        c.drawText(time(positionMs) + " / " + time(durationMs), w / 2f, h / 2f, paint);
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // ---- duration probing (background thread) ----

    private static long probeDuration(String uri) throws IOException {
        if (uri == null || uri.trim().isEmpty()) {
            throw new IOException("source is empty");
        }
        boolean http = uri.startsWith("http://") || uri.startsWith("https://");
        if (!http) {
            File f = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
            if (!f.isFile()) {
                throw new IOException("file not found: " + f.getPath());
            }
            String head = readHead(f);
            if (head.startsWith("#EXTM3U")) {
                long d = hlsDuration(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                return d > 0 ? d : DEFAULT_DURATION_MS;
            }
            return retrieve(f.getPath(), false);
        }
        if (uri.toLowerCase(Locale.ROOT).contains(".m3u8")) {
            try {
                String text = fetch(uri);
                if (text.contains("#EXT-X-STREAM-INF")) {
                    String variant = firstVariant(text);
                    HttpUrl v = variant == null ? null : HttpUrl.get(uri).resolve(variant);
                    text = v == null ? "" : fetch(v.toString());
                }
                long d = hlsDuration(text);
                return d > 0 ? d : DEFAULT_DURATION_MS;
            } catch (IOException | RuntimeException e) {
                // A playlist that cannot be fetched or parsed still prepares here with the 60 s
                // default. The SDK would report such a failed network load through onError instead
                // of reaching the prepared state.
                return DEFAULT_DURATION_MS;
            }
        }
        return retrieve(uri, true);
    }

    private static String readHead(File f) throws IOException {
        byte[] buf = new byte[7];
        try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            int n = in.read(buf);
            return n <= 0 ? "" : new String(buf, 0, n, StandardCharsets.US_ASCII);
        }
    }

    private static long retrieve(String source, boolean remote) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (remote) {
                r.setDataSource(source, new HashMap<String, String>());
            } else {
                r.setDataSource(source);
            }
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = d == null ? 0 : Long.parseLong(d.trim());
            return ms > 0 ? ms : DEFAULT_DURATION_MS;
        } catch (RuntimeException e) {
            // Media that MediaMetadataRetriever cannot open likewise prepares with the 60 s
            // default. The SDK reports an unplayable source through onError.
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String fetch(String url) throws IOException {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private static String firstVariant(String master) {
        boolean next = false;
        for (String raw : master.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                next = true;
            } else if (next && !line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    /** Sum of the #EXTINF durations in ms (0 if there are none). */
    private static long hlsDuration(String playlist) {
        double total = 0;
        for (String raw : playlist.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF:")) {
                String v = line.substring(8);
                int comma = v.indexOf(',');
                try {
                    total += Double.parseDouble((comma < 0 ? v : v.substring(0, comma)).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Math.round(total * 1000);
    }
}
