/*
 * Keyboard and text helpers: deciding whether a touch lies outside the focused input, hiding the
 * soft keyboard for a window token, and colouring keyword matches in text.
 */
package com.obbevex.oa.utils

import android.content.Context
import android.os.IBinder
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import java.util.regex.Pattern

object WordUtils {
    /**
     * True when the focused view is an input and the touch falls outside it.
     */
    fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Any view that is not an EditText, including null, keeps the keyboard.
        if (v !is EditText) return false
        val location = IntArray(2)
        v.getLocationInWindow(location)
        // The touch is compared with the view's position in its window, and points on the edges
        // count as inside; an input at x 100 that is 200 wide takes touches from 100 to 300.
        return event.x < location[0] || event.x > location[0] + v.width ||
                event.y < location[1] || event.y > location[1] + v.height
    }

    fun hideKeyboard(context: Context, token: IBinder?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * The text with every occurrence of keyword in the given colour.
     */
    fun matcherSearchTitle(context: Context, @ColorRes color: Int, text: String, keyword: String): CharSequence {
        val span = SpannableString(text)
        // Pattern.quote makes the keyword literal, so "." colours only dots rather than every
        // character.
        val matcher = Pattern.compile(Pattern.quote(keyword)).matcher(text)
        while (matcher.find()) {
            span.setSpan(ForegroundColorSpan(CommonUtils.getLocalColor(context, color)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
