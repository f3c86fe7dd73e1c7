/*
 * Builds the update prompt from a version name, log text, download URL and force flag, then runs
 * one download at a time through EasyHttp. The update button first calls download. The listener
 * callbacks swap the close button for a progress bar and write the percentage onto the button. On
 * completion they rebind the button to install, so later taps reinstall the same file instead of
 * downloading again. mDownloading is shared between the click handler and onEnd and keeps a second
 * tap from starting a parallel download.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;

/**
 * 升级对话框: "立即更新" downloads the package into the app's files with progress, then hands it to the
 * installer. A forced update has no close button and cannot be dismissed.
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder {

        private final Context mContext;
        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;
        private boolean mForceUpdate;
        private String mDownloadUrl;
        /**
         * True from the first tap until onEnd runs, whether the download completed or failed.
         */
        private boolean mDownloading;

        public Builder(Context context) {
            super(context, R.layout.update_dialog);
            mContext = context;
            mNameView = mDialog.findViewById(R.id.tv_update_name);
            mContentView = mDialog.findViewById(R.id.tv_update_content);
            mProgressView = mDialog.findViewById(R.id.pb_update_progress);
            mUpdateView = mDialog.findViewById(R.id.tv_update_update);
            mCloseView = mDialog.findViewById(R.id.tv_update_close);
            mCloseView.setOnClickListener(v -> mDialog.dismiss());
            mUpdateView.setOnClickListener(v -> download());
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // Being non-cancelable also blocks the back key and outside touches, which hiding the
            // close button alone would not.
            mDialog.setCancelable(!force);
            return this;
        }

        public Builder setUpdateLog(CharSequence log) {
            mContentView.setText(log);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        private void download() {
            if (mDownloading) {
                return;
            }
            mDownloading = true;
            // The name is fixed, so each download writes over the previous package in the same
            // place.
            File file = new File(mContext.getFilesDir(), "update.apk");
            // The context passed to the constructor must also be a LifecycleOwner, such as an
            // activity, or this cast throws ClassCastException.
            EasyHttp.download((LifecycleOwner) mContext)
                    .method(HttpMethod.GET)
                    .file(file.getPath())
                    .url(mDownloadUrl)
                    .listener(new OnDownloadListener() {
                        @Override
                        public void onStart(File file) {
                            mCloseView.setVisibility(View.GONE);
                            mProgressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(File file, long totalLength, long downloadLength, int progress) {
                            mProgressView.setProgress(progress);
                            mUpdateView.setText(progress + "%");
                        }

                        @Override
                        public void onComplete(File file) {
                            mUpdateView.setText("下载完成，点击安装");
                            // After rebinding, a tap reopens the installer for the downloaded file
                            // rather than calling download again.
                            mUpdateView.setOnClickListener(v -> install(file));
                            install(file);
                        }

                        @Override
                        public void onError(File file, Exception e) {
                            // The click handler still points at download here, so the next tap
                            // retries; onEnd clears mDownloading so that retry is let through.
                            mUpdateView.setText("下载失败，点击重试");
                            // The close button hidden in onStart comes back only for an optional
                            // update.
                            mCloseView.setVisibility(mForceUpdate ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onEnd(File file) {
                            mDownloading = false;
                        }
                    }).start();
        }

        private void install(File file) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared in the manifest whose paths include
            // the files directory, or getUriForFile throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file),
                    "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK allows starting
            // from a context that is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
