// Stand-in for EasyHttp (com.hjq.http): a request object; its non-static fields are the request body.
package com.hjq.http.config;

public interface IRequestApi {
    /** Path relative to the server (or an absolute http(s) URL). */
    String getApi();
}
