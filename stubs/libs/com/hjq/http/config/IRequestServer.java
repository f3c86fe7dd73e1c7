// Stand-in for EasyHttp (com.hjq.http): the server a request goes to. Nothing beyond what the app calls.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {
    /** How a POST body is sent. */
    BodyType getType();

    /** Scheme and host, e.g. "https://host/erp/". */
    String getHost();

    /** Appended to the host before the api path. */
    String getPath();
}
