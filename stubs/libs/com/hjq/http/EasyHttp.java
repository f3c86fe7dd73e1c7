// Stand-in for EasyHttp (com.hjq.http): entry point for requests and downloads.
// Callbacks run on the main thread and are dropped once the LifecycleOwner is DESTROYED;
// in-flight calls are not cancelled.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static HttpRequest post(LifecycleOwner owner) {
        return new HttpRequest(owner, "POST");
    }

    /** The body is sent as query parameters. */
    public static HttpRequest get(LifecycleOwner owner) {
        return new HttpRequest(owner, "GET");
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    static void runOnMain(LifecycleOwner owner, Runnable r) {
        Runnable guarded = () -> {
            if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                r.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }
}
