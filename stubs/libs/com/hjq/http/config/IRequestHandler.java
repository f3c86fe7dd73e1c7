// Stand-in for EasyHttp (com.hjq.http): the app's hooks that turn a response or failure into the listener's result.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Parses the response into the callback's type; throwing makes the request fail (through requestFail). */
    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    /** Maps a failure to the exception the listener's onFail gets. */
    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
