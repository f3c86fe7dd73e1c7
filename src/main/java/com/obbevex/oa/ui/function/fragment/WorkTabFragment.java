/*
 * Shows approval entries as a four-column grid of section headers and child items, loaded through
 * the presenter. initView finds the RecyclerView, and initData then builds the adapter around
 * mSectionList and asks the presenter for approvals. The fragment and adapter share that one list.
 * So getApprovesResult only has to append the converted rows and notify the adapter, and click
 * positions index straight into the list.
 */
package com.obbevex.oa.ui.function.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.oa.R;
import com.obbevex.oa.base.BaseMvpFragment;
import com.obbevex.oa.bean.ApprovesDto;
import com.obbevex.oa.bean.ApprovesSectionDto;
import com.obbevex.oa.mvp.contract.WorkContract;
import com.obbevex.oa.mvp.presenter.WorkPresenter;
import com.obbevex.oa.ui.function.adapter.WorkTabAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTabFragment extends BaseMvpFragment<WorkContract.View, WorkPresenter> implements WorkContract.View {

    private RecyclerView    mRecyclerView = null;
    private WorkTabAdapter  sectionAdapter;
    /**
     * Empty list created in initData and handed to the adapter by reference; later additions
     * appear once the adapter is notified.
     */
    private List<ApprovesSectionDto> mSectionList = null ;

    public static WorkTabFragment newInstance() {
        return new WorkTabFragment();
    }

    @Override
    protected WorkPresenter createPresenter() {
        return new WorkPresenter(this);
    }

    @Override
    public void initView() {
        mRecyclerView = rootView.findViewById(R.id.list_work_tab);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSectionList = new ArrayList<>();
        // Four columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 4, GridLayoutManager.VERTICAL, false) ;
        mRecyclerView.setLayoutManager(gridLayoutManager);

        sectionAdapter = new WorkTabAdapter(R.layout.test_head,R.layout.test_content ,mSectionList);
        mRecyclerView.setAdapter(sectionAdapter);

        // Asks for data only after the adapter is attached, so the callback always has an adapter
        // to notify.
        mPresenter.getApproves();
    }

    @Override
    public void setListener() {
        // Relies on sectionAdapter from initData, so this must run after initData.
        sectionAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The adapter was built on mSectionList, so the clicked position maps to the same
            // element here.
            ApprovesSectionDto sectionDto = mSectionList.get(position) ;
            if(sectionDto.isHeader()){
                ToastUtils.show("点击了head");
            }else{
                ToastUtils.show(sectionDto.getOaApproveChild().getOaApproveName());


            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_work_tab_view ;
    }

    @Override
    public void getApprovesResult(List<ApprovesDto> approvesDtoList) {
        if(approvesDtoList != null && approvesDtoList.size() > 0){
            // conversionData turns each ApprovesDto into section rows, and they are appended after
            // any rows already present.
            mSectionList.addAll(mPresenter.conversionData(approvesDtoList)) ;
        }
        //数据刷新
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void getApprovesFail(String msg) {

    }
}
