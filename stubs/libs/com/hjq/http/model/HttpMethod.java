// Stand-in for EasyHttp (com.hjq.http): download request method (only what the app uses).
package com.hjq.http.model;

public enum HttpMethod {
    GET
}
