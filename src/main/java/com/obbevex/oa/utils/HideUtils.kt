package com.obbevex.oa.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object HideUtils {
    /**
     * Drops the input method manager's references to views of a closing activity.
     */
    fun fixInputMethodManagerLeak(context: Context?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                if (view.context === context) field.set(imm, null)
            } catch (e: Exception) {
                // not in this Android version
            }
        }
    }
}
