/*
 * Screen for choosing files through two tabs, common and all, each a fragment shown in the same
 * container. Selected files live in the PickerManager singleton. The fragments report size changes
 * through update, which keeps a running byte total and refreshes the count against maxCount on the
 * confirm button. Confirming sets isConfirm and returns RESULT_OK, leaving the selection in
 * PickerManager for the caller. Leaving by the title bar arrow or the back key without confirming
 * clears it.
 */
package com.obbevex.oa.ui.filepicker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obbevex.oa.R;
import com.obbevex.oa.base.BaseMvpActivity;
import com.obbevex.oa.base.aop.SingleClick;
import com.obbevex.oa.mvp.contract.BaseContract;
import com.obbevex.oa.mvp.presenter.BasePresenter;
import com.obbevex.oa.ui.filepicker.fragment.FileAllFragment;
import com.obbevex.oa.ui.filepicker.fragment.FileCommonFragment;
import com.obbevex.oa.ui.filepicker.listener.OnUpdateDataListener;
import com.obbevex.oa.ui.filepicker.util.FileUtils;
import com.obbevex.oa.utils.CommonUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 文件选择界面
 *
 */

public class FilePickerActivity extends BaseMvpActivity<BaseContract.View, BasePresenter> implements OnUpdateDataListener {

    private TitleBar mTitleBar = null;

    private Button mBtnCommon = null;

    private Button mBtnAll = null;

    private TextView mTxtSize = null;

    private TextView mTxtConfirm = null;

    private FileCommonFragment commonFragment;   //常用文件
    private FileAllFragment allFragment;  //全部文件
    /**
     * Changes only by what fragments pass to update, and is not reset when switching tabs.
     */
    private long currentSize;

    /**
     * Set only by the confirm button; it decides whether leaving the screen keeps or clears the
     * shared selection.
     */
    private boolean isConfirm = false;

    /**
     * 布局的id
     */
    @Override
    public int getLayout() {
        return R.layout.file_picker_activity;
    }

    /**
     * 创建MVP对象
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mBtnCommon = findViewById(R.id.btn_common);
        mBtnAll = findViewById(R.id.btn_all);
        mTxtSize = findViewById(R.id.tv_size);
        mTxtConfirm = findViewById(R.id.tv_confirm);
        mTitleBar = findViewById(R.id.tb_file_list_title);
    }

    /**
     * 触发事件
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts at zero selected, for example "(0/9)" when maxCount is 9, before any fragment
        // reports.
        String strMax = "(0/" + PickerManager.getInstance().maxCount + ")";
        mTxtConfirm.setText(getString(R.string.file_select_res, strMax));

        mBtnCommon.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);

        //加入默认选中第一个
        setFragment(1);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                if (!isConfirm){
                    // Cancel path: drops whatever the fragments added, so the caller sees an empty
                    // selection.
                    PickerManager.getInstance().files.clear();
                }
                FilePickerActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common:
                setFragment(1);
                // Swaps backgrounds and text colours by hand, so the chosen tab shows white text
                // on the pressed image and the other shows blue.
                mBtnCommon.setBackgroundResource(R.mipmap.no_read_pressed);
                mBtnCommon.setTextColor(CommonUtils.getLocalColor(this, R.color.app_text_color_white));
                mBtnAll.setBackgroundResource(R.mipmap.already_read);
                mBtnAll.setTextColor(CommonUtils.getLocalColor(this, R.color.blue));
                break;
            case R.id.btn_all:
                setFragment(2);
                mBtnCommon.setBackgroundResource(R.mipmap.no_read);
                mBtnCommon.setTextColor(CommonUtils.getLocalColor(this, R.color.blue));
                mBtnAll.setBackgroundResource(R.mipmap.already_read_pressed);
                mBtnAll.setTextColor(CommonUtils.getLocalColor(this, R.color.app_text_color_white));
                break;
            case R.id.tv_confirm:
                isConfirm = true;
                // No data goes into the result intent. The caller reads the chosen files from
                // PickerManager, which is kept because isConfirm is now true.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 切换fragment
     */
    private void setFragment(int index) {
        // Hides any existing fragments first, then adds the requested one on first use or shows it
        // again. Each tab keeps its state and only one is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);

        switch (index) {
            case 1:
                if (commonFragment == null) {
                    commonFragment = FileCommonFragment.newInstance();
                    commonFragment.setOnUpdateDataListener(this);
                    // The listener is set before the fragment is added, so it can report selection
                    // sizes from its start.
                    ft.add(R.id.fl_content, commonFragment);
                } else {
                    ft.show(commonFragment);
                }
                break;
            case 2:
                if (allFragment == null) {
                    allFragment = FileAllFragment.newInstance();
                    allFragment.setOnUpdateDataListener(this);
                    ft.add(R.id.fl_content, allFragment);
                } else {
                    ft.show(allFragment);
                }
                break;

            default:
                break;
        }
        // commit is asynchronous; the switch appears once the transaction runs on the main thread.
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        if (commonFragment != null) {
            ft.hide(commonFragment);
        }
        if (allFragment != null) {
            ft.hide(allFragment);
        }
    }

    @Override
    public void update(long size) {
        // size is added to the running total. A report of 1024 after 2048 shows 3072 bytes in
        // readable form, and a negative size lowers the total.
        this.currentSize += size;
        mTxtSize.setText(getString(R.string.already_select, FileUtils.getReadableFileSize(currentSize)));
        // The count is read from PickerManager instead of tracked here, so it always matches the
        // shared list.
        String strMax = "(" + PickerManager.getInstance().files.size() + "/"
                + PickerManager.getInstance().maxCount + ")";
        mTxtConfirm.setText(getString(R.string.file_select_res, strMax));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the title bar arrow: a selection that was not confirmed is cleared.
        if (!isConfirm){
            PickerManager.getInstance().files.clear();
        }
    }
}
