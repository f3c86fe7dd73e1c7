/*
 * Small static view helpers: colour and drawable lookup through ContextCompat, visibility changes
 * for several views at once, dp-to-pixel conversion and a space-blocking input filter.
 */
package com.obbevex.oa.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class CommonUtils {

    public static int getLocalColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getLocalDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisibleViews(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers can pass views that may be absent.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static int dp2px(float dp) {
        // Uses the system display density, not a given context's. Adding 0.5 rounds, so 10 dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Blocks typing spaces.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning null keeps the typed text; otherwise the same text with spaces removed
        // replaces it, which also covers pasted text.
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        // setFilters replaces the whole filter array, so any length limit set earlier is dropped.
        editText.setFilters(new InputFilter[]{filter});
    }
}
