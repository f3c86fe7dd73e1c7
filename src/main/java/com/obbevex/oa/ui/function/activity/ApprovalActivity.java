/*
 * Approval screen that inflates a layout holding a RecyclerView and pairs itself as the view with
 * an ApprovalPresenter. The base MVP activity asks for the presenter through createPresenter and
 * for the layout through getLayout, and calls initView and initData. The presenter reports
 * leave-submission and approval-data outcomes through the contract callbacks.
 */
package com.obbevex.oa.ui.function.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.oa.R;
import com.obbevex.oa.base.BaseMvpActivity;
import com.obbevex.oa.bean.ApproveDetailsDto;
import com.obbevex.oa.mvp.contract.ApprovalContract;
import com.obbevex.oa.mvp.presenter.ApprovalPresenter;

/**
 * 审批
 */
public class ApprovalActivity extends BaseMvpActivity<ApprovalContract.View, ApprovalPresenter> implements ApprovalContract.View {

    /**
     * Stays null until initView looks it up in the inflated layout.
     */
    private RecyclerView mRecyclerView = null;

    @Override
    protected ApprovalPresenter createPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // callback methods below.
        return new ApprovalPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_approval;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.list_approval);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onSubmitLeaveResult(String result) {

    }

    @Override
    public void submitLeaveFail(String errorMsg) {

    }

    @Override
    public void approveDataSuccess(ApproveDetailsDto approveDetailsDto) {

    }

    @Override
    public void approveDataSuccessFail(String errorMsg) {

    }
}
