package com.obbevex.oa.utils

import android.content.Context
import android.util.Log

/**
 * Reports a caught exception; here it goes to the log.
 */
object ExceptionReporter {
    fun report(context: Context?, tag: String?, e: Exception) {
        Log.e(tag, e.message, e)
    }
}
