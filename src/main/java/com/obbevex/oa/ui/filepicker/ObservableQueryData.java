/*
 * Queries the external MediaStore for office and PDF documents on an RxJava io thread and hands
 * the list to a FileScannerListener on the main thread. start builds the observable,
 * doInBackground runs the MIME-filtered query, and getFiles turns each cursor row into a
 * FileEntity. getFiles keeps only paths matching the picker's configured file types and marks
 * files already chosen. One static instance and one static CompositeDisposable are shared by every
 * caller. getInstance creates both on demand, while clearCompositeDisposable disposes the
 * container and sets it to null, so getInstance has to run again before the next start.
 */
package com.obbevex.oa.ui.filepicker;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.hjq.toast.ToastUtils;
import com.obbevex.oa.R;
import com.obbevex.oa.common.HaoYaoApplication;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.bean.FileType;
import com.obbevex.oa.ui.filepicker.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 使用观察者模式异步查询文件目录
 *
 */

public class ObservableQueryData {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static ObservableQueryData instance;
    /**
     * Holds the observers of running scans; clearCompositeDisposable sets it to null and the next
     * getInstance rebuilds it.
     */
    private static CompositeDisposable mCompositeDisposable;

    /**
     * Also recreates the disposable container if an earlier clear left it null, which is what lets
     * start add to it again.
     */
    public static ObservableQueryData getInstance() {
        if (instance == null) {
            instance = new ObservableQueryData();
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return instance;
    }

    /**
     * Columns read back by getFiles, where getColumnIndexOrThrow throws if one of them is missing
     * from this projection.
     */
    private final String[] DOC_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME

    };

