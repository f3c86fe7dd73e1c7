/*
 * Drives a detail screen as one list of DetailsConversionDto rows in three types: a header,
 * content sections and a comment footer. Each content row holds its own RecyclerView, and what
 * fills it depends on the adapter position. Position 1 gets a DetailsChildAdapter given the images
 * stored by setImageList. Position 2 gets a DetailsUserAdapter for approvers, plus an add button.
 * Taps on that button and deletes reported by the user adapter go up through
 * ParentAdapterListener, so setParentListener has to be called before they can reach the host.
 */
package com.obbevex.oa.ui.function.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.DetailsConversionDto
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.custom.divider.RecycleViewDivider
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.AppUtils
import com.obbevex.oa.utils.CommonUtils

class MultipleRvAdapter(datas: MutableList<DetailsConversionDto>, activity: Activity) :
    BaseMultiItemQuickAdapter<DetailsConversionDto, BaseViewHolder>(datas) {

    /**
     * Callbacks to the host. parentAddUser gets the content row's current adapter position, and
     * childDelete gets the position that the inner DetailsUserAdapter reports.
     */
    interface ParentAdapterListener {
        fun parentAddUser(position: Int)
        fun childDelete(position: Int)
    }

    var listener: ParentAdapterListener? = null
    /**
     * Used for every inner LinearLayoutManager and passed to the child and footer adapters. The
     * row at position 1 needs it non-null because of the !!.
     */
    var activity: Activity? = activity
    private val childImageList = ArrayList<ImageOrFileList>()

    init {
        // item view types: 1 = header, 2 = parent section, 3 = comment footer
        addItemType(DetailsConversionDto.SINGLE_HEAD, R.layout.leave_details_head_view)
        addItemType(DetailsConversionDto.SINGLE_CONTENT, R.layout.item_details_parent_view)
        addItemType(DetailsConversionDto.SINGLE_FOOTER, R.layout.item_details_footer)
    }


    fun setParentListener(listener: ParentAdapterListener) {
        this.listener = listener
    }

    /**
     * Replaces the stored images in place without notifying anything, so the row at position 1
     * hands them to its child adapter only when it is next bound.
     */
    fun setImageList(imageList: List<ImageOrFileList>) {
        childImageList.clear()
        childImageList.addAll(imageList)
    }

    override fun convert(holder: BaseViewHolder, item: DetailsConversionDto) {
        when (holder.itemViewType) {
            DetailsConversionDto.SINGLE_HEAD -> {
                val head = holder.getView<CircleImageView>(R.id.iv_leave_details_head)
                val name = holder.getView<TextView>(R.id.tv_leave_user_name)
                val type = holder.getView<TextView>(R.id.tv_leave_type)
                val typeImg = holder.getView<ImageView>(R.id.iv_right_leave_type)

                // The status text and status image are set only when the apply exists and its
                // applySts is non-empty. Otherwise these views are left untouched.
                if (item.oaApply != null && !TextUtils.isEmpty(item.oaApply!!.applySts)) {
                    item.oaApply!!.applySts?.let {
                        AppUtils.setDetailsSts(it, type)
                        AppUtils.setDetailsSts(it, typeImg)
                    }
                }


                // The header's name and head image come from the first user of the first approver
                // group.
                if (item.oaApplyApproveUsers != null) {
                    val mainPerson = item.oaApplyApproveUsers!![0]
                    if (mainPerson.usersModelList != null) {
                        val user = mainPerson.usersModelList!![0]
                        name.text = user.name
                        GlideUtils.loadUserHead(context, user.headImg, head)
                    }
                }
            }

            DetailsConversionDto.SINGLE_CONTENT -> {
                val divider = holder.getView<TextView>(R.id.tv_item_divider)
                val bottomDivider = holder.getView<TextView>(R.id.tv_item_bottom_divider)
                val divLine = holder.getView<TextView>(R.id.line_details)
                holder.setText(R.id.tv_details_item_title, item.title)
                val addTv = holder.getView<TextView>(R.id.tv_add_approve)
                // Reset on every bind so recycled holders do not keep the button or the dividers
                // visible. Only position 2 may show them.
                CommonUtils.invisibleViews(addTv)
                CommonUtils.hideViews(divLine, bottomDivider)
                val itemParentRv = holder.getView<RecyclerView>(R.id.rv_leave_info)

                itemParentRv.layoutManager = LinearLayoutManager(activity)

                // Section content is picked by position, not by item. Content rows at positions
                // other than 1 and 2 get only their title and the resets above.
                when (holder.adapterPosition) {
                    1 -> {

                        val adapter = DetailsChildAdapter(
                            R.layout.item_details_child_view,
                            item.infoList!!,
                            activity!!
                        )
                        itemParentRv.adapter = adapter
                        adapter.setImageList(childImageList)
                    }

                    2 -> {

                        CommonUtils.showViews(divider, divLine, bottomDivider)

                        if (item.isShowAdd) {
                            CommonUtils.showViews(addTv)
                            addTv.text = "添加临时审批人"
                        } else {
                            CommonUtils.invisibleViews(addTv)
                        }

                        // This is null when the item has no approver users, and assigning null to
                        // the inner RecyclerView's adapter clears its list.
                        val userAdapter = item.oaApplyApproveUsers?.let {
                            DetailsUserAdapter(
                                R.layout.item_details_users_view,
                                it
                            )
                        }
                        // addItemDecoration stacks on every call, so the divider is added only
                        // when none exists yet. Without this check, each rebind would add another
                        // gap between approvers.
                        if (itemParentRv.itemDecorationCount == 0) {
                            itemParentRv.addItemDecoration(
                                RecycleViewDivider(
                                    activity, LinearLayoutManager.VERTICAL, 10,
                                    CommonUtils.getLocalColor(context, R.color.background_color_white)
                                )
                            )
                        }
                        itemParentRv.adapter = userAdapter

                        // Deletes in the approver list are forwarded to this adapter's listener
                        // through childDelete.
                        userAdapter?.apply {
                            setDetailsUserListener(object :
                                DetailsUserAdapter.AdapterListener {
                                override fun childDelete(childPosition: Int) {
                                    this@MultipleRvAdapter.listener?.childDelete(childPosition)
                                }
                            })
                        }


                        // holder.adapterPosition is read when the button is tapped, so the host
                        // gets the row's position at tap time rather than at bind time.
                        addTv.setOnClickListener {
                            listener?.parentAddUser(holder.adapterPosition)
                        }
                    }

                }
            }

            DetailsConversionDto.SINGLE_FOOTER -> {
                holder.setText(R.id.tv_details_item_title, item.title)
                val commentRv = holder.getView<RecyclerView>(R.id.rv_comment)
                CommonUtils.hideViews(commentRv)
                // The comment list is hidden on every bind and shown only when commentList has at
                // least one entry. A null commentList counts as empty.
                if ((item.commentList?.size ?: 0) > 0) {
                    CommonUtils.showViews(commentRv)
                    commentRv.layoutManager = LinearLayoutManager(activity)
                    // This is null when activity is null, in which case the comment list is shown
                    // with no adapter.
                    val footerAdapter =
                        item.commentList?.let { list ->
                            activity?.let {
                                DetailsFooterAdapter(
                                    R.layout.item_details_footer_view, list, it
                                )
                            }
                        }
                    commentRv.adapter = footerAdapter
                }
            }
        }
    }
}
