// Stand-in for EasyHttp (com.hjq.http): downloads a URL into a file through the configured OkHttpClient,
// with the global headers. A failed download deletes the partial file. Does not do: resume, MD5 checks.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(String path) {
        mFile = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        Request.Builder builder = new Request.Builder().url(mUrl).method(mMethod.name(), null);
        for (Map.Entry<String, String> h : config.headers().entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        EasyHttp.runOnMain(mOwner, () -> mListener.onStart(mFile));
        // Nothing cancels this call when mOwner is destroyed, unlike EasyHttp. The file is still
        // downloaded and written; runOnMain only drops the callbacks.
        config.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(config, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    write(body);
                    EasyHttp.runOnMain(mOwner, () -> {
                        mListener.onComplete(mFile);
                        mListener.onEnd(mFile);
                    });
                } catch (Exception e) {
                    mFile.delete();
                    fail(config, e);
                }
            }
        });
    }

    private void write(ResponseBody body) throws IOException {
        File parent = mFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    long updated = done;
                    EasyHttp.runOnMain(mOwner, () -> mListener.onProgress(mFile, total, updated, progress));
                }
            }
        }
    }

    private void fail(EasyConfig config, Exception e) {
        Exception mapped = config.handler != null ? config.handler.requestFail(mOwner, e) : e;
        EasyHttp.runOnMain(mOwner, () -> {
            mListener.onError(mFile, mapped);
            mListener.onEnd(mFile);
        });
    }
}
