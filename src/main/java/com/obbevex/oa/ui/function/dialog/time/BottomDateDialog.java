/*
 * Lets the user pick a date and time on five NumberPicker wheels and returns it as epoch
 * milliseconds. The constructor sets the fixed ranges and seeds the wheels from the current time
 * through setDefaultMillisecond. It also hooks the year and month wheels to updateDays, so the day
 * wheel follows the month length. The confirm button reads the wheels through getMillisecond,
 * which clamps the result to mMinTime and mMaxTime, and passes it to the listener; cancel only
 * notifies.
 */
package com.obbevex.oa.ui.function.dialog.time;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 底部日期时间选择框: one wheel per display type (0 year, 1 month, 2 day, 3 hour, 4 minute); the pick is
 * reported in milliseconds, seconds zeroed. Min and max time of 0 mean unbounded.
 */
public final class BottomDateDialog {

    public interface OnListener {
        void onSelected(BaseDialog dialog, long millisecond);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder {

        private final TextView mTitleView;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        /**
         * Year, month, day, hour, minute wheels, indexed by display type.
         */
        private final NumberPicker[] mPickers = new NumberPicker[5];
        /**
         * Both bounds are applied only when confirm reads the wheels; the wheels themselves can
         * still show times outside them.
         */
        private long mMinTime;
        private long mMaxTime;
        private OnListener mListener;

        public Builder(Context context) {
            super(context, R.layout.bottom_date_dialog);
            setBottom();
            mTitleView = mDialog.findViewById(R.id.tv_date_title);
            mConfirmView = mDialog.findViewById(R.id.tv_date_confirm);
            mCancelView = mDialog.findViewById(R.id.tv_date_cancel);
            int[] ids = {R.id.np_date_year, R.id.np_date_month, R.id.np_date_day, R.id.np_date_hour, R.id.np_date_minute};
            for (int i = 0; i < ids.length; i++) {
                mPickers[i] = mDialog.findViewById(ids[i]);
            }
            // Month runs 1 to 12 on screen; getMillisecond and updateDays subtract 1 for
            // Calendar's zero-based months.
            mPickers[1].setMinValue(1);
            mPickers[1].setMaxValue(12);
            mPickers[2].setMinValue(1);
            // Hour and minute keep NumberPicker's default minimum of 0, giving 0 to 23 and 0 to
            // 59.
            mPickers[3].setMaxValue(23);
            mPickers[4].setMaxValue(59);
            mPickers[0].setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            mPickers[1].setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            // Without this call the year wheel would have no range set and the day wheel no
            // maximum.
            setDefaultMillisecond(0);
            mConfirmView.setOnClickListener(v -> {
                // The dialog closes before the listener runs; with no listener set, confirming
                // only closes it.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(mDialog, getMillisecond());
                }
            });
            mCancelView.setOnClickListener(v -> {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(mDialog);
                }
            });
        }

        /**
         * Only the wheels whose type is listed are shown; hidden ones keep the default time's value.
         */
        public Builder setDisplayType(ArrayList<Integer> types) {
            for (int i = 0; i < mPickers.length; i++) {
                // Types are matched against the wheel index, so any value outside 0 to 4 in the
                // list has no effect.
                mPickers[i].setVisibility(types.contains(i) ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        /**
         * 0 opens on the current time.
         */
        public Builder setDefaultMillisecond(long millisecond) {
            // Any value of 0 or below falls through to the current time.
            Calendar calendar = Calendar.getInstance();
            if (millisecond > 0) {
                calendar.setTimeInMillis(millisecond);
            }
            int year = calendar.get(Calendar.YEAR);
            // The year wheel reaches ten years beyond both the chosen year and the current year; a
            // default five years back gives fifteen years before now up to ten after.
            mPickers[0].setMinValue(Math.min(year, Calendar.getInstance().get(Calendar.YEAR)) - 10);
            mPickers[0].setMaxValue(Math.max(year, Calendar.getInstance().get(Calendar.YEAR)) + 10);
            mPickers[0].setValue(year);
            mPickers[1].setValue(calendar.get(Calendar.MONTH) + 1);
            // updateDays must run before the day is set: NumberPicker holds a value to its
            // maximum, so setting day 31 while the wheel still ended lower would store a smaller
            // day.
            updateDays();
            mPickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
            mPickers[3].setValue(calendar.get(Calendar.HOUR_OF_DAY));
            mPickers[4].setValue(calendar.get(Calendar.MINUTE));
            return this;
        }

        public Builder setMaxTime(long time) {
            mMaxTime = time;
            return this;
        }

        public Builder setMinTime(long time) {
            mMinTime = time;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The day wheel ends at the length of the chosen month.
         */
        private void updateDays() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields so only year and month decide the result; day
            // 1 keeps the month from rolling over, as day 31 would in a 30-day month.
            calendar.clear();
            calendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
            // For example February of a leap year yields 29; a selected day above the new maximum
            // is pulled down to it by NumberPicker.
            mPickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        private long getMillisecond() {
            Calendar calendar = Calendar.getInstance();
            // Clearing leaves seconds and milliseconds at zero.
            calendar.clear();
            calendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, mPickers[2].getValue(),
                    mPickers[3].getValue(), mPickers[4].getValue());
            long time = calendar.getTimeInMillis();
            // Clamping returns the bound itself, so a pick before mMinTime comes back as exactly
            // mMinTime.
            if (mMinTime > 0) {
                time = Math.max(time, mMinTime);
            }
            if (mMaxTime > 0) {
                time = Math.min(time, mMaxTime);
            }
            return time;
        }
    }
}
