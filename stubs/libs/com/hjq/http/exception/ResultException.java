// Stand-in for EasyHttp (com.hjq.http): the server answered with an error; carries the parsed answer.
package com.hjq.http.exception;

public class ResultException extends Exception {

    private final Object mData;

    public ResultException(String message, Object data) {
        super(message);
        mData = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) mData;
    }
}
