package com.obbevex.oa.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.obbevex.oa.R

object AtUtils {
    /**
     * "@name" in the highlight colour, for appending to the comment input.
     */
    fun getSpan(editText: EditText, name: String): CharSequence {
        val span = SpannableString("@$name")
        span.setSpan(ForegroundColorSpan(CommonUtils.getLocalColor(editText.context, R.color.txt_select)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
