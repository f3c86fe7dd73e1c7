/*
 * Runs a fixed setup order in onCreate that subclasses fill in: content layout, then status bar
 * styling through ImmersionBar, then the loading dialog, then the presenter. The presenter is
 * attached before initView, initData and setListener, so those hooks can already use it. A
 * main-thread Handler carries delayed tasks. onDestroy empties the Handler's queue, closes the
 * loading dialog and detaches the presenter, in that order, before the framework teardown. The
 * activity itself receives clicks from views registered through the setOnClickListener helpers,
 * and from the status layout's empty and retry views. The default handlers for these do nothing.
 */
package com.obbevex.oa.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.obbevex.oa.R;
import com.obbevex.oa.base.action.SwipeAction;

/**
 * MVP base of the activities. onCreate: layout, status bar, loading dialog, presenter, initView, initData, setListener.
 */
public abstract class BaseMvpActivity<V extends IBaseMvpView, P extends BaseMvpPresenter<V>> extends AppCompatActivity
        implements IBaseMvpView, View.OnClickListener, SwipeAction, StatusLayoutManager.OnStatusChildClickListener {

    /**
     * The Handler is bound to the main looper, so posted tasks run on the UI thread. postDelayed
     * uses it, and onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected P mPresenter;
    protected Dialog dialog;
    protected StatusLayoutManager statusLayoutManager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView runs, so lookups by id find the layout's views.
        setContentView(getLayout());
        createStatusBarConfig().init();
        dialog = createLoadDialog(this);
        mPresenter = createPresenter();
        // This is an unchecked cast, so each subclass must itself implement V for the presenter to
        // receive the right type.
        mPresenter.attachView((V) this);
        initView();
        initData(savedInstanceState);
        setListener();
    }

    /**
     * Package-level so the fragment base can reuse it. A touch outside the dialog does not close
     * it. The window background is made transparent, so only the layout's own background shows.
     */
    static Dialog createLoadDialog(android.content.Context context) {
        Dialog loading = new Dialog(context);
        loading.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCanceledOnTouchOutside(false);
        // getWindow may return null, so the background is set only when a window exists.
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return loading;
    }

    protected abstract P createPresenter();

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Optional hook that runs last in onCreate. It does nothing by default.
     */
    public void setListener() {
    }

    /**
     * Override this to change the status bar. The default fits content below the bar and gives a
     * white bar with dark text.
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true, 0.2f);
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must belong to a view in the current content view, because the result is
            // used without a null check.
            findViewById(id).setOnClickListener(this);
        }
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // Returns the result of Handler.postDelayed, which is false if the task could not be
        // queued.
        return handler.postDelayed(r, delayMillis);
    }

    public void setupStatusLayoutManager(View content) {
        // A null empty text keeps the empty layout's default wording. Clicks on the empty and
        // retry views come back to this activity.
        statusLayoutManager = new StatusLayoutManager(content, null, this);
    }

    @Override
    public void onEmptyChildClick(View view) {
    }

    @Override
    public void onErrorChildClick(View view) {
    }

    @Override
    public Dialog getLoadDialog() {
        return dialog;
    }

    @Override
    public void cancelLoadDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every message, so no queued task runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        cancelLoadDialog();
        // mPresenter is still null if onCreate never reached createPresenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
