// Stand-in for EasyHttp (com.hjq.http): a GET/POST request through the configured OkHttpClient.
// URL = server host + server path + api (an absolute http(s) api stays as is). Parameters = body map plus the
// IRequestApi's non-static, non-transient fields; POST sends them as form fields, or multipart when a field holds
// (or is declared as) a File or a List of Files. Does not do: JSON bodies, caching, retries, per-request headers.
package com.hjq.http;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequest {

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private String mApi;
    private IRequestApi mRequestApi;
    private Map<String, ?> mBody;

    HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public HttpRequest api(String api) {
        mApi = api;
        return this;
    }

    public HttpRequest api(IRequestApi api) {
        mRequestApi = api;
        mApi = api.getApi();
        return this;
    }

    public HttpRequest body(Map<String, ?> body) {
        mBody = body;
        return this;
    }

    /** The result type is the type argument of the listener's generic superclass (e.g. AppHttpCallback<X>). */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.handler;
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        Type type = resultType(listener);
        Call call = config.client.newCall(build(config));
        EasyHttp.runOnMain(mOwner, () -> l.onStart(call));
        // The call keeps running after mOwner is destroyed and only its callbacks are skipped,
        // unlike EasyHttp, which cancels it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try {
                    result = handler.requestSucceed(mOwner, response, type);
                } catch (Exception e) {
                    response.close();
                    fail(e);
                    return;
                }
                if (result != response) {
                    response.close();
                }
                EasyHttp.runOnMain(mOwner, () -> {
                    l.onSucceed(result);
                    l.onEnd(call);
                });
            }

            private void fail(Exception e) {
                Exception mapped = handler.requestFail(mOwner, e);
                EasyHttp.runOnMain(mOwner, () -> {
                    l.onFail(mapped);
                    l.onEnd(call);
                });
            }
        });
    }

    private Request build(EasyConfig config) {
        String url = mApi.matches("(?i)^https?://.*") ? mApi
                : config.server.getHost() + config.server.getPath() + mApi;
        Map<String, Object> params = new LinkedHashMap<>();
        if (mBody != null) {
            params.putAll(mBody);
        }
        boolean multipart = mRequestApi != null && readFields(mRequestApi, params);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : config.headers().entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if ("GET".equals(mMethod)) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            each(params, (k, v) -> u.addQueryParameter(k, String.valueOf(v)));
            builder.url(u.build()).get();
        } else {
            for (Object v : params.values()) {
                multipart |= v instanceof File || v instanceof List && ((List<?>) v).stream().anyMatch(o -> o instanceof File);
            }
            builder.url(url).post(multipart ? multipart(params) : form(params));
        }
        if (config.logEnabled) {
            Log.d("EasyHttp", mMethod + " " + url + " " + params);
        }
        return builder.build();
    }

    /** Copies the api object's fields into params; returns whether one is declared as File / List<File>. */
    private static boolean readFields(Object api, Map<String, Object> params) {
        boolean files = false;
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Each field is sent under its Java name because EasyHttp's @HttpRename and
            // @HttpIgnore annotations are not read, so a renamed or ignored field is sent as
            // declared whenever it is non-null.
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                Type t = f.getGenericType();
                files |= t == File.class || t instanceof ParameterizedType
                        && Arrays.asList(((ParameterizedType) t).getActualTypeArguments()).contains(File.class);
                try {
                    f.setAccessible(true);
                    Object v = f.get(api);
                    if (v != null) {
                        params.put(f.getName(), v);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return files;
    }

    /** Visits every parameter; a List value gives one entry per element (null values are left out). */
    private static void each(Map<String, Object> params, BiConsumer<String, Object> out) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof List) {
                for (Object o : (List<?>) e.getValue()) {
                    if (o != null) {
                        out.accept(e.getKey(), o);
                    }
                }
            } else if (e.getValue() != null) {
                out.accept(e.getKey(), e.getValue());
            }
        }
    }

    private static RequestBody form(Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        each(params, (k, v) -> form.add(k, String.valueOf(v)));
        return form.build();
    }

    private static RequestBody multipart(Map<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int[] parts = {0};
        each(params, (k, v) -> {
            parts[0]++;
            if (v instanceof File) {
                File file = (File) v;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(k, file.getName(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else {
                body.addFormDataPart(k, String.valueOf(v));
            }
        });
        return parts[0] > 0 ? body.build() : form(params);
    }

    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
