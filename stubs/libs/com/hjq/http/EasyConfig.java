// Stand-in for EasyHttp (com.hjq.http): global setup (client, server, handler, headers).
// Does not do: retries, interceptors of its own, per-request timeouts.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    final OkHttpClient client;
    IRequestServer server;
    IRequestHandler handler;
    boolean logEnabled;
    final Map<String, String> headers = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(...).into() has not been called");
        }
        return sConfig;
    }

    /** The client requests go through (also used by the app's Glide module). */
    public OkHttpClient getClient() {
        return client;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Sent with every request; replaces an earlier value, a null key or value is ignored. */
    public synchronized EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    synchronized Map<String, String> headers() {
        return new LinkedHashMap<>(headers);
    }

    public void into() {
        sConfig = this;
    }
}
