/* Stand-in for com.hdl.m3u8.M3U8DownloadTask (hdl M3U8 downloader), which is not served: a working
   replacement. download(url, listener) fetches the playlist over HTTP with OkHttp (a master playlist
   is followed to its highest-bandwidth variant, AES-128 segments are decrypted), downloads the
   segments in parallel and reports onStart, onDownloading per segment, onProgress about once a second,
   then onSuccess or onError, all on the main thread. stop() cancels the work.
   Output: with setSaveFilePath(path) (the default mode) the segments go to <external>/m3u8temp/<taskId>/,
   are merged into one MPEG-TS file at path, and path + ".m3u8" is written as a local playlist whose
   segment lines point into that file (EXT-X-BYTERANGE); the temp dir is then removed. With
   setSaveDir(dir) the segments stay in dir as 0.ts, 1.ts, ... next to dir/local.m3u8 pointing at them. */
package com.hdl.m3u8;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.hdl.m3u8.bean.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8DownloadTask {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String taskId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String saveFilePath;
    private String saveDir;
    private int threadCount = 3;

    private volatile boolean running;
    private Job job;

    /** One download run; stop() cancels only the run it belongs to. */
    private static final class Job {
        volatile boolean cancelled;
        final OkHttpClient client = BASE_CLIENT.newBuilder().dispatcher(new Dispatcher()).build();
        final ExecutorService pool;
        Thread worker;

        Job(int threads) {
            pool = Executors.newFixedThreadPool(threads);
        }
    }

    public M3U8DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    /** The single merged .ts file to produce (default: <external>/m3u8/<taskId>.ts). */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
        this.saveDir = null;
    }

    public String getSaveFilePath() {
        if (saveDir != null) {
            return getLocalM3u8Path();
        }
        if (saveFilePath == null) {
            saveFilePath = new File(new File(Environment.getExternalStorageDirectory(), "m3u8"), taskId + ".ts").getPath();
        }
        return saveFilePath;
    }

    /** Keep the segments as separate files in dir (with dir/local.m3u8) instead of merging them. */
    public void setSaveDir(String dir) {
        this.saveDir = dir;
    }

    /** The local playlist written on success. */
    public String getLocalM3u8Path() {
        return saveDir != null ? new File(saveDir, "local.m3u8").getPath() : getSaveFilePath() + ".m3u8";
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void download(final String url, final OnDownloadListener listener) {
        if (running) {
            return;
        }
        running = true;
        final Job j = new Job(threadCount);
        job = j;
        post(j, listener::onStart);
        j.worker = new Thread(() -> run(j, url, listener), "m3u8-" + taskId);
        j.worker.start();
    }

    /** Cancels the transfer. No further callbacks come after this. */
    public synchronized void stop() {
        Job j = job;
        running = false;
        if (j == null || j.cancelled) {
            return;
        }
        j.cancelled = true;
        j.pool.shutdownNow();
        j.client.dispatcher().cancelAll();
        j.worker.interrupt();
    }

    private void post(final Job j, final Runnable r) {
        main.post(() -> {
            if (!j.cancelled) {
                r.run();
            }
        });
    }

    private static final class Segment {
        String uri;
        double duration;
        String keyUri;
        byte[] iv;
        long length;
    }

    private void run(final Job j, String url, final OnDownloadListener listener) {
        final AtomicLong bytes = new AtomicLong();
        Runnable ticker = new Runnable() {
            @Override
            public void run() {
                if (!j.cancelled && job == j && running) {
                    listener.onProgress(bytes.get());
                    main.postDelayed(this, 1000);
                }
            }
        };
        main.postDelayed(ticker, 1000);
        try {
            String text = fetchText(j, url);
            HttpUrl base = HttpUrl.get(url);
            if (text.contains("#EXT-X-STREAM-INF")) {
                String variant = pickVariant(text);
                if (variant == null) {
                    throw new IOException("master playlist without variants: " + url);
                }
                base = base.resolve(variant);
                if (base == null) {
                    throw new IOException("bad variant uri: " + variant);
                }
                text = fetchText(j, base.toString());
            }
            final List<Segment> segments = parse(text, base);
            if (segments.isEmpty()) {
                throw new IOException("playlist has no segments: " + url);
            }
            final File dir = saveDir != null ? new File(saveDir)
                    : new File(new File(Environment.getExternalStorageDirectory(), "m3u8temp"), taskId);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            final Map<String, byte[]> keys = new HashMap<>();
            final int total = segments.size();
            final AtomicInteger done = new AtomicInteger();
            List<Future<?>> futures = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                final int index = i;
                futures.add(j.pool.submit(() -> {
                    Segment s = segments.get(index);
                    File out = new File(dir, index + ".ts");
                    if (!out.isFile()) {
                        byte[] key = null;
                        if (s.keyUri != null) {
                            synchronized (keys) {
                                key = keys.get(s.keyUri);
                                if (key == null) {
                                    key = fetchBytes(j, s.keyUri, null);
                                    keys.put(s.keyUri, key);
                                }
                            }
                        }
                        byte[] data = fetchBytes(j, s.uri, bytes);
                        if (key != null) {
                            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(s.iv));
                            data = c.doFinal(data);
                        }
                        File part = new File(dir, index + ".ts.part");
                        try (OutputStream os = new FileOutputStream(part)) {
                            os.write(data);
                        }
                        if (!part.renameTo(out)) {
                            throw new IOException("cannot write " + out);
                        }
                    } else {
                        bytes.addAndGet(out.length());
                    }
                    s.length = out.length();
                    final long size = s.length;
                    // Counted and posted under one lock, so the reports arrive in order.
                    synchronized (done) {
                        final int cur = done.incrementAndGet();
                        post(j, () -> listener.onDownloading(size, total, cur));
                    }
                    return null;
                }));
            }
            for (Future<?> f : futures) {
                f.get();
            }
            if (j.cancelled) {
                return;
            }
            if (saveDir != null) {
                writePlaylist(new File(getLocalM3u8Path()), segments, null);
            } else {
                File target = new File(getSaveFilePath());
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                File tmp = new File(target.getPath() + ".merging");
                byte[] buf = new byte[64 * 1024];
                try (OutputStream os = new FileOutputStream(tmp)) {
                    for (int i = 0; i < total; i++) {
                        try (InputStream in = new java.io.FileInputStream(new File(dir, i + ".ts"))) {
                            for (int n; (n = in.read(buf)) > 0; ) {
                                os.write(buf, 0, n);
                            }
                        }
                    }
                }
                if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                writePlaylist(new File(getLocalM3u8Path()), segments, target.getName());
                deleteDir(dir);
            }
            final long finalBytes = bytes.get();
            if (job == j) {
                running = false;
            }
            post(j, () -> {
                listener.onProgress(finalBytes);
                listener.onSuccess();
            });
        } catch (final Throwable e) {
            j.pool.shutdownNow();
            if (!j.cancelled) {
                if (job == j) {
                    running = false;
                }
                Throwable cause = e instanceof java.util.concurrent.ExecutionException && e.getCause() != null ? e.getCause() : e;
                post(j, () -> listener.onError(cause));
            }
        } finally {
            j.pool.shutdown();
        }
    }

    private static String fetchText(Job j, String url) throws IOException {
        if (!url.startsWith("http")) {
            throw new IOException("not an http(s) url: " + url);
        }
        return new String(fetchBytes(j, url, null), StandardCharsets.UTF_8);
    }

    private static byte[] fetchBytes(Job j, String url, AtomicLong counter) throws IOException {
        Request request = new Request.Builder().url(url).build();
        IOException last = null;
        for (int attempt = 0; attempt < 3 && !j.cancelled; attempt++) {
            try (Response response = j.client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                InputStream in = response.body().byteStream();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[16 * 1024];
                long counted = 0;
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        counted += n;
                        if (counter != null) {
                            counter.addAndGet(n);
                        }
                    }
                } catch (IOException e) {
                    if (counter != null) {
                        counter.addAndGet(-counted);
                    }
                    throw e;
                }
                return out.toByteArray();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("cancelled");
    }

    /** The variant with the highest BANDWIDTH (the first if none is given). */
    private static String pickVariant(String master) {
        String best = null;
        long bestBw = -1;
        String[] lines = master.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("#EXT-X-STREAM-INF")) {
                continue;
            }
            long bw = 0;
            String v = attr(line, "BANDWIDTH");
            if (v != null) {
                try {
                    bw = Long.parseLong(v);
                } catch (NumberFormatException ignored) {
                }
            }
            for (int j = i + 1; j < lines.length; j++) {
                String u = lines[j].trim();
                if (u.isEmpty() || u.startsWith("#")) {
                    continue;
                }
                if (bw > bestBw) {
                    bestBw = bw;
                    best = u;
                }
                break;
            }
        }
        return best;
    }

    private static String attr(String line, String name) {
        int i = line.indexOf(name + "=");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 1;
        if (start < line.length() && line.charAt(start) == '"') {
            int end = line.indexOf('"', start + 1);
            return end < 0 ? line.substring(start + 1) : line.substring(start + 1, end);
        }
        int end = line.indexOf(',', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }

    private static List<Segment> parse(String text, HttpUrl base) throws IOException {
        List<Segment> list = new ArrayList<>();
        long sequence = 0;
        double duration = 0;
        String keyUri = null;
        byte[] keyIv = null;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXTINF:")) {
                String d = line.substring(8);
                int comma = d.indexOf(',');
                duration = Double.parseDouble((comma < 0 ? d : d.substring(0, comma)).trim());
            } else if (line.startsWith("#EXT-X-KEY:")) {
                String method = attr(line, "METHOD");
                if (method == null || "NONE".equals(method)) {
                    keyUri = null;
                    keyIv = null;
                } else if ("AES-128".equals(method)) {
                    HttpUrl k = base.resolve(attr(line, "URI"));
                    if (k == null) {
                        throw new IOException("bad key uri in " + line);
                    }
                    keyUri = k.toString();
                    String iv = attr(line, "IV");
                    keyIv = iv == null ? null : hex(iv);
                } else {
                    throw new IOException("unsupported encryption " + method);
                }
            } else if (!line.startsWith("#")) {
                HttpUrl u = base.resolve(line);
                if (u == null) {
                    throw new IOException("bad segment uri: " + line);
                }
                Segment s = new Segment();
                s.uri = u.toString();
                s.duration = duration;
                s.keyUri = keyUri;
                if (keyUri != null) {
                    s.iv = keyIv != null ? keyIv : sequenceIv(sequence + list.size());
                }
                list.add(s);
                duration = 0;
            }
        }
        return list;
    }

    private static byte[] sequenceIv(long seq) {
        byte[] iv = new byte[16];
        for (int i = 15; i >= 8; i--) {
            iv[i] = (byte) seq;
            seq >>>= 8;
        }
        return iv;
    }

    /** "0x..." IV attribute as 16 bytes (left-padded with zeros). */
    private static byte[] hex(String s) {
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        StringBuilder padded = new StringBuilder();
        for (int i = s.length(); i < 32; i++) {
            padded.append('0');
        }
        s = padded.append(s).toString();
        s = s.substring(s.length() - 32);
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** mergedName == null: one line per segment file; else byte ranges into the merged file. */
    private static void writePlaylist(File file, List<Segment> segments, String mergedName) throws IOException {
        double max = 0;
        for (Segment s : segments) {
            max = Math.max(max, s.duration);
        }
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:").append(mergedName == null ? 3 : 4)
                .append("\n#EXT-X-TARGETDURATION:").append((int) Math.ceil(max))
                .append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        long offset = 0;
        for (int i = 0; i < segments.size(); i++) {
            Segment s = segments.get(i);
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", s.duration));
            if (mergedName == null) {
                sb.append(i).append(".ts\n");
            } else {
                sb.append("#EXT-X-BYTERANGE:").append(s.length).append('@').append(offset).append('\n')
                        .append(mergedName).append('\n');
                offset += s.length;
            }
        }
        sb.append("#EXT-X-ENDLIST\n");
        try (Writer w = new java.io.OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
