package com.obbevex.oa.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With the system property oa.server set (a base URL such as http://127.0.0.1:8080/), requests to the
 * app's hosts (*.example) go to that scheme, host and port, keeping their path. Read at request time.
 */
public final class ServerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("oa.server");
        HttpUrl base = server == null ? null : HttpUrl.parse(server);
        if (base != null && request.url().host().endsWith(".example")) {
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
