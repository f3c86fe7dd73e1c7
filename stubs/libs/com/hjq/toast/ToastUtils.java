// Stand-in for ToastUtils (com.hjq.toast): shows a platform Toast on the main thread.
// Empty text shows nothing. Does not do: styles, queueing, custom views.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(int id) {
        show(app().getText(id));
    }

    public static void show(CharSequence text) {
        Application app = app();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static Application app() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        return sApplication;
    }
}
