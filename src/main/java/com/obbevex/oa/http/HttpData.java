package com.obbevex.oa.http;

/**
 * The server's envelope {code, message, data}; code 200 is success (HttpCodeTable).
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public HttpData() {
    }

    public HttpData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Never null: views hand it on as text.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public T getData() {
        return data;
    }
}
