package com.obbevex.oa.http

import com.hjq.http.listener.OnHttpListener

import okhttp3.Call

/**
 * Open base for the request listeners in this app; every presenter shown overrides all four
 * callbacks itself. A callback left to this base does nothing.
 */
open class AppHttpCallback<T> : OnHttpListener<T> {
    override fun onStart(call: Call?) {
    }

    override fun onSucceed(result: T) {
    }

    override fun onFail(e: Exception?) {
    }

    override fun onEnd(call: Call?) {
    }
}
