/*
 * Gives fragments the same setup order as the activity base. onCreateView inflates rootView,
 * attaches the presenter, then runs initView, initData and setListener, so the findViewById helper
 * here already searches that view. The loading dialog is built on the host activity captured in
 * onAttach. Status bar styling is left to initImmersionBar. It is called on the first resume while
 * the fragment is not hidden, and again each time the fragment is shown after being hidden.
 * onDestroy closes the dialog and detaches the presenter.
 */
package com.obbevex.oa.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * MVP base of the fragments. onCreateView: inflate, presenter, initView, initData, setListener.
 */
public abstract class BaseMvpFragment<V extends IBaseMvpView, P extends BaseMvpPresenter<V>> extends Fragment
        implements IBaseMvpView, View.OnClickListener, StatusLayoutManager.OnStatusChildClickListener {

    protected View rootView;
    protected P mPresenter;
    protected Dialog dialog;
    protected StatusLayoutManager statusLayoutManager;
    private FragmentActivity mActivity;
    private boolean immersionBarDone;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is cast to FragmentActivity. The stored reference is used to build the dialog
        // and is returned by getAttachActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        rootView = inflater.inflate(getLayout(), container, false);
        // The dialog is built on the host activity, using the same setup as the activity base.
        dialog = BaseMvpActivity.createLoadDialog(mActivity);
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        initView();
        initData(savedInstanceState);
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, such as a tab that is not on screen, skips this step. The flag stops
        // later resumes from applying the styling again.
        if (!immersionBarDone && !isHidden()) {
            immersionBarDone = true;
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Styling is applied again each time the fragment becomes visible. Setting the flag
            // also keeps a later onResume from applying it a second time.
            immersionBarDone = true;
            initImmersionBar();
        }
    }

    public FragmentActivity getAttachActivity() {
        return mActivity;
    }

    protected abstract P createPresenter();

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    public void setListener() {
    }

    public void initImmersionBar() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Searches rootView, so this helper works only after onCreateView has assigned it.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * When emptyText is non-null it replaces the empty layout's message. Clicks on the empty and
     * retry views go to this fragment's handlers.
     */
    public void setupStatusLayoutManager(View content, String emptyText, Context context) {
        statusLayoutManager = new StatusLayoutManager(content, emptyText, this);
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
    public void onDestroy() {
        // Closes the dialog, then detaches the presenter. mPresenter is still null if onCreateView
        // never ran.
        cancelLoadDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
