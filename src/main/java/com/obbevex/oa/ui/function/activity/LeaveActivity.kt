/*
 * Shows a leave-request form for one approval template, collects images, files and approvers, and
 * submits everything as JSON with file parts. On start it reads the template id and title from the
 * intent and asks LeavePresenter for the template. approveDataSuccess then builds form views into
 * mLlParentView, puts a company picker at index 0 when companies exist, and fills mData, the step
 * list shared with ApprovalProcessAdapter. childAddUser records changePosition and opens a picker
 * activity, and the chosen user comes back as an EventBus UserAdd event to saveSelectUser.
 * submitLeaveInfo checks the company and required steps, gathers form values through the
 * presenter, and the outcome returns via onSubmitLeaveResult or submitLeaveFail.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.ApplyApproveUserDto
import com.obbevex.oa.bean.ApproveDetailsDto
import com.obbevex.oa.bean.CompanyModels
import com.obbevex.oa.bean.OaApproveUsersListItem
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.bean.event.EventMessageRefresh
import com.obbevex.oa.bean.event.EventRecordRefresh
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.bean.event.WorkRefresh
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.mvp.contract.LeaveContract
import com.obbevex.oa.mvp.presenter.LeavePresenter
import com.obbevex.oa.ui.filepicker.FilePickerActivity
import com.obbevex.oa.ui.filepicker.PickerManager
import com.obbevex.oa.ui.filepicker.adapter.FilePickerShowAdapter
import com.obbevex.oa.ui.filepicker.bean.FileEntity
import com.obbevex.oa.ui.filepicker.listener.OnDeleteListener
import com.obbevex.oa.ui.function.adapter.ApprovalProcessAdapter
import com.obbevex.oa.ui.function.adapter.ImageGridAdapter
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.PictureSelectorUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnItemClickListener
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 请假
 */
