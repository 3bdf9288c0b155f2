/* Stand-in for com.leibown.base.http.HttpManager (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Headers and parameters shared by every request. The interceptor reads them per request, so
 * changes made at runtime (login, logout) apply to the next request. Parameters go into the form
 * body of form POSTs, into a new form body of body-less POSTs, into multipart bodies as form-data
 * parts, and into the query string otherwise. A value the request already carries (non-empty)
 * wins; an empty one is replaced by the shared value.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Interceptor interceptor = new CommonInterceptor();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addHeader(String key, String value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    public synchronized void removeHeader(String key) {
        headers.remove(key);
    }

    public synchronized void addParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
    }

    public synchronized void removeParameter(String key) {
        parameters.remove(key);
    }

    public synchronized Map<String, String> getHeaders() {
        return new LinkedHashMap<>(headers);
    }

    public synchronized Map<String, String> getParameters() {
        return new LinkedHashMap<>(parameters);
    }

    /** The OkHttp interceptor that attaches the shared headers and parameters. */
    public Interceptor getInterceptor() {
        return interceptor;
    }

    private class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Map<String, String> hs = getHeaders();
            Map<String, String> ps = getParameters();
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> e : hs.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            if (!ps.isEmpty()) {
                RequestBody body = request.body();
                if (body == null) {
                    builder.url(addQuery(request.url(), ps));
                } else if (body instanceof FormBody) {
                    builder.method(request.method(), mergeForm((FormBody) body, ps));
                } else if (body instanceof MultipartBody) {
                    builder.method(request.method(), mergeMultipart((MultipartBody) body, ps));
                } else if (body.contentLength() == 0) {
                    FormBody.Builder fb = new FormBody.Builder();
                    for (Map.Entry<String, String> e : ps.entrySet()) {
                        fb.add(e.getKey(), e.getValue());
                    }
                    builder.method(request.method(), fb.build());
                } else {
                    builder.url(addQuery(request.url(), ps));
                }
            }
            return chain.proceed(builder.build());
        }
    }

    private static HttpUrl addQuery(HttpUrl url, Map<String, String> ps) {
        HttpUrl.Builder ub = url.newBuilder();
        for (Map.Entry<String, String> e : ps.entrySet()) {
            String old = url.queryParameter(e.getKey());
            if (old == null || old.isEmpty()) {
                ub.setQueryParameter(e.getKey(), e.getValue());
            }
        }
        return ub.build();
    }

    private static FormBody mergeForm(FormBody body, Map<String, String> ps) {
        FormBody.Builder fb = new FormBody.Builder();
        Set<String> present = new LinkedHashSet<>();
        for (int i = 0; i < body.size(); i++) {
            String name = body.name(i);
            String value = body.value(i);
            if ((value == null || value.isEmpty()) && ps.containsKey(name)) {
                value = ps.get(name);
            }
            fb.add(name, value);
            present.add(name);
        }
        for (Map.Entry<String, String> e : ps.entrySet()) {
            if (!present.contains(e.getKey())) {
                fb.add(e.getKey(), e.getValue());
            }
        }
        return fb.build();
    }

    private static MultipartBody mergeMultipart(MultipartBody body, Map<String, String> ps) {
        MultipartBody.Builder mb = new MultipartBody.Builder(body.boundary()).setType(body.type());
        for (MultipartBody.Part part : body.parts()) {
            mb.addPart(part);
        }
        for (Map.Entry<String, String> e : ps.entrySet()) {
            mb.addFormDataPart(e.getKey(), e.getValue());
        }
        return mb.build();
    }
}
