/*
 * Backs an approval-form screen: it fetches approval details and submits a filled form with images
 * and files, passing each outcome to the attached view and showing a loading dialog around every
 * request. It also builds the form UI, creating one widget per form item from its formType code,
 * and keeps values chosen in single pickers in a shared list of form items. Other helpers prepare
 * a company picker and reshape approver and copy-to user lists for display. Call
 * setApproveFormList with a list ordered like the one given to addParentViews before the user
 * picks a value, since picker listeners write into that stored list by position.
 */
package com.obbevex.oa.mvp.presenter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.ApproveDetailsDto
import com.obbevex.oa.bean.ChildFormItem
import com.obbevex.oa.bean.CompanyModels
import com.obbevex.oa.bean.OaApproveFormListItem
import com.obbevex.oa.bean.OaApproveUsersListItem
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.custom.view.group.AmountCapitalView
import com.obbevex.oa.custom.view.group.DefaultSelectView
import com.obbevex.oa.custom.view.group.InputLeaveView
import com.obbevex.oa.custom.view.group.MultiInputView
import com.obbevex.oa.custom.view.group.MultiSelectDateView
import com.obbevex.oa.custom.view.group.MultiSelectView
import com.obbevex.oa.custom.view.group.SelectTimeView
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.http.api.SubmitLeaveInfoApi
import com.obbevex.oa.mvp.contract.ApprovalContract
import com.obbevex.oa.utils.CommonUtils
import com.hjq.http.EasyHttp
import okhttp3.Call
import java.io.File

/**
 * Requests are bound to lifecycleOwner through EasyHttp.post(lifecycleOwner); the view is read
 * through the base class's nullable `view`, so every callback does nothing once no view is
 * attached.
 */
