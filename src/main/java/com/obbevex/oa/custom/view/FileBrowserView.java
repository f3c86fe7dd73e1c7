/*
 * Shows a file in two steps. show asks the registered listener for the file, and the listener
 * answers by calling displayFile. displayFile takes a lowercase suffix from the file name and
 * tries to create a TbsReaderView. It opens the file only if the reader exists and preOpen accepts
 * that suffix. Otherwise a centred message naming the file fills the view. onStopDisplay stops the
 * reader kept in the field.
 */
package com.obbevex.oa.custom.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档预览：把文件交给腾讯 TBS 的 TbsReaderView；阅读器或 X5 内核不可用时显示一行提示
 */
public class FileBrowserView extends FrameLayout {
    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;

    public FileBrowserView(Context context) {
        super(context);
    }

    public FileBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener onGetFilePathListener) {
        // Only one listener is held, so a later call replaces the earlier one. A null listener
        // makes show do nothing.
        mOnGetFilePathListener = onGetFilePathListener;
    }

    /**
     * 向监听者要文件，监听者再调用 displayFile
     */
    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        String name = file.getName();
        // The suffix is the text after the last dot, so "Report.DOCX" gives "docx". lastIndexOf
        // returns -1 for a name with no dot, so the whole name is used, lowercased.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        try {
            // The action callback ignores every event the reader reports.
            mTbsReaderView = new TbsReaderView(getContext(), (actionType, args, result) -> {
            });
        } catch (IllegalAccessError | RuntimeException e) {
            // 所用的 TBS SDK 44286 构造 TbsReaderView 时即抛 IllegalAccessError
            mTbsReaderView = null;
        }
        // preOpen is checked before anything is added. If it rejects the suffix, the text message
        // is shown instead.
        if (mTbsReaderView != null && mTbsReaderView.preOpen(suffix, false)) {
            addView(mTbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
            // The app's cache directory is passed to the reader as its temporary folder.
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getPath());
            mTbsReaderView.openFile(bundle);
        } else {
            TextView tip = new TextView(getContext());
            tip.setGravity(Gravity.CENTER);
            tip.setText("无法打开文件：" + name);
            addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Does nothing when no reader was created, either because creation failed or because
     * displayFile has not run.
     */
    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(FileBrowserView fileBrowserView);
    }
}
