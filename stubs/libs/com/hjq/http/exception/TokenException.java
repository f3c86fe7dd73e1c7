// Stand-in for EasyHttp (com.hjq.http): the session token is missing or expired.
package com.hjq.http.exception;

public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }
}