class ApprovalPresenter(private var lifecycleOwner: LifecycleOwner) :
    BaseMvpPresenter<ApprovalContract.View>(), ApprovalContract.Presenter {
    /**
     * Last company chosen in the picker built by addDefaultView; it stays null until the user
     * makes a first non-null choice.
     */
    var companyModel: CompanyModels? = null
    /**
     * Form items whose formValue the single pickers update by index; created lazily by
     * setApproveFormList and only reached through `!!` inside the picker listeners.
     */
    private var oaApproveFormList: ArrayList<OaApproveFormListItem>? = null
    /**
     * Sends {"id": id} as the body of "oa/work/getApprove"; a reply whose data is null is dropped
     * silently, though the dialog still closes in onEnd.
     */
    override fun getApproveData(id: Int) {
        val map: MutableMap<String, Int> = HashMap()
        map["id"] = id
        EasyHttp.post(lifecycleOwner)
            .api("oa/work/getApprove")
            .body(map)
            .request(object : AppHttpCallback<HttpData<ApproveDetailsDto>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: HttpData<ApproveDetailsDto>) {
                    if (result.data != null) {
                        view?.approveDataSuccess(result.data)
                    }
                }

                override fun onFail(e: Exception?) {
                    // `e?.message.toString()` gives the text "null" when the exception or its
                    // message is null, so the view always receives a non-null string.
                    view?.approveDataSuccessFail(e?.message.toString())
                }

                // onEnd closes the dialog opened in onStart on both the success path and the
                // failure path.
                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }

    fun conversionArray(approval: ApproveDetailsDto) {
        val views: ArrayList<View> = ArrayList()
    }

    /**
     * Submits the serialized form plus image and file lists through SubmitLeaveInfoApi; the server
     * reply reaches the view as a raw String, with no parsing here.
     */
    override fun submitLeaveInfo(
        oaRecordForm: String,
        images: ArrayList<File>,
        files: ArrayList<File>
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(
                SubmitLeaveInfoApi()
                    .setOaRecordForm(oaRecordForm)
                    .setImages(images)
                    .setFiles(files)
            )
            .request(object : AppHttpCallback<String>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: String) {
                    view?.onSubmitLeaveResult(result)
                }

                override fun onFail(e: Exception?) {
                    view?.submitLeaveFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }

            })
    }

    /**
     * Builds a single-line input whose label gets a "*" marker only when isMust is exactly "1";
     * any other value, including "0", shows no marker.
     */
    private fun newInputView(
        context: Context,
        isMust: String,
        formTitle: String,
        formPrompt: String
    ): InputLeaveView {
        val inputLeaveView = InputLeaveView(context)
        if ("1" == isMust) {
            inputLeaveView.setViewText(formTitle, "*")
        } else {
            inputLeaveView.setViewText(formTitle, "")
        }
        inputLeaveView.setEditHint(formPrompt)
        return inputLeaveView
    }

    /**
     * A null argument leaves the stored list as it was; otherwise the same ArrayList is cleared
     * and refilled. Only the references are copied, so the pickers' formValue writes also change
     * the caller's item objects.
     */
    fun setApproveFormList(oaList: List<OaApproveFormListItem>?) {
        if (oaList != null) {
            if (oaApproveFormList == null) {
                oaApproveFormList = ArrayList<OaApproveFormListItem>()
            }
            oaApproveFormList?.clear()
            oaApproveFormList?.addAll(oaList)
        }
    }

    /**
     * Required means isMust == "1". Example: isMust "1" with value "" gives false, while isMust
     * "0" with value null gives true.
     */
    private fun checkFormData(
        oaApproveFormListItem: OaApproveFormListItem,
        value: String?
    ): Boolean {
        return "1" != oaApproveFormListItem.isMust || !TextUtils.isEmpty(value)
    }

    /**
     * Same required-value rule as checkFormData, applied to a sub-form child.
     */
    private fun checkChildFormData(
        childFormItem: ChildFormItem,
        value: String?
    ): Boolean {
        return "1" != childFormItem.isMust || !TextUtils.isEmpty(value)
    }


    /**
     * Copies every field of the template item into a new one, except that formTitle and formValue
     * come from the arguments; childForm is not copied.
     */
    private fun createData(
        oaApproveFormListItem: OaApproveFormListItem,
        value: String?,
        formTitle:String
    ): OaApproveFormListItem {
        val item = OaApproveFormListItem()
        item.addId = oaApproveFormListItem.addId
        item.addTime = oaApproveFormListItem.addTime
        item.delId = oaApproveFormListItem.delId
        item.delSts = oaApproveFormListItem.delSts
        item.delTime = oaApproveFormListItem.delTime
        item.formBtimeTitle = oaApproveFormListItem.formBtimeTitle
        item.formDurationPrompt = oaApproveFormListItem.formDurationPrompt
        item.formDurationTitle = oaApproveFormListItem.formDurationTitle
        item.formEtimeTitle = oaApproveFormListItem.formEtimeTitle
        item.formGroupId = oaApproveFormListItem.formGroupId
        item.formPrompt = oaApproveFormListItem.formPrompt
        item.formTimeFormat = oaApproveFormListItem.formTimeFormat
        item.formTitle = formTitle
        item.formType = oaApproveFormListItem.formType
        item.formValue = value
        item.id = oaApproveFormListItem.id
        item.isAbstract = oaApproveFormListItem.isAbstract
        item.isMust = oaApproveFormListItem.isMust
        item.isPrint = oaApproveFormListItem.isPrint
        item.oaApproveId = oaApproveFormListItem.oaApproveId
        item.options = oaApproveFormListItem.options
        return item
    }

    /**
     * Turns a sub-form child into a top-level form item. An empty or null value falls back to the
     * child's own formValue, so "" plus a child value "3" yields "3".
     */
    private fun createChildData(
        childFormItem: ChildFormItem,
        value: String?,
        title: String?
    ): OaApproveFormListItem {
        val item = OaApproveFormListItem()
        item.addId = childFormItem.addId
        item.addTime = childFormItem.addTime
        item.delId = childFormItem.delId
        item.delSts = childFormItem.delSts
        item.delTime = childFormItem.delTime
        item.formBtimeTitle = childFormItem.formBtimeTitle
        item.formDurationPrompt = childFormItem.formDurationPrompt
        item.formDurationTitle = childFormItem.formDurationTitle
        item.formEtimeTitle = childFormItem.formEtimeTitle
        item.formGroupId = childFormItem.formGroupId
        item.formPrompt = childFormItem.formPrompt
        item.formTimeFormat = childFormItem.formTimeFormat
        item.formTitle = title
        item.formType = childFormItem.formType
        if (TextUtils.isEmpty(value)) {
            item.formValue = childFormItem.formValue
        } else {
            item.formValue = value
        }
        item.id = childFormItem.id
        item.isAbstract = childFormItem.isAbstract
        item.isMust = childFormItem.isMust
        item.isPrint = childFormItem.isPrint
        item.oaApproveId = childFormItem.oaApproveId
        item.options = childFormItem.options
        return item
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller can change what the picker
     * listeners later write into.
     */
    private fun getOaApproveList(): ArrayList<OaApproveFormListItem>? {
        return oaApproveFormList
    }

    /**
     * Same "*" rule as newInputView, for a multi-line input.
     */
    private fun newMultiInputView(
        context: Context,
        isMust: String,
        formTitle: String,
        formPrompt: String
    ): MultiInputView {
        val multiInputView = MultiInputView(context)
        if ("1" == isMust) {
            multiInputView.setViewText(formTitle, "*")
        } else {
            multiInputView.setViewText(formTitle, "")
        }
        multiInputView.setEditHint(formPrompt)
        return multiInputView
    }

    /**
     * One picker for formType 6 (selectType 2, choices from options), 3 (selectType 3) and 7
     * (selectType 1). index is the item's position in the stored form list, or -1 for a sub-form
     * child.
     */
    private fun newSelectTimeView(
        context: Context,
        isMust: String,
        formTitle: String,
        formPrompt: String,
        selectType: Int,
        options: String?,
        index:Int
    ): SelectTimeView {
        val selectTimeView = SelectTimeView(context)
        if ("1" == isMust) {
            selectTimeView.setViewText(formTitle, "*")
        } else {
            selectTimeView.setViewText(formTitle, "")
        }
        // For selectType 2, options must be non-null because of the `!!`; the other select types
        // never read options.
        if (selectType == 2) {
            // Example: "A,B,C" becomes ["A","B","C"]. split always returns at least one element,
            // so the isNotEmpty test passes even for "", which yields a single empty choice.
            val typeArray = options!!.split(",")
            val arrayList = ArrayList<String>()

            if (typeArray.isNotEmpty()) {
                arrayList.addAll(typeArray)
            }

            selectTimeView.setTypeSelectData(arrayList)
        }
        selectTimeView.setSelectType(selectType)
        selectTimeView.setHintText(formPrompt)
        // keeps the selected value in the form item at the given position; a sub-form child
        // passes -1 and keeps its value only in its view
        selectTimeView.setSelectValueListener(object : SelectTimeView.SelectValueListener {
            override fun valueListener(value: String?) {
                // An empty selection is ignored, so the only way to clear the stored value is
                // through deleteValue, which writes "".
                if (!TextUtils.isEmpty(value)) {
                    // getOrNull makes index -1, or any index past the end of the stored list, a
                    // no-op. The `!!` still needs setApproveFormList to have run with a non-null
                    // list first.
                    oaApproveFormList!!.getOrNull(index)?.formValue=value
                }
            }

            override fun deleteValue() {
                oaApproveFormList!!.getOrNull(index)?.formValue=""

            }

        })

        return selectTimeView
    }

    /**
     * Same "*" rule as newInputView, for the amount widget.
     */
    private fun newAmountView(
        context: Context,
        isMust: String,
        formTitle: String,
        formPrompt: String
    ): AmountCapitalView {
        val amountCapitalView = AmountCapitalView(context)
        if ("1" == isMust) {
            amountCapitalView.setViewText(formTitle, "*")
        } else {
            amountCapitalView.setViewText(formTitle, "")
        }
        amountCapitalView.setEditHint(formPrompt)
        return amountCapitalView
    }

    /**
     * Creates a spacer whose height is the dp_10 dimension and whose background is the
     * app_back_ground_f5 colour; addChildView puts it above each sub-form group.
     */
    private fun addPlaceholderView(context: Context): TextView {
        val textView = TextView(context)
        textView.setWidth(-1)
        textView.setHeight(context.resources.getDimensionPixelSize(R.dimen.dp_10))
        textView.setBackgroundColor(CommonUtils.getLocalColor(context, R.color.app_back_ground_f5))
        return textView
    }

    /**
     * Builds a start/end time group with a duration field labelled "时长(小时)" (duration in hours).
     * isMust marks all three parts together, and both pickers use selectType 1.
     */
    private fun addTimeGroupView(
        context: Context,
        isMust: String,
        startTimeTitle: String,
        endTimeTitle: String
    ): MultiSelectView {
        val multiSelectView = MultiSelectView(context)
        val selectStartTime = multiSelectView.selectStartTime
        val selectEndTime = multiSelectView.selectEndTime
        val inputDuration = multiSelectView.inputDuration
        if ("1" == isMust) {
            selectStartTime.setViewText(startTimeTitle, "*")
            selectEndTime.setViewText(endTimeTitle, "*")
            inputDuration.setViewText("时长(小时)", "*")
        } else {
            selectStartTime.setViewText(startTimeTitle, "")
            selectEndTime.setViewText(endTimeTitle, "")
            inputDuration.setViewText("时长(小时)", "")
        }
        selectStartTime.setSelectType(1)
        selectEndTime.setSelectType(1)

        selectStartTime.setHintText("请选择")
        selectEndTime.setHintText("请选择")
        inputDuration.setEditHint("请输入")
        return multiSelectView
    }

    /**
     * Same layout as addTimeGroupView, but both pickers use selectType 3 and the count field is
     * labelled "日期(天)" (days).
     */
    private fun addDateGroupView(
        context: Context,
        isMust: String,
        startTimeTitle: String,
        endTimeTitle: String
    ): MultiSelectDateView {
        val multiSelectView = MultiSelectDateView(context)
        val selectStartTime = multiSelectView.selectStartTime
        val selectEndTime = multiSelectView.selectEndTime
        val inputDuration = multiSelectView.inputDuration
        if ("1" == isMust) {
            selectStartTime.setViewText(startTimeTitle, "*")
            selectEndTime.setViewText(endTimeTitle, "*")
            inputDuration.setViewText("日期(天)", "*")
        } else {
            selectStartTime.setViewText(startTimeTitle, "")
            selectEndTime.setViewText(endTimeTitle, "")
            inputDuration.setViewText("日期(天)", "")
        }
        selectStartTime.setSelectType(3)
        selectEndTime.setSelectType(3)

        selectStartTime.setHintText("请选择")
        selectEndTime.setHintText("请选择")
        inputDuration.setEditHint("请输入")
        return multiSelectView
    }

    /**
     * Maps each formType code to a widget: 1 input, 2 multi-line input, 5 amount, 6 choice list, 3
     * and 7 single pickers, 8 time range, 4 date range, and 0 a sub-form group. The padding check
     * at the end of the loop relies on parentLayout starting empty. The list passed in must match
     * the stored list position by position, because pickers write by index i.
     */
    fun addParentViews(
        context: Context,
        parentLayout: LinearLayout,
        oaApproveFormList: List<OaApproveFormListItem>
    ) {
        // Each view is inserted at its item's position, so every item adds exactly one view:
        // unhandled form types, and "0" groups without children, get an empty one.
        for (i in oaApproveFormList.indices) {
            // For types 1, 2, 3, 5, 6 and 7, isMust and formPrompt must be non-null, and options
            // too for type 6; types 4 and 8 need isMust, formBtimeTitle and formEtimeTitle.
            val formItem = oaApproveFormList[i]
            when (formItem.formType) {
                "1" -> {
                    val inputView = formItem.formTitle?.let {
                        newInputView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!
                        )
                    }
                    // The view is inserted at index i rather than appended, so with an empty
                    // layout the child at position i always belongs to item i.
                    parentLayout.addView(inputView, i)
                }
                "2" -> {
                    val multiInputView = formItem.formTitle?.let {
                        newMultiInputView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!
                        )
                    }
                    parentLayout.addView(multiInputView, i)
                }
                "5" -> {
                    val amountView = formItem.formTitle?.let {
                        newAmountView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!
                        )
                    }
                    parentLayout.addView(amountView, i)
                }
                "6" -> {
                    val typeSelectView = formItem.formTitle?.let {
                        newSelectTimeView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!,
                            2,
                            formItem.options!!
                            ,i
                        )
                    }
                    parentLayout.addView(typeSelectView, i)
                }
                "3" -> {
                    val dateSelectView = formItem.formTitle?.let {
                        newSelectTimeView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!,
                            3,
                            "",i
                        )
                    }
                    parentLayout.addView(dateSelectView, i)
                }
                "7" -> {
                    val timeSelectView = formItem.formTitle?.let {
                        newSelectTimeView(
                            context,
                            formItem.isMust!!,
                            it,
                            formItem.formPrompt!!,
                            1,
                            "",i
                        )
                    }
                    parentLayout.addView(timeSelectView, i)
                }
                "8" -> {
                    // Types 8 and 4 read the start and end titles, not formTitle, and add no value
                    // listener, so their values never reach the stored list.
                    val timeGroupView =
                        addTimeGroupView(
                            context,
                            formItem.isMust!!,
                            formItem.formBtimeTitle!!,
                            formItem.formEtimeTitle!!
                        )
                    parentLayout.addView(timeGroupView, i)
                }
                "4" -> {
                    val dateGroupView =
                        addDateGroupView(
                            context,
                            formItem.isMust!!,
                            formItem.formBtimeTitle!!,
                            formItem.formEtimeTitle!!
                        )
                    parentLayout.addView(dateGroupView, i)
                }
                "0" -> if (formItem.childForm != null && formItem.childForm!!.isNotEmpty()) {
                    val groupView = addChildView(context, formItem.childForm!!)
                    parentLayout.addView(groupView, i)
                }
            }
            // Example: types ["1","9","0" with no children] give an input at 0, then an empty View
            // at 1 and another at 2, which keeps the item-to-view positions aligned.
            if (parentLayout.childCount == i) parentLayout.addView(View(context), i)
        }
    }

    /**
     * Builds a vertical group holding one widget per child, using the same formType mapping as
     * addParentViews except that a nested "0" is not handled.
     */
    private fun addChildView(
        context: Context,
        childForm: List<ChildFormItem>
    ): LinearLayout {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        // The pickers get index -1, so their listener leaves the parent list alone.
        for (i in childForm.indices) {
            val child = childForm[i]
            when (child.formType) {
                "1" -> linearLayout.addView(
                    newInputView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt
                    ),
                    i
                )
                "2" -> linearLayout.addView(
                    newMultiInputView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt
                    ),
                    i
                )
                "5" -> linearLayout.addView(
                    newAmountView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt
                    ),
                    i
                )
                "6" -> linearLayout.addView(
                    newSelectTimeView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt,
                        2,
                        child.options,-1
                    ),
                    i
                )
                "3" -> linearLayout.addView(
                    newSelectTimeView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt,
                        3,
                        "",-1
                    ),
                    i
                )
                "7" -> linearLayout.addView(
                    newSelectTimeView(
                        context,
                        child.isMust,
                        child.formTitle,
                        child.formPrompt,
                        1,
                        "",-1
                    ),
                    i
                )
                "8" -> linearLayout.addView(
                    addTimeGroupView(
                        context,
                        child.isMust,
                        child.formBtimeTitle,
                        child.formEtimeTitle
                    ),
                    i
                )
                "4" -> linearLayout.addView(
                    addDateGroupView(
                        context,
                        child.isMust,
                        child.formBtimeTitle,
                        child.formEtimeTitle
                    ),
                    i
                )
            }
        }
        // The spacer is inserted at index 0 only after all the children are added, which moves
        // child i to position i + 1.
        val view = addPlaceholderView(context)
        linearLayout.addView(view, 0)
        return linearLayout
    }

    /**
     * Builds a company picker that always carries the "公司" (company) label, the required marker
     * and the "请选择" (please select) hint. Its choices are copied into a new ArrayList, so later
     * changes to mutableList don't reach the picker.
     */
    fun addDefaultView(
        context: Context,
        mutableList: List<CompanyModels>
    ): DefaultSelectView {
        val defaultSelectView = DefaultSelectView(context)
        defaultSelectView.setViewText("公司", "*")
        defaultSelectView.setHintText("请选择")
        val arrayList = ArrayList<CompanyModels>()
        arrayList.addAll(mutableList)
        defaultSelectView.setTypeSelectData(arrayList)
        defaultSelectView.setSelectValueListener(object : DefaultSelectView.SelectValueListener {
            override fun valueListener(value: CompanyModels?) {
                // A null selection keeps whatever company was chosen before.
                if (value != null) {
                    companyModel = value
                }
            }

        })
        return defaultSelectView
    }

    /**
     * Returns a new list that holds the same input objects, each changed in place. Items with
     * oaApproveType "1" are always kept; any other item is kept only when copyUserSelfChoice is
     * "1" or "0", and the rest are dropped. Each item's allUserList receives the real users before
     * any synthetic entry is added, so it never holds placeholders. Because of the in-place
     * changes, passing the same items again adds another placeholder and appends the users to
     * allUserList a second time.
     */
    fun changeUserData(oaUserListItem: List<OaApproveUsersListItem>): List<OaApproveUsersListItem> {
        val userList=ArrayList<OaApproveUsersListItem>()
        // An empty input returns an empty list.
        if(oaUserListItem.isNotEmpty()){
            for (userItem in oaUserListItem){
                val modelList=ArrayList<UsersModelListItem>()
                if(userItem.oaApproveType=="1"){
                    // Approvers with oaApproveUserType "3" get a placeholder at the head of their
                    // list; every other approver keeps its list unchanged.
                    if(userItem.oaApproveUserType=="3"){

                        //创建占位
                        val model=UsersModelListItem()
                        model.oaApproveType=userItem.oaApproveType
                        model.approveUserType=userItem.oaApproveUserType
                        model.selfChoiceType=userItem.selfChoiceType
                        model.selfChoiceUsers=userItem.selfChoiceUsers
                        model.selfChoiceNumber=userItem.selfChoiceNumber
                        // This placeholder is tagged with copyUserSelfChoice "-1" instead of the
                        // item's own value.
                        model.copyUserSelfChoice="-1"
                        model.id=0
                        model.name=""
                        model.type=2


                        // A null user list is replaced with an empty one, so the placeholder can
                        // still be inserted and the `!!` below can't fail.
                        if(userItem.usersModelList==null){
                            userItem.usersModelList=ArrayList()
                        }
                        try {
                            userItem.allUserList.addAll(userItem.usersModelList!!)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        // The insert comes after the copy into allUserList, so for example [A,B]
                        // becomes [placeholder,A,B] while allUserList gets only A and B.
                        userItem.usersModelList!!.add(0,model)
                        userList.add(userItem)
                    }else{
                        // A null user list adds nothing to allUserList, and the item is still
                        // kept.
                        userItem.usersModelList?.let { userItem.allUserList.addAll(it) }
                        userList.add(userItem)
                    }
                }else{
                    if(!TextUtils.isEmpty(userItem.copyUserSelfChoice)){
                        // Copy-to users chosen with copyUserSelfChoice "1" are shaped by list
                        // size: null, 0–1, 2–3, or more than 3.
                        if("1"==userItem.copyUserSelfChoice){

                            if(userItem.usersModelList!=null){
                                // With more than three users, only the last two are shown, between
                                // a leading placeholder and a trailing "view all" entry; the full
                                // list stays in allUserList.
                                if((userItem.usersModelList?.size?:0)>3){
                                    //大于3只显示最后两人和查看全部
                                    userItem.allUserList.addAll(userItem.usersModelList!!)

                                    // Leading placeholder entry of the shortened list; unlike the
                                    // 2–3 user case, it keeps the item's own copyUserSelfChoice.
                                    val model1=UsersModelListItem()
                                    model1.oaApproveType=userItem.oaApproveType
                                    model1.approveUserType=userItem.oaApproveUserType
                                    model1.selfChoiceType=userItem.selfChoiceType
                                    model1.selfChoiceUsers=userItem.selfChoiceUsers
                                    model1.selfChoiceNumber=userItem.selfChoiceNumber
                                    model1.copyUserSelfChoice=userItem.copyUserSelfChoice
                                    model1.id=0
                                    model1.name=""
                                    model1.type=2
                                    model1.isDelete=false
                                    modelList.add(0,model1)


                                    // The last user comes first, then the second-to-last. Example:
                                    // [A,B,C,D] becomes [placeholder, D, C, view all].
                                    val model2=UsersModelListItem()
                                    model2.oaApproveType=userItem.oaApproveType
                                    model2.approveUserType=userItem.oaApproveUserType
                                    model2.selfChoiceType=userItem.selfChoiceType
                                    model2.selfChoiceUsers=userItem.selfChoiceUsers
                                    model2.selfChoiceNumber=userItem.selfChoiceNumber
                                    model2.copyUserSelfChoice=userItem.copyUserSelfChoice
                                    // With size above 3, both size-1 and size-2 are valid indexes
                                    // here.
                                    model2.id=userItem.usersModelList!![userItem.usersModelList!!.size-1].id
                                    model2.name=userItem.usersModelList!![userItem.usersModelList!!.size-1].name
                                    model2.type=-1
                                    model2.isDelete=false
                                    model2.headImg=userItem.usersModelList!![userItem.usersModelList!!.size-1].headImg

                                    modelList.add(model2)


                                    val model3=UsersModelListItem()
                                    model3.oaApproveType=userItem.oaApproveType
                                    model3.approveUserType=userItem.oaApproveUserType
                                    model3.selfChoiceType=userItem.selfChoiceType
                                    model3.selfChoiceUsers=userItem.selfChoiceUsers
                                    model3.selfChoiceNumber=userItem.selfChoiceNumber
                                    model3.copyUserSelfChoice=userItem.copyUserSelfChoice
                                    model3.id=userItem.usersModelList!![userItem.usersModelList!!.size-2].id
                                    model3.name=userItem.usersModelList!![userItem.usersModelList!!.size-2].name
                                    model3.type=-1
                                    model3.isDelete=false
                                    model3.headImg=userItem.usersModelList!![userItem.usersModelList!!.size-2].headImg

                                    modelList.add(model3)


                                    //创建查看全部入口
                                    val model4=UsersModelListItem()
                                    // The "view all" entry carries the name "查看全部" (view all) and
                                    // type 1, and has id 0 like the placeholders.
                                    model4.oaApproveType=userItem.oaApproveType
                                    model4.approveUserType=userItem.oaApproveUserType
                                    model4.selfChoiceType=userItem.selfChoiceType
                                    model4.selfChoiceUsers=userItem.selfChoiceUsers
                                    model4.selfChoiceNumber=userItem.selfChoiceNumber
                                    model4.copyUserSelfChoice=userItem.copyUserSelfChoice
                                    model4.id=0
                                    model4.name="查看全部"
                                    model4.isDelete=false
                                    model4.type=1


                                    modelList.add(model4)
                                    // The user list is replaced outright by the four built
                                    // entries, so the real users survive only in allUserList.
                                    userItem.usersModelList=modelList
                                    userList.add(userItem)

                                }else{
                                    //小于等于3显示全部
                                    if((userItem.usersModelList?.size?:0)>=2){
                                        // With two or three users, all are shown after a
                                        // placeholder; [A,B,C] becomes [placeholder,A,B,C].
                                        userItem.allUserList.addAll(userItem.usersModelList!!)

                                        //创建抄送人占位
                                        val model5=UsersModelListItem()
                                        model5.oaApproveType=userItem.oaApproveType
                                        model5.approveUserType=userItem.oaApproveUserType
                                        model5.selfChoiceType=userItem.selfChoiceType
                                        model5.selfChoiceUsers=userItem.selfChoiceUsers
                                        model5.selfChoiceNumber=userItem.selfChoiceNumber
                                        // As in the approver branch, this placeholder is tagged
                                        // "-1" rather than with the item's own value.
                                        model5.copyUserSelfChoice="-1"
                                        model5.id=0
                                        model5.name=""
                                        model5.type=2


                                        if(userItem.usersModelList==null){
                                            userItem.usersModelList=ArrayList()
                                        }

                                        // The list was already copied into allUserList above, so
                                        // the placeholder stays out of it.
                                        userItem.usersModelList!!.add(0,model5)

                                        userList.add(userItem)
                                    }else{
                                        //创建抄送人占位
                                        val model6=UsersModelListItem()
                                        // With zero or one user, the placeholder keeps the item's
                                        // copyUserSelfChoice, so [A] becomes [placeholder,A].
                                        model6.oaApproveType=userItem.oaApproveType
                                        model6.approveUserType=userItem.oaApproveUserType
                                        model6.selfChoiceType=userItem.selfChoiceType
                                        model6.selfChoiceUsers=userItem.selfChoiceUsers
                                        model6.selfChoiceNumber=userItem.selfChoiceNumber
                                        model6.copyUserSelfChoice=userItem.copyUserSelfChoice
                                        model6.id=0
                                        model6.name=""
                                        model6.isDelete=false
                                        model6.type=2


                                        if(userItem.usersModelList==null){
                                            userItem.usersModelList=ArrayList()
                                        }
                                        // Copying before the insert leaves allUserList with only
                                        // the real user, or with nothing when the list was empty.
                                        userItem.allUserList.addAll(userItem.usersModelList!!)
                                        userItem.usersModelList!!.add(0,model6)
                                        userList.add(userItem)
                                    }
                                }
                            }else{
                                //创建抄送人占位
                                val model7=UsersModelListItem()
                                // When the user list is null, it becomes [placeholder] and nothing
                                // is added to allUserList.
                                model7.oaApproveType=userItem.oaApproveType
                                model7.approveUserType=userItem.oaApproveUserType
                                model7.selfChoiceType=userItem.selfChoiceType
                                model7.selfChoiceUsers=userItem.selfChoiceUsers
                                model7.selfChoiceNumber=userItem.selfChoiceNumber
                                model7.copyUserSelfChoice=userItem.copyUserSelfChoice
                                model7.id=0
                                model7.isDelete=false
                                model7.name=""
                                model7.type=2


                                if(userItem.usersModelList==null){
                                    userItem.usersModelList=ArrayList()
                                }
                                userItem.usersModelList!!.add(0,model7)
                                userList.add(userItem)
                            }
                        }else if("0"==userItem.copyUserSelfChoice){
                            // With copyUserSelfChoice "0", the list is kept as it is and only
                            // copied into allUserList.
                            userItem.usersModelList?.let { userItem.allUserList.addAll(it) }
                            userList.add(userItem)
                        }
                    }
                }
            }
        }
        // Items appear in their input order, minus the dropped ones.
        return userList
    }
}