    /**
     * Results are delivered on the main thread, and a null list or null listener is dropped; a failed
     * query is told with a toast.
     * Ending by error or completion disposes the shared container for every scan, not only this
     * one.
     */
    private DisposableObserver<List<FileEntity>> getDisposableObserver(final FileScannerListener listener) {
        return new DisposableObserver<List<FileEntity>>() {

            @Override
            public void onNext(List<FileEntity> value) {
                if (listener != null && value != null) {
                    listener.scannerResult(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("查询文件失败");
                clearCompositeDisposable();
            }

            @Override
            public void onComplete() {
                clearCompositeDisposable();
            }
        };
    }

    /**
     * Queries on Schedulers.io() and delivers on the main thread. mCompositeDisposable must be
     * non-null here, which holds only between a getInstance call and the next
     * clearCompositeDisposable. Adding the observer to the shared container means one clear
     * cancels it along with any other scan.
     */
    public void start(final FileScannerListener listener) {

        // The emitter sends a single list; an exception thrown by the query reaches onError and
        // shows the failure toast.
        Observable<List<FileEntity>> observable = Observable.create(emitter -> {
            List<FileEntity> documents = doInBackground();
            emitter.onNext(documents);
        });
        final DisposableObserver<List<FileEntity>> disposableObserver = getDisposableObserver(listener);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
        mCompositeDisposable.add(disposableObserver);
    }

    private List<FileEntity> doInBackground() {
        List<FileEntity> documents = new ArrayList<>();
        // Each document extension is turned into its MIME type so the query can match on MIME_TYPE
        // rather than on file names.
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        String[] selectionArgs = new String[]{
                mime.getMimeTypeFromExtension("doc"),
                mime.getMimeTypeFromExtension("docx"),
                mime.getMimeTypeFromExtension("dot"),
                mime.getMimeTypeFromExtension("dotx"),
                mime.getMimeTypeFromExtension("pdf"),
                mime.getMimeTypeFromExtension("ppt"),
                mime.getMimeTypeFromExtension("pptx"),
                mime.getMimeTypeFromExtension("potx"),
                mime.getMimeTypeFromExtension("ppsx"),
                mime.getMimeTypeFromExtension("xls"),
                mime.getMimeTypeFromExtension("xlsx"),
                mime.getMimeTypeFromExtension("xltx")
        };

        // Twelve OR-ed placeholders, one per entry of selectionArgs; adding an extension means
        // adding both an argument and a placeholder.
        String sqlSelection =
                MediaStore.Files.FileColumns.MIME_TYPE + "= ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                        " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";

        // Reads the "external" files collection newest-added first, and getFiles keeps that order.
        Cursor cursor = HaoYaoApplication.mContext.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                DOC_PROJECTION,
                sqlSelection,
                selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        );

        // A null cursor yields the empty list created above, never null; the cursor is closed only
        // after getFiles has read every row.
        if (cursor != null) {
            documents = getFiles(cursor);
            cursor.close();
        }
        return documents;
    }


    /**
     * A row is skipped when its path is null, when FileUtils.getFileType finds no match among
     * PickerManager's file types, or when the path is a directory. Every returned entity therefore
     * has a non-null file type.
     */
    private List<FileEntity> getFiles(Cursor cursor) {
        List<FileEntity> documents = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            if (TextUtils.isEmpty(name)) {  //如果 DISPLAY_NAME 为空，则使用 TITLE
                name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            }
            if (path != null) {
                FileType fileType = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path);
                if (fileType != null) {
                    if (new File(path).isDirectory()) {
                        continue;
                    }

                    FileEntity entity = new FileEntity(id, name, path);
                    entity.setFileType(fileType);

                    // A missing MIME type is stored as the empty string rather than null.
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                        entity.setMimeType(mimeType);
                    } else {
                        entity.setMimeType("");
                    }

                    int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    // Size is kept in the cursor's string form; CommonFileAdapter parses it back
                    // with Long.parseLong.
                    entity.setSize(cursor.getString(sizeIndex));

                    int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    if (!TextUtils.isEmpty(cursor.getString(dateIndex))) {
                        // DATE_MODIFIED is in seconds and is scaled to milliseconds before
                        // formatting, so 60 becomes 60000; an empty value leaves the date unset.
                        entity.setDate(conversionTime(Long.parseLong(cursor.getString(dateIndex)) * 1000));
                    }
                    //单个check
                    if (PickerManager.getInstance().files.contains(entity)) {
                        // Whether the entity is in the picker's selected list depends on
                        // FileEntity's equals, so a file picked earlier shows as checked when the
                        // scan returns.
                        entity.setSelected(true);
                    }

                    // The same equality check drops duplicate rows, with one linear search per
                    // row.
                    if (!documents.contains(entity)) {
                        documents.add(entity);
                    }
                }
            }

        }
        return documents;
    }

    /**
     * 获得某一路径下（不含子目录）的文档文件
     */
    private List<FileEntity> getDocumentFiles(String path) {

        // Looks only at the direct children of path. Matching uses the trimmed, lower-cased
        // suffix, so "Report.PDF" counts as a PDF, and files with any other extension are left
        // out.
        List<FileEntity> documents = new ArrayList<>();
        File file = new File(path);
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String fileName = files[i].getName();
                //可通过格式筛选
                if (fileName.trim().toLowerCase().endsWith(".pdf")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_pdf));
                    documents.add(entity);
                } else if (fileName.trim().toLowerCase().endsWith(".docx")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_word));
                    documents.add(entity);
                } else if (fileName.trim().toLowerCase().endsWith(".doc")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_word));
                    documents.add(entity);
                } else if (fileName.trim().toLowerCase().endsWith(".ppt")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_ppt));
                    documents.add(entity);
                } else if (fileName.trim().toLowerCase().endsWith(".xls")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_excle));
                    documents.add(entity);
                } else if (fileName.trim().toLowerCase().endsWith(".xlsx")) {
                    String absolutePath = new File(fileName).getAbsolutePath();
                    FileEntity entity = new FileEntity(fileName, path + absolutePath);
                    entity.setFileType(new FileType(fileName, R.mipmap.file_picker_excle));
                    documents.add(entity);
                }
            }
        }

        return documents;
    }

    /**
     * 将时间戳转为字符串
     */
    private String conversionTime(long timeMillis) {
        // Built anew on each call because SimpleDateFormat keeps mutable state and this runs on
        // the io thread. The output has a two-digit year and 24-hour time in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
        return sdf.format(new Date(timeMillis));
    }


    /**
     * clear disposes every registered scan, and dispose makes the container dispose anything added
     * to it later. Setting the field to null lets getInstance build a fresh container.
     */
    public void clearCompositeDisposable() {
        if (mCompositeDisposable == null) {
            return;
        }
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
        mCompositeDisposable = null;
        Log.i("selectionArgs", "回收");
    }


    /**
     * Called on the main thread with the scan result, and never with a null list.
     */
    public interface FileScannerListener {
        void scannerResult(List<FileEntity> documents);
    }

}