class LeaveActivity : BaseMvpActivity<LeaveContract.View, LeavePresenter>(),
        LeaveContract.View {
    companion object{

        const val APPROVE_ID = "APPROVE_ID"
        const val LEAVE_TITLE = "LEAVE_TITLE"
        /**
         * Packs the template id and display title into the intent extras that initData reads back;
         * callers must go through here, because initData asserts the title is present.
         */
        fun startLeaveActivity(activity: Activity,id:Int,title: String){
            val intent =  Intent(activity,LeaveActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(APPROVE_ID,id)
            bundle.putString(LEAVE_TITLE,title)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private lateinit var mTitleBar: TitleBar

    /**
     * 流程显示
     */
    private lateinit var mRecyclerProcess: RecyclerView

    /**
     * 默认界面
     */
    private var mLlDefaultView:LinearLayout?=null
    /**
     * 图片选择
     */
    private var gridAdapter: ImageGridAdapter? = null
    private lateinit var mRecyclerView:RecyclerView
    private var selImageList: MutableList<LocalMedia>? = null
    private lateinit var approveDto:ApproveDetailsDto

    /**
     * Approval steps shown by approvalAdapter. It is the same list object handed to the adapter in
     * initRecyclerProcess, so edits here only need a notifyDataSetChanged. It is filled in
     * approveDataSuccess.
     */
    private var mData:MutableList<OaApproveUsersListItem>?=null
    private lateinit var approvalAdapter:ApprovalProcessAdapter

    private lateinit var fileRecyclerView:RecyclerView
    private var pickerShowAdapter:FilePickerShowAdapter?=null
    /**
     * Files picked through FilePickerActivity. FilePickerShowAdapter is built on this same list,
     * so removing an entry and notifying the adapter is enough to update the rows.
     */
    private var selectFiles:MutableList<FileEntity> = mutableListOf()

    private var approveId =0
    private var title = ""

    /**
     * 加急等级
     */
    private var applyUrgentLevel = "0"
    /**
     * Visual state for applyUrgentLevel: onClick keeps this button checked exactly when the level
     * is "1".
     */
    private lateinit var mRadioButton: RadioButton
    private lateinit var mLlParentView:LinearLayout


    override fun createPresenter(): LeavePresenter {
     return LeavePresenter(this)
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.tb_leave_title)
        mLlDefaultView = findViewById(R.id.ll_default_leave)
        mRecyclerView = findViewById(R.id.rv_select_image)
        mRecyclerProcess = findViewById(R.id.rv_approval_process)
        fileRecyclerView = findViewById(R.id.rv_show_file)

        mLlParentView = findViewById(R.id.ll_leave_content)
        mRadioButton = findViewById(R.id.iv_apply_urgent_level)

    }


    override fun initData(savedInstanceState: Bundle?) {
        // Registration is needed to receive UserAdd in saveSelectUser; onDestroy undoes it.
        EventBus.getDefault().register(this)
        approveId = intent.getIntExtra(APPROVE_ID,0)
        // The non-null assertion throws if the activity was started without LEAVE_TITLE, which
        // startLeaveActivity always sets.
        title = intent.getStringExtra(LEAVE_TITLE)!!
        mTitleBar.title = title

        // mData must exist before initRecyclerProcess, which hands it to the adapter with a
        // non-null assertion.
        mData  = mutableListOf()

        initSelectImageRecyclerView()
        initRecyclerProcess()
        setOnClickListener(R.id.iv_select_file,R.id.tv_user_leave_info,R.id.iv_apply_urgent_level)
        // The result arrives through approveDataSuccess or approveDataSuccessFail.
        mPresenter.getApproveData(approveId)
    }

    private fun initRecyclerProcess() {
        mRecyclerProcess.layoutManager = LinearLayoutManager(this)
        // The adapter keeps this list reference, so later addAll and removeAt calls on mData show
        // up after notifyDataSetChanged.
        approvalAdapter = ApprovalProcessAdapter(R.layout.item_approval_process, mData!!, this)
        mRecyclerProcess.setHasFixedSize(true)
        mRecyclerProcess.isNestedScrollingEnabled = false
        mRecyclerProcess.adapter = approvalAdapter
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.iv_apply_urgent_level->{
                // Toggles between "0" and "1", so each tap flips both the stored level and the
                // radio button's checked state.
                if (applyUrgentLevel=="0"){
                    mRadioButton.isChecked = true
                    applyUrgentLevel = "1"
                }else{
                    mRadioButton.isChecked = false
                    applyUrgentLevel = "0"
                }
            }
            R.id.iv_select_file->{
                goFilePicker()
            }
            R.id.tv_user_leave_info->{
                submitLeaveInfo()
            }
        }


    }

    /**
     * Builds a map with three keys, "oaApply", "oaApplyApproveUsers" and "oaApplyForms", and
     * serialises it with Gson. Images and other files are sent separately as two File lists. Every
     * stop along the way returns without calling the presenter.
     */
    private fun submitLeaveInfo() {
        val map = HashMap<String,Any>()
        val filePathList = ArrayList<File>()
        val imagPathList = ArrayList<File>()
        // Only images with a non-empty compressPath are uploaded. Items that were never compressed
        // are skipped.
        if (gridAdapter?.data != null) {
            gridAdapter?.data?.forEach { localMedia ->
                if (!TextUtils.isEmpty(localMedia.compressPath)) {
                    imagPathList.add(File(localMedia.compressPath))
                }
            }
        }
        // Picked files are sent by their original path; entries with an empty path are dropped.
        selectFiles.forEach {
            if (!TextUtils.isEmpty(it.path)) {
                filePathList.add(File(it.path))
            }
        }
        val companyModel:CompanyModels?
        var companyIndex=0
        // companyIndex is 1 only when companyModels is non-empty, the same condition under which
        // approveDataSuccess inserts the company view at index 0 of mLlParentView. It is passed on
        // to changeData.
        if ((approveDto.companyModels?.size?:0)>0){
            companyModel = mPresenter.companyModel
            companyIndex=1
        }else{
            companyModel = null
        }
        // A company can only be set when the template offered company options. Without them
        // companyModel stays null and submission stops at this toast.
        if (companyModel==null){
            ToastUtils.show("请选择公司")
            return
        }
        if (TextUtils.isEmpty(companyModel.companyName)){
            ToastUtils.show("请选择公司")
            return
        }
        val oaApply = HashMap<String,Any>()
        oaApply["oaApproveId"] = approveId.toString()
        // The title is the name from the local record returned by queryOneObj, followed by "的" and
        // the template title. For example, name X and title Y give "X的Y".
        oaApply["applyTitle"] =  GreenDaoManager.getInstance(this).queryOneObj().name.toString() + "的"+title
        oaApply["applyUserId"] =  GreenDaoManager.getInstance(this).queryOneObj().userId.toString()
        oaApply["applyUrgentLevel"] =  applyUrgentLevel
        oaApply["applyBelongCompanyId"] =  companyModel.id.toString()
        map["oaApply"] = oaApply
        /*  流程审批人信息*/
           if (checkApproveUser()){
               // Runs only after checkApproveUser passes, so every type "1" step has at least one
               // user at this point.
               val oaApplyApproveUsersDto = changeApproveUser()
               map["oaApplyApproveUsers"]  = oaApplyApproveUsersDto
               /*固定表单字段*/
               val oaApplyFormsDto = mPresenter.changeData(mLlParentView,companyIndex)
               // When changeData returns no form entries, nothing is submitted.
               if (oaApplyFormsDto.size>0){
                   map["oaApplyForms"]  = oaApplyFormsDto
                   val submitJson = Gson().toJson(map)
                   mPresenter.submitLeaveInfo(submitJson,imagPathList,filePathList)
               }
           }else{
               ToastUtils.show("流程审批请补齐")
           }
    }

    /**
     * Returns false if any step of type "1" has an empty allUserList. Type "2" steps may stay
     * empty, and an empty or null mData counts as complete.
     */
    private fun checkApproveUser():Boolean{
        var result = true
        if ((mData?.size?:0)>0){
            mData?.forEach { item ->
                if ((item.oaApproveType == "1")) {
                    if (item.allUserList.size<=0){
                        result = false
                        return@forEach
                    }
                }
            }
        }
        return result
    }

    /**
     * Stores the template for later use by submitLeaveInfo. It builds the form views, then the
     * company view, then the step list.
     */
    override fun approveDataSuccess(approveDetailsDto: ApproveDetailsDto) {
        if (approveDetailsDto!=null){
            approveDto = approveDetailsDto

            if ((approveDto.oaApproveFormList?.size?:0)>0){

                approveDto.oaApproveFormList?.let {
                    // Form views go in first so that the company view inserted at index 0 below
                    // ends up above them. That layout is what companyIndex in submitLeaveInfo
                    // assumes.
                    mPresenter.addParentViews(this,mLlParentView,it)
                }
                mPresenter.setApproveFormList(approveDto.oaApproveFormList)
                // The company view is added only when there are form fields and at least one
                // company.
                if ((approveDto.companyModels?.size?:0)>0) {
                    var localDefaultView = approveDto.companyModels?.let {
                        mPresenter.addDefaultView(this,it)
                    }
                    mLlParentView.addView(localDefaultView,0)
                }
                }
            // Shown once the template has loaded, whether or not it had form fields.
            CommonUtils.showViews(mLlDefaultView)

            if ((approveDto.oaApproveUsersList?.size?:0)>0){
                approveDto.oaApproveUsersList?.let {
                    // The presenter turns server approver rows into step items. They are appended
                    // to mData, the adapter's own list, so the steps appear after the notify
                    // below.
                    val userList = mPresenter.changeUserData(it)
                    if (userList!=null){
                        mData?.addAll(userList)
                    }
                }
                approvalAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun approveDataSuccessFail(error: String) {
        ToastUtils.show(error)
    }

    override fun onSubmitLeaveResult(oaApproveId: String) {
        ToastUtils.show("提交成功")
        // Tells other screens to reload messages and records before this one closes.
        EventBus.getDefault().post(EventMessageRefresh(true))
        EventBus.getDefault().post(EventRecordRefresh(true))
        finish()
    }

    override fun submitLeaveFail(error: String) {
        ToastUtils.show(error)
    }

    /**
     * 图片选择
     */
    private fun initSelectImageRecyclerView() {
        selImageList  = mutableListOf()
        // The add tile opens the gallery through onAddPicClickListener. Selections come back in
        // onActivityResult.
        gridAdapter =  ImageGridAdapter(this,onAddPicClickListener)
        val manager = GridLayoutManager(this, 4)
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = gridAdapter
        gridAdapter?.setOnItemClickListener(OnItemClickListener { v, position ->
            val selectList = gridAdapter!!.data
            if (selectList.isNotEmpty()) {
                val media = selectList[position]
                PictureMimeType.getMimeType(media.mimeType)
                // Previews the whole current grid list, starting at the tapped position.
                PictureSelectorUtils.openImagePreView(this, position, selectList)
            }
        })

    }

    /**
     * Runs each time the file picker returns, whatever the result code. It appends whatever
     * PickerManager now holds to selectFiles. Because selectFiles is never cleared, files from
     * earlier pickings stay, and a new adapter is created on each call.
     */
    private fun initFilePicker(){
        if (PickerManager.getInstance().files!=null){
            selectFiles.addAll(PickerManager.getInstance().files)
        }
        pickerShowAdapter = FilePickerShowAdapter(R.layout.item_file_picker_show,selectFiles)
        fileRecyclerView.layoutManager = LinearLayoutManager(this)
        fileRecyclerView.adapter = pickerShowAdapter
        pickerShowAdapter?.setOnItemClickListener { adapter, view, position ->
            if (selectFiles.size>0){
                // Entries whose file type title is "IMG" open in the image previewer as a
                // single-item list. Anything else opens in BrowseFileActivity with its path.
                if ("IMG" == selectFiles[position].fileType.title) {
                    val images:ArrayList<LocalMedia> = arrayListOf()
                    val media:LocalMedia = LocalMedia()
                    media.path = selectFiles[position].path
                    images.add(media)
                    PictureSelectorUtils.openImagePreView(this,0,images)
                }else{
                    BrowseFileActivity.startBrowseActivity(this,selectFiles[position].path)
                }
            }
        }
        pickerShowAdapter?.setOnDeleteListener(object :OnDeleteListener{
            override fun delete(pos: Int) {
                // Removes from the list the adapter itself displays, then refreshes every row.
                selectFiles.removeAt(pos)
                pickerShowAdapter?.notifyDataSetChanged()
            }
        })
    }

    private val onAddPicClickListener:ImageGridAdapter.OnAddPicClickListener = object :  ImageGridAdapter.OnAddPicClickListener {
        override fun onAddPicClick() {
            // Passes the grid's current items along with the maximum count, so the picker can
            // start from the existing selection.
            PictureSelectorUtils.openPicture(this@LeaveActivity,PictureSelectorUtils.MAX_IMAGE_COUNT,gridAdapter?.data)
        }
    }

    /**
     * 访问文件
     */
    private val startFilePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Registered as a property initialiser, so it exists before the activity starts, which the
        // Activity Result API requires for registerForActivityResult.
        initFilePicker()
    }
    private fun goFilePicker(){
        if (PickerManager.getInstance().files!=null){
            // Empties the shared picker selection so that initFilePicker appends only files chosen
            // in this round.
            PickerManager.getInstance().files.clear()
        }
        val intent = Intent(this@LeaveActivity,FilePickerActivity::class.java)
        startFilePicker.launch(intent)
    }

    /**
     * 访问相册
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the gallery request from PictureSelector is handled here; the file picker uses
            // the launcher above.
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    selectPicResult(data)
                }
            }
        }
    }

    private fun selectPicResult(data: Intent?) {
        val selList = PictureSelector.obtainMultipleResult(data)
        // Replaces the grid contents with the full returned selection rather than adding to it.
        gridAdapter?.setList(selList)
        gridAdapter?.notifyDataSetChanged()

    }

    /**
     * Index in mData of the step whose add button was last tapped, set in childAddUser. While it
     * is -1, incoming UserAdd events are ignored.
     */
    private var changePosition = -1
    /**
     * Receives the user picked in DesignatedUserActivity or AddApprovalActivity on the main thread
     * and adds it to step changePosition. allUserList holds every chosen user. usersModelList is
     * what the adapter shows: a leading entry at index 0, then users. Once it holds more than
     * three entries it becomes a fixed window with a trailing "查看全部" entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun saveSelectUser(userAdd:UserAdd){
        if (changePosition!=-1){
            val selectUser = userAdd.depUserVos
            // isDelete true marks an entry as a removable chosen user. childAddUser later relies
            // on this flag to detect an already chosen single approver.
            val model = UsersModelListItem().apply {
                id = selectUser.id.toInt()
                headImg = selectUser.headImg
                name = selectUser.name
                isDelete = true
            }
            var dataItem = mData?.get(changePosition)

            if (dataItem?.oaApproveType=="2") {
                // Above three shown entries, the display keeps only the two newest users. For
                // example, [h,u1,u2,u3] loses u1 and u2, then gets the new user and the "查看全部"
                // entry, giving [h,u3,new,查看全部].
                if ((dataItem.usersModelList?.size?:0)>3){
                    var changeName:String?=null
                    if (dataItem.allUserList.size>0){
                        if (checkRemoval(dataItem.allUserList,selectUser.id.toInt())){
                            dataItem.allUserList.add(model)
                            when {
                                dataItem.usersModelList != null -> {
                                    changeName = dataItem.usersModelList?.get(dataItem.usersModelList!!.size - 1)?.name
                                }
                            }

                            if (changeName != "查看全部") {
                                val allSelect = UsersModelListItem().apply {
                                    id = 0
                                    name = "查看全部"
                                    isDelete = false
                                    type = 1
                                }
                                dataItem.usersModelList?.removeAt(1)
                                dataItem.usersModelList?.removeAt(1)
                                dataItem.usersModelList?.add(model)
                                dataItem.usersModelList?.add(allSelect)
                            } else {
                                // Already windowed: for example [h,uA,uB,查看全部] drops uA, then the
                                // new user is inserted before the last entry, giving
                                // [h,uB,new,查看全部].
                                dataItem.usersModelList?.removeAt(1)
                                dataItem.usersModelList?.add(dataItem.usersModelList!!.size - 1, model)
                            }
                        }
                    }else{
                        // Here only allUserList receives the user; the displayed list is left as
                        // it is.
                        dataItem.allUserList.add(model)
                    }
                }else{
                    // Three or fewer shown entries: the user is appended to both lists unless its
                    // id is already chosen.
                    if (checkRemoval(dataItem.allUserList,selectUser.id.toInt())){
                        dataItem.allUserList.add(model)
                        dataItem.usersModelList?.add(model)
                    }
                }
            } else if (dataItem?.oaApproveType=="1"){
                // With selfChoiceNumber "0" the step allows a single approver, which childAddUser
                // enforces. No window is needed, so the user goes into both lists after the
                // duplicate check.
                if (dataItem.selfChoiceNumber=="0"){
                    if (dataItem.allUserList.size>0){
                        if (checkRemoval(dataItem.allUserList,selectUser.id.toInt())){
                            dataItem.allUserList.add(model)
                            dataItem.usersModelList?.add(model)
                        }
                    }else{
                        dataItem.allUserList.add(model)
                        dataItem.usersModelList?.add(model)
                    }
                }else{
                    // Any other selfChoiceNumber uses the same windowing as the type "2" branch
                    // above.
                    if ((dataItem.usersModelList?.size?:0)>3){
                        var changeName:String?=null
                        if (dataItem.allUserList.size>0){
                            if (checkRemoval(dataItem.allUserList,selectUser.id.toInt())){
                                dataItem.allUserList.add(model)
                                when {
                                    dataItem.usersModelList != null -> {
                                        changeName = dataItem.usersModelList?.get(dataItem.usersModelList!!.size - 1)?.name
                                    }
                                }

                                if (changeName != "查看全部") {
                                    val allSelect = UsersModelListItem().apply {
                                        id = 0
                                        name = "查看全部"
                                        isDelete = false
                                        type = 1
                                    }
                                    dataItem.usersModelList?.removeAt(1)
                                    dataItem.usersModelList?.removeAt(1)
                                    dataItem.usersModelList?.add(model)
                                    dataItem.usersModelList?.add(allSelect)
                                } else {
                                    dataItem.usersModelList?.removeAt(1)
                                    dataItem.usersModelList?.add(dataItem.usersModelList!!.size - 1, model)
                                }
                            }
                        }else{
                            dataItem.allUserList.add(model)
                        }
                    }else{
                        if (checkRemoval(dataItem.allUserList,selectUser.id.toInt())){
                            dataItem.allUserList.add(model)
                            dataItem.usersModelList?.add(model)
                        }
                    }
                }
            }

            // Refreshes every step after any of the branches above.
            approvalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns true when no entry in userList has this id, so a step never gets the same user
     * twice.
     */
    private fun checkRemoval(userList:ArrayList<UsersModelListItem>,id:Int):Boolean{
        var result = true
        userList.forEach {
            // Entries with a null id never count as matches.
            if (it.id!=null){
                if (id==it.id!!) {
                    result = false
                    return@forEach
                }
            }
        }
        return result
    }

    /**
     * Builds one entry per step that has at least one chosen user; steps with an empty allUserList
     * are left out. With no steps at all the result is empty, and the server tells what is missing.
     */
    private fun changeApproveUser():MutableList<ApplyApproveUserDto>{
       // Stays null when mData is empty, so the elvis operator below returns a fresh empty list.
       var oaApplyApproveUser:MutableList<ApplyApproveUserDto>?=null
        if ((mData?.size?:0)>0){
            oaApplyApproveUser = mutableListOf()
            mData?.forEach {
                if (it.allUserList.size > 0) {
                    oaApplyApproveUser.add(
                        ApplyApproveUserDto().apply {
                            oaApproveUserIds = userIds(it.allUserList)
                            oaApproveUserType = it.oaApproveType
                            multipleApprovePattern = it.multipleApprovePattern
                        }
                    )
                }
            }
        }

        return oaApplyApproveUser ?: mutableListOf()
    }

    /**
     * Joins the positive ids with commas in list order; ids that are null or not positive are
     * skipped. For example, ids 5, 7 and 9 give "5,7,9".
     */
    private fun userIds(list:ArrayList<UsersModelListItem>):String{
        var ids : String  = ""
        list.forEachIndexed { i, user ->
            if (i==list.size-1){
                if ((user.id?:0)>0){
                    ids += user.id
                }
            }else{
                if ((user.id?:0)>0){
                    ids += user.id.toString() + ","
                }
            }
        }
        return ids
    }

    /**
     * Removes the displayed user at childPosition of step parentPosition. It removes the first
     * allUserList entry with the same id, then rebuilds the displayed list to match.
     */
    private fun deleteUser(parentPosition:Int,childPosition:Int){

        var item = mData?.get(parentPosition)
        // Works on a copy, so the removal happens outside the forEach of allUserList, and the
        // original is then refilled from the copy.
        val selfList:ArrayList<UsersModelListItem>  =  arrayListOf()
        item?.allUserList?.let {
            selfList.addAll(it)
        }
        var itemData = item?.usersModelList?.get(childPosition)
        val selfId = itemData?.id
        if (selfList.size>0) {
            for ((i, user) in selfList.withIndex()) {
                if (user.id==selfId) {
                    selfList.removeAt(i)
                    break
                }
            }
            item?.allUserList?.clear()
            item?.allUserList?.addAll(selfList)
        }
        val newSelfList:ArrayList<UsersModelListItem>  =  arrayListOf()
        item?.allUserList?.let {
            newSelfList.addAll(it)
        }
        // Number of chosen users left after the removal; it decides how the display is rebuilt
        // below.
        val newSize = newSelfList.size
        val dataListSize = item?.usersModelList?.size ?: 0
        // In the windowed display, the tapped entry is dropped first, then the entry just before
        // the last. For example, [h,u3,u4,查看全部] with childPosition 1 becomes [h,u4,查看全部] and then
        // [h,查看全部].
        if (dataListSize>3){
            item?.usersModelList?.removeAt(childPosition)
            item?.usersModelList?.removeAt(item.usersModelList!!.size - 2)
            // With two or more users left, the display becomes the leading entry followed by every
            // remaining user, without the "查看全部" entry.
            if (newSize>2 || newSize==2){
                try {
                    val itemUserModel = item?.usersModelList!![0]
                    item?.usersModelList!!.clear()
                    item?.usersModelList!!.addAll(newSelfList)
                    item?.usersModelList!!.add(0,itemUserModel)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }else{
                // With one user left, the trailing entry is dropped and that user is placed after
                // the leading entry, giving [h,u].
                item?.usersModelList?.removeAt(item.usersModelList!!.size - 1)
                item?.usersModelList?.add(1,newSelfList[newSelfList.size - 1])
            }

        }else {
            // Unwindowed display: removing the one entry is enough.
            item?.usersModelList?.removeAt(childPosition)
        }

        approvalAdapter.notifyDataSetChanged()

    }


    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(v: View) {
               finish()
            }

            override fun onTitleClick(v: View) {
            }

            override fun onRightClick(v: View) {
            }

        })

        // approvalAdapter must already exist here, which initData arranges by calling
        // initRecyclerProcess.
        approvalAdapter.setChildListener(object : ApprovalProcessAdapter.ChildAdapterListener{
            override fun childAddUser(parentPosition: Int, childPosition: Int) {
                // Recorded before any picker opens, so saveSelectUser knows which step receives
                // the returned user.
                changePosition = parentPosition
                val data = mData?.get(parentPosition)
                // Type "2" steps pick from the step's own selfChoiceUsers when it has any.
                // Otherwise they open the general AddApprovalActivity with argument 1.
                if (data?.oaApproveType=="2"){
                    if ((data?.selfChoiceUsers?.size?:0)>0){
                        data?.selfChoiceUsers?.let {
                            DesignatedUserActivity.startDesignatedActivity(this@LeaveActivity,it)
                        }
                    }else{
                        AddApprovalActivity.startAddActivity(this@LeaveActivity,1)
                    }
                }else if (data?.oaApproveType=="1"){
                    /*选择审批人审批*/
                    if (data.selfChoiceNumber=="0"){
                        // Single-approver steps. If at least two entries are shown and the last is
                        // a removable chosen user, another pick is refused with a toast. Type "1"
                        // here always uses the designated list.
                        if (data.selfChoiceType=="1"){
                            try {
                                if  (data.usersModelList!!.size>=2){
                                    if (data.usersModelList?.get(data.usersModelList!!.size - 1)?.isDelete!!){
                                        ToastUtils.show("只能选择一位审批人")
                                    }else{
                                        if ((data?.selfChoiceUsers?.size?:0)>0){
                                            data?.selfChoiceUsers?.let {
                                                DesignatedUserActivity.startDesignatedActivity(this@LeaveActivity,it)
                                            }
                                        }else{
                                            // Shown when the step allows a choice but carries no
                                            // selfChoiceUsers.
                                            ToastUtils.show("流程配置数据有误")
                                        }
                                    }
                                }else{
                                    data?.selfChoiceUsers?.let {
                                        DesignatedUserActivity.startDesignatedActivity(this@LeaveActivity,it)
                                    }
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }

                        }else{
                            // Same single-approver check, but when fewer than two entries are
                            // shown it opens AddApprovalActivity instead of the designated list.
                            try {
                                if (data.usersModelList!!.size>=2){
                                    if (data.usersModelList?.get(data.usersModelList!!.size - 1)?.isDelete!!){
                                        ToastUtils.show("只能选择一位审批人")
                                    }else{
                                        if ((data?.selfChoiceUsers?.size?: 0)>0){
                                            data?.selfChoiceUsers?.let {
                                                DesignatedUserActivity.startDesignatedActivity(this@LeaveActivity,it)
                                            }
                                        }else{
                                            ToastUtils.show("流程配置数据有误")
                                        }
                                    }
                                }else{
                                    // The non-null assertions above can throw on a step without
                                    // usersModelList. The surrounding catch only prints the trace,
                                    // so the tap then does nothing.
                                    AddApprovalActivity.startAddActivity(this@LeaveActivity,1)
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }else{
                        // Multi-approver type "1" steps behave like type "2": the designated list
                        // if present, otherwise AddApprovalActivity.
                        if ((data?.selfChoiceUsers?.size?:0)>0){
                            data?.selfChoiceUsers?.let {
                                DesignatedUserActivity.startDesignatedActivity(this@LeaveActivity,it)
                            }
                        }else{
                            AddApprovalActivity.startAddActivity(this@LeaveActivity,1)
                        }
                    }

                }
            }

            override fun childDelete(parentPosition: Int, childPosition: Int) {
                deleteUser(parentPosition, childPosition)
            }

            // Opens the full allUserList of the step. For type "1" the title gives the count with
            // a suffix chosen by multipleApprovePattern ("1" or "2"; any other value gets no
            // suffix). For type "2" it gives the count of copied users. Nothing opens when the
            // list is empty.
            override fun childLookAll(parentPosition: Int, childPosition: Int) {
                val itemData = mData?.get(parentPosition)
                if ("1" == itemData?.oaApproveType){
                    if ("1" == itemData.multipleApprovePattern) {
                        //会签
                        if (itemData.allUserList.size>0){
                            val title = itemData.allUserList.size.toString() +"人审批(会签)"
                            val userList = itemData.allUserList
                            LookAllUserActivity.startLookActivity(this@LeaveActivity,userList,title)
                        }

                    } else if ("2" == itemData.multipleApprovePattern) {
                        //或签
                        if (itemData.allUserList.size>0){
                            val title = itemData.allUserList.size.toString() +"人审批(或签)"
                            val userList = itemData.allUserList
                            LookAllUserActivity.startLookActivity(this@LeaveActivity,userList,title)
                        }

                    } else {
                        if (itemData.allUserList.size>0){
                            val title = itemData.allUserList.size.toString() +"人审批"
                            val userList = itemData.allUserList
                            LookAllUserActivity.startLookActivity(this@LeaveActivity,userList,title)
                        }
                    }

                }else if ("2" == itemData?.oaApproveType){
                    if (itemData.allUserList.size>0){
                        val title = "已抄送"+itemData.allUserList.size+"人"
                        val userList = itemData.allUserList
                        LookAllUserActivity.startLookActivity(this@LeaveActivity,userList,title)
                    }
                }
            }

        })
    }

    override fun getLoadDialog(): Dialog {
        return dialog
    }

    override fun cancelLoadDialog() {
        if (dialog!=null){
            // Dismisses only while the dialog is showing.
            if (dialog.isShowing){
                dialog.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted before unregistering, so other screens refresh the work list however this screen
        // closes.
        EventBus.getDefault().post(WorkRefresh(true))
        EventBus.getDefault().unregister(this)
    }

    override fun getLayout(): Int {
       return R.layout.leave_activity
    }
}
