/*
 * Wraps BottomDateDialog.Builder with display types 0, 1 and 2, turning string resource ids into
 * text before passing them on. setDate parses a year-month-day string into the default time in
 * milliseconds. setListener converts the chosen milliseconds back into year, 1-based month and day
 * before calling the caller's listener.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;

import androidx.annotation.StringRes;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.ui.function.dialog.time.BottomDateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 日期选择框: the year, month and day wheels of BottomDateDialog, reporting the month 1-based.
 */
public final class DateDialog {

    public interface OnListener {
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * Callers may leave cancel out; by default it does nothing.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {

        private final Context mContext;
        private final BottomDateDialog.Builder mBuilder;

        public Builder(Context context) {
            mContext = context;
            mBuilder = new BottomDateDialog.Builder(context).setDisplayType(new ArrayList<>(Arrays.asList(0, 1, 2)));
        }

        public Builder setTitle(@StringRes int id) {
            mBuilder.setTitle(mContext.getString(id));
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            mBuilder.setConfirm(mContext.getString(id));
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            mBuilder.setCancel(mContext.getString(id));
            return this;
        }

        /**
         * @param date "年-月-日", month 1-based, e.g. "2024-3-5"
         */
        public Builder setDate(String date) {
            String[] parts = date.split("-");
            Calendar calendar = Calendar.getInstance();
            // clear resets every field, so the default is midnight local time on that day and not
            // the current time of day.
            calendar.clear();
            // Calendar months start at 0, so "2024-3-5" becomes set(2024, 2, 5); fewer than three
            // parts throw ArrayIndexOutOfBoundsException, and a part that is not a number throws
            // NumberFormatException.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            mBuilder.setDefaultMillisecond(calendar.getTimeInMillis());
            return this;
        }

        /**
         * listener must not be null, because the wrapper calls it without a check.
         */
        public Builder setListener(OnListener listener) {
            mBuilder.setListener(new BottomDateDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, long millisecond) {
                    // The milliseconds are read in the default time zone, the same one setDate
                    // uses to build them.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(millisecond);
                    listener.onSelected(dialog, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    // Forwards to the caller, whose default implementation is empty.
                    listener.onCancel(dialog);
                }
            });
            return this;
        }

        public BaseDialog show() {
            return mBuilder.show();
        }
    }
}
