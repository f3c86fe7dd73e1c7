// Stand-in for EasyHttp (com.hjq.http): download callbacks, all delivered on the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {
    void onStart(File file);

    /** totalByte is -1 when the server sends no length; progress is 0..100. */
    void onProgress(File file, long totalByte, long updateByte, int progress);

    void onComplete(File file);

    void onEnd(File file);

    void onError(File file, Exception e);
}
