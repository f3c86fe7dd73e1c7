// Stand-in for SmartSwipe (com.billy.android.swipe): swipe back for activities. A drag that starts within 20dp of
// the left edge and ends more than a third of the width to the right finishes the activity, when the filter
// accepts it at the start of the drag. Does not do: moving the page with the finger, other directions or styles.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

public final class SmartSwipeBack {

    private SmartSwipeBack() {
    }

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Window window = activity.getWindow();
                window.setCallback(new EdgeSwipe(activity, window.getCallback(), filter));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static final class EdgeSwipe extends WindowCallbackWrapper {

        private final Activity mActivity;
        private final ActivitySwipeBackFilter mFilter;
        private boolean mTracking;
        private float mStartX, mStartY;

        EdgeSwipe(Activity activity, Window.Callback wrapped, ActivitySwipeBackFilter filter) {
            super(wrapped);
            mActivity = activity;
            mFilter = filter;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                float edge = 20 * mActivity.getResources().getDisplayMetrics().density;
                mStartX = e.getRawX();
                mStartY = e.getRawY();
                mTracking = mStartX <= edge && mFilter.onFilter(mActivity);
            } else if (action == MotionEvent.ACTION_UP && mTracking) {
                mTracking = false;
                float dx = e.getRawX() - mStartX, dy = e.getRawY() - mStartY;
                if (dx > mActivity.getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(dy)) {
                    // The views under the finger get a cancel instead of the release.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mActivity.finish();
                    return true;
                }
            }
            return super.dispatchTouchEvent(e);
        }
    }
}
