package com.obbevex.oa.http

import com.hjq.http.listener.OnHttpListener

import okhttp3.Call

/**
 * Open base for the request listeners in this app; every presenter shown overrides all four
 * callbacks itself.
 */
open class AppHttpCallback<T> : OnHttpListener<T> {
    override fun onStart(call: Call?) {
        onStart(call)
    }

    override fun onSucceed(result: T) {
        onSucceed(result)
    }

    override fun onFail(e: Exception?) {
        onFail(e)
    }

    override fun onEnd(call: Call?) {
        onEnd(call)
    }
}
