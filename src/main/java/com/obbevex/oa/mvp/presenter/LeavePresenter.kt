/*
 * Drives a leave or approval form screen: it fetches the approval definition and submits the
 * filled form over HTTP, builds one input view per cached form item inside a LinearLayout, and
 * later reads those views back into a flat list of filled items. The cache set by
 * setApproveFormList is shared state. addParentViews must get a list in the same order, the picker
 * listeners write picked values into it by position, and changeData walks it while reading the
 * view at the same position plus an offset. changeUserData separately reshapes approver and
 * copy-user groups for display, and addDefaultView records the picked company in companyModel.
 */
package com.obbevex.oa.mvp.presenter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.obbevex.oa.mvp.contract.LeaveContract
import com.obbevex.oa.utils.CommonUtils
import com.hjq.http.EasyHttp
import com.hjq.toast.ToastUtils
import okhttp3.Call
import java.io.File

/**
 * The LifecycleOwner is passed to every EasyHttp.post call. Results reach the screen through the
 * nullable view from BaseMvpPresenter, and the safe calls make a callback with no attached view do
 * nothing.
 */
class LeavePresenter(private val lifecycleOwner: LifecycleOwner) :
	BaseMvpPresenter<LeaveContract.View>(), LeaveContract.Presenter {
	/**
	 * Posts the id as the only body field to oa/work/getApprove. The loading dialog opens in
	 * onStart and is closed in onEnd. A success whose data is null reaches neither
	 * approveDataSuccess nor the fail callback, so the screen only sees the dialog close.
	 */
	override fun getApproveData(id: Int) {
		val params = HashMap<String, Any>()
		params["id"] = id
		EasyHttp.post(lifecycleOwner)
			.api("oa/work/getApprove")
			.body(params)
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
					// e?.message.toString() yields the text "null" when the exception or its
					// message is null, so the view always receives a non-null string.
					view?.approveDataSuccessFail(e?.message.toString())
				}

				override fun onEnd(call: Call?) {
					view?.cancelLoadDialog()
				}
			})
	}

	/**
	 * Sends the serialized form string together with the image and file lists through
	 * SubmitLeaveInfoApi. The response string is handed to onSubmitLeaveResult as is, with the
	 * same dialog open and close pairing as getApproveData.
	 */
	override fun submitLeaveInfo(oaRecordForm: String, images: ArrayList<File>, files: ArrayList<File>) {
		EasyHttp.post(lifecycleOwner)
			.api(
				SubmitLeaveInfoApi()
					.setOaRecordForm(oaRecordForm)
					.setImages(images)
					.setFiles(files)
			).request(object : AppHttpCallback<String>() {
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
	 * Builds a single-line input row. An isMust of "1" shows a "*" beside the title and any other
	 * value shows none, a rule every view builder below repeats. The prompt becomes the edit hint.
	 */
	private fun newInputView(
		context: Context,
		isMust: String,
		formTitle: String,
		formPrompt: String
	): InputLeaveView {

		val view = InputLeaveView(context)
		if ("1" == isMust) {
			view.setViewText(formTitle, "*")
		} else {
			view.setViewText(formTitle, "")
		}
		view.setEditHint(formPrompt)
		return view
	}

	/**
	 * 缓存工作审批中表单
	 */
	private var oaApproveFormList: ArrayList<OaApproveFormListItem>? = null

	/**
	 * Replaces the cache contents with the items of oaList, reusing one ArrayList. A null argument
	 * keeps the previous contents. It must run before changeData or any picker callback, since
	 * both dereference the cache with !!. The items are shared with the caller's list, so later
	 * writes to formValue show there too.
	 */
	fun setApproveFormList(oaList: List<OaApproveFormListItem>?) {
		if (oaList != null) {
			if (oaApproveFormList == null) {
				oaApproveFormList = ArrayList()
			}
			oaApproveFormList!!.clear()
			oaApproveFormList!!.addAll(oaList)
		}
	}

	/**
	 * Fails only when the item is required (isMust "1") and the value is null or empty, because
	 * TextUtils.isEmpty treats null as empty. Whitespace counts as filled, so " " passes.
	 */
	private fun checkFormData(oaApproveFormListItem: OaApproveFormListItem, value: String?): Boolean {
		return if ("1" == oaApproveFormListItem.isMust) {
			if (TextUtils.isEmpty(value)) {
				false
			} else {
				true
			}
		} else {
			true
		}
	}

	/**
	 * Same rule as checkFormData, applied to a sub-form child's own isMust.
	 */
	private fun checkChildFormData(childFormItem: ChildFormItem, value: String?): Boolean {
		return if ("1" == childFormItem.isMust) {
			if (TextUtils.isEmpty(value)) {
				false
			} else {
				true
			}
		} else {
			true
		}
	}

	/**
	 * Set only by the company picker from addDefaultView. A null pick leaves the previous company
	 * in place.
	 */
	var companyModel: CompanyModels? = null
	/**
	 * Validates and collects the form by reading live views: cache item i is read from the child
	 * at companyIndex + i, so companyIndex is the number of rows above the form. For example, with
	 * companyIndex 1 the third item (i = 2) is read from child 3. The first failing required field
	 * shows a toast, clears the result and ends the whole walk, so an empty list means validation
	 * failed or nothing was collected. Views are cast with as, so the layout must still hold the
	 * views addParentViews made, in the same order.
	 */
	fun changeData(
		mLlParentView: LinearLayout,
		companyIndex: Int
	): ArrayList<OaApproveFormListItem> {
		val newOaApproveFormList = ArrayList<OaApproveFormListItem>()
		// Holds only the latest check. Each failure branch leaves through break@index before the
		// value is read again.
		var isCheck = false
		index@ for (i in oaApproveFormList!!.indices) {
			val oaApproveFormListItem = oaApproveFormList!![i]
			var createNewItem: OaApproveFormListItem? = null
			// Types 1, 2 and 5 take the view's text and add a copy of the item. Types 3, 6 and 7
			// take the value the picker listener stored and add the cached item itself. Types 4
			// and 8 add up to three copies, type 0 flattens its children into the list, and any
			// other type adds nothing.
			when (oaApproveFormListItem.formType) {
				//输入框（单行）
				"1" -> {
					val itemView =
						mLlParentView.getChildAt(companyIndex + i) as InputLeaveView
					// The text is read from the view at submit time, not from the cache.
					isCheck = checkFormData(oaApproveFormListItem, itemView.editTextValue)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					// A null formTitle skips the let, so the field is still validated but is left
					// out of the result.
					createNewItem = oaApproveFormListItem.formTitle?.let {
						createData(
							oaApproveFormListItem,
							itemView.editTextValue,
							it
						)
					}
					if (createNewItem != null) {
						newOaApproveFormList.add(createNewItem)
					}
				}
				//输入框（多行）
				"2" -> {
					val multiInputView =
						mLlParentView.getChildAt(companyIndex + i) as MultiInputView
					isCheck = checkFormData(oaApproveFormListItem, multiInputView.editTextValue)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					createNewItem = oaApproveFormListItem.formTitle?.let {
						createData(
							oaApproveFormListItem,
							multiInputView.editTextValue,
							it
						)
					}
					if (createNewItem != null) {
						newOaApproveFormList.add(createNewItem)
					}
				}
				//时间选择
				"7" -> {
					// Time picks are not read from the view. The value comes from formValue, which
					// newSelectTimeView's listener wrote into this cached item.
					isCheck = if ("1" == oaApproveFormListItem.isMust) {
						if (TextUtils.isEmpty(oaApproveFormListItem.formValue)) {
							ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
							newOaApproveFormList.clear()
							break@index
						} else {
							true
						}
					} else {
						true
					}
					if (isCheck) {
						// The cached object itself is added, so the returned list and the cache
						// share this item.
						newOaApproveFormList.add(oaApproveFormListItem)
					}
				}
				//日期选择
				"3" -> {
					isCheck = if ("1" == oaApproveFormListItem.isMust) {
						if (TextUtils.isEmpty(oaApproveFormListItem.formValue)) {
							ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
							newOaApproveFormList.clear()
							break@index
						} else {
							true
						}
					} else {
						true
					}
					if (isCheck) {
						newOaApproveFormList.add(oaApproveFormListItem)
					}
				}
				//金额大写
				"5" -> {
					val moneyView =
						mLlParentView.getChildAt(companyIndex + i) as AmountCapitalView
					isCheck = checkFormData(oaApproveFormListItem, moneyView.editTextValue)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					createNewItem = oaApproveFormListItem.formTitle?.let {
						createData(
							oaApproveFormListItem,
							moneyView.editTextValue,
							it
						)
					}
					if (createNewItem != null) {
						newOaApproveFormList.add(createNewItem)
					}
				}
				//下拉选择
				"6" -> {
					// Dropdown rows are checked the same way as the single picks, using the value
					// the listener stored in the cache.
					isCheck = if ("1" == oaApproveFormListItem.isMust) {
						if (TextUtils.isEmpty(oaApproveFormListItem.formValue)) {
							ToastUtils.show(oaApproveFormListItem.formTitle + "不能为空")
							newOaApproveFormList.clear()
							break@index
						} else {
							true
						}
					} else {
						true
					}
					if (isCheck) {
						newOaApproveFormList.add(oaApproveFormListItem)
					}
				}
				//时间
				"8" -> {
					val multiSelectView =
						mLlParentView.getChildAt(companyIndex + i) as MultiSelectView
					// A time range needs three checks in order: start, end, then duration. The
					// toast names the failing part by its own title, with the fixed duration label
					// for the last one.
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectView.selectStartTime.textViewValue
					)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formBtimeTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectView.selectEndTime.textViewValue
					)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formEtimeTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectView.inputDuration.editTextValue
					)
					if (!isCheck) {
						ToastUtils.show("时长(小时)不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					// A filled range becomes three items: the start under formBtimeTitle, the end
					// under formEtimeTitle and the duration under the literal title, all sharing
					// the parent item's id and type. A null start or end title drops only that
					// item, while the duration item is always added.
					createNewItem = oaApproveFormListItem.formBtimeTitle?.let {
						createData(
							oaApproveFormListItem,
							multiSelectView.selectStartTime.textViewValue,
							it
						)
					}
					val endTimeItem = oaApproveFormListItem.formEtimeTitle?.let {
						createData(
							oaApproveFormListItem,
							multiSelectView.selectEndTime.textViewValue,
							it
						)
					}
					val durationItem = createData(
						oaApproveFormListItem,
						multiSelectView.inputDuration.editTextValue, "时长(小时)"
					)
					if (createNewItem != null) {
						newOaApproveFormList.add(createNewItem)
					}
					if (endTimeItem != null) {
						newOaApproveFormList.add(endTimeItem)
					}
					newOaApproveFormList.add(durationItem)
				}
				//日期
				"4" -> {
					// Same three-part handling as type 8, for the date group with its day count
					// labelled 日期(天).
					val multiSelectDateView =
						mLlParentView.getChildAt(companyIndex + i) as MultiSelectDateView
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectDateView.selectStartTime.textViewValue
					)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formBtimeTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectDateView.selectEndTime.textViewValue
					)
					if (!isCheck) {
						ToastUtils.show(oaApproveFormListItem.formEtimeTitle + "不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					isCheck = checkFormData(
						oaApproveFormListItem,
						multiSelectDateView.inputDuration.editTextValue
					)
					if (!isCheck) {
						ToastUtils.show("日期(天)不能为空")
						newOaApproveFormList.clear()
						break@index
					}
					createNewItem = oaApproveFormListItem.formBtimeTitle?.let {
						createData(
							oaApproveFormListItem,
							multiSelectDateView.selectStartTime.textViewValue,
							it
						)
					}
					val endTimeItem = oaApproveFormListItem.formEtimeTitle?.let {
						createData(
							oaApproveFormListItem,
							multiSelectDateView.selectEndTime.textViewValue,
							it
						)
					}
					val durationItem = createData(
						oaApproveFormListItem,
						multiSelectDateView.inputDuration.editTextValue, "日期(天)"
					)
					if (createNewItem != null) {
						newOaApproveFormList.add(createNewItem)
					}
					if (endTimeItem != null) {
						newOaApproveFormList.add(endTimeItem)
					}
					newOaApproveFormList.add(durationItem)
				}
				//子表单
				"0" -> {
					// A type 0 item with a null or empty child form gets only an empty view in
					// addParentViews and adds nothing here.
					if (oaApproveFormListItem.childForm != null) {
						val mChildFormList = oaApproveFormListItem.childForm!!
						if (mChildFormList.isNotEmpty()) {
							// as? makes a non-LinearLayout at this position skip the children
							// without throwing.
							val itemChildView =
								mLlParentView.getChildAt(companyIndex + i) as? LinearLayout
							if (itemChildView != null) {
								// 子表单第0个子视图是占位条，所以表单项从1开始
								child@ for (j in mChildFormList.indices) {
									val childItem = mChildFormList[j]
									// Each child is checked against its own isMust and copied with
									// createChildData. Its items go into the same flat result,
									// directly after the parent items before it, with no entry
									// marking the group. Child pickers (3, 6, 7) are read from the
									// view, not from the cache.
									when (childItem.formType) {
										//输入框（单行）
										"1" -> {
											val itemView =
												itemChildView.getChildAt(j + 1) as InputLeaveView
											isCheck = checkChildFormData(
												childItem,
												itemView.editTextValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												// A child failure breaks the outer loop, not just
												// the child loop, so the whole result is discarded.
												break@index
											}
											val createItem = createChildData(
												childItem,
												itemView.editTextValue, childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//输入框（多行）
										"2" -> {
											val multiInputView =
												itemChildView.getChildAt(j + 1) as MultiInputView
											isCheck = checkChildFormData(
												childItem,
												multiInputView.editTextValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												multiInputView.editTextValue, childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//时间选择
										"7" -> {
											val selectTimeView =
												itemChildView.getChildAt(j + 1) as SelectTimeView
											isCheck = checkChildFormData(
												childItem,
												selectTimeView.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												selectTimeView.textViewValue, childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//日期选择
										"3" -> {
											val selectTimeView =
												itemChildView.getChildAt(j + 1) as SelectTimeView
											isCheck = checkChildFormData(
												childItem,
												selectTimeView.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												selectTimeView.textViewValue, childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//金额大写
										"5" -> {
											val amountCapitalView =
												itemChildView.getChildAt(j + 1) as AmountCapitalView
											isCheck = checkChildFormData(
												childItem,
												amountCapitalView.editTextValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												amountCapitalView.editTextValue,
												childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//下拉选择
										"6" -> {
											val selectTimeView =
												itemChildView.getChildAt(j + 1) as SelectTimeView
											isCheck = checkChildFormData(
												childItem,
												selectTimeView.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												selectTimeView.textViewValue, childItem.formTitle
											)
											newOaApproveFormList.add(createItem)
										}
										//时间
										"8" -> {
											val multiSelectView =
												itemChildView.getChildAt(j + 1) as MultiSelectView
											isCheck = checkChildFormData(
												childItem,
												multiSelectView.selectStartTime.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formBtimeTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											isCheck = checkChildFormData(
												childItem,
												multiSelectView.selectEndTime.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formEtimeTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											isCheck = checkChildFormData(
												childItem,
												multiSelectView.inputDuration.editTextValue
											)
											if (!isCheck) {
												ToastUtils.show("时长(小时)不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											// Child titles are nullable and are passed through, so
											// all three range items are always added here, unlike
											// in the parent branch.
											val createItem = createChildData(
												childItem,
												multiSelectView.selectStartTime.textViewValue,
												childItem.formBtimeTitle
											)
											val endTimeItem = createChildData(
												childItem,
												multiSelectView.selectEndTime.textViewValue,
												childItem.formEtimeTitle
											)
											val durationItem = createChildData(
												childItem,
												multiSelectView.inputDuration.editTextValue, "时长(小时)"
											)
											newOaApproveFormList.add(createItem)
											newOaApproveFormList.add(endTimeItem)
											newOaApproveFormList.add(durationItem)
										}
										//日期
										"4" -> {
											val multiSelectDateView =
												itemChildView.getChildAt(j + 1) as MultiSelectDateView
											isCheck = checkChildFormData(
												childItem,
												multiSelectDateView.selectStartTime.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formBtimeTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											isCheck = checkChildFormData(
												childItem,
												multiSelectDateView.selectEndTime.textViewValue
											)
											if (!isCheck) {
												ToastUtils.show(childItem.formEtimeTitle + "不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											isCheck = checkChildFormData(
												childItem,
												multiSelectDateView.inputDuration.editTextValue
											)
											if (!isCheck) {
												ToastUtils.show("日期(天)不能为空")
												newOaApproveFormList.clear()
												break@index
											}
											val createItem = createChildData(
												childItem,
												multiSelectDateView.selectStartTime.textViewValue,
												childItem.formBtimeTitle
											)
											val endTimeItem = createChildData(
												childItem,
												multiSelectDateView.selectEndTime.textViewValue,
												childItem.formEtimeTitle
											)
											val durationItem = createChildData(
												childItem,
												multiSelectDateView.inputDuration.editTextValue, "日期(天)"
											)
											newOaApproveFormList.add(createItem)
											newOaApproveFormList.add(endTimeItem)
											newOaApproveFormList.add(durationItem)
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The list holds fresh copies for text and range fields and the cached objects themselves
		// for single picks.
		return newOaApproveFormList
	}

	/**
	 * Copies the listed fields from the source into a new item and replaces only formTitle and
	 * formValue. Any field not listed stays at whatever a new OaApproveFormListItem holds.
	 */
	private fun createData(
		oaApproveFormListItem: OaApproveFormListItem,
		value: String?,
		title: String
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
		item.formTitle = title
		item.formType = oaApproveFormListItem.formType
		// The value is stored even when it is null or empty. That only happens for optional fields
		// that passed checkFormData.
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
	 * Maps a sub-form child onto the parent item type, so children and parents share one result
	 * list. It copies the same field set as createData.
	 */
	private fun createChildData(
		oaApproveFormListItem: ChildFormItem,
		value: String?,
		title: String?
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
		item.formTitle = title
		item.formType = oaApproveFormListItem.formType
		// An empty view value falls back to the child's own formValue, so an optional blank child
		// keeps the value it came with.
		if (TextUtils.isEmpty(value)) {
			item.formValue = oaApproveFormListItem.formValue
		} else {
			item.formValue = value
		}
		item.id = oaApproveFormListItem.id
		item.isAbstract = oaApproveFormListItem.isAbstract
		item.isMust = oaApproveFormListItem.isMust
		item.isPrint = oaApproveFormListItem.isPrint
		item.oaApproveId = oaApproveFormListItem.oaApproveId
		item.options = oaApproveFormListItem.options
		return item
	}

	/**
	 * Reshapes approver and copy-user groups for display by editing each input model in place and
	 * returning the ones it keeps. Groups with oaApproveType "1" are always kept. Other groups are
	 * kept only when copyUserSelfChoice is "1" or "0", so an empty or other value drops the group.
	 * Running it twice on the same models adds the users to allUserList again and can insert a
	 * second placeholder.
	 */
	fun changeUserData(oaUserListItem: List<OaApproveUsersListItem>): List<OaApproveUsersListItem> {
		val newUserModel: MutableList<OaApproveUsersListItem> = ArrayList()
		if (oaUserListItem.isNotEmpty()) {
			for (model in oaUserListItem) {
				when (model.oaApproveType) {
					"1" -> {
						when (model.oaApproveUserType) {
							"3" -> {
								val itemModel = UsersModelListItem()
								itemModel.oaApproveType = model.oaApproveType
								itemModel.approveUserType = model.oaApproveUserType
								itemModel.selfChoiceType = model.selfChoiceType
								itemModel.selfChoiceUsers = model.selfChoiceUsers
								itemModel.selfChoiceNumber = model.selfChoiceNumber
								itemModel.copyUserSelfChoice = "-1"
								itemModel.id = 0
								itemModel.name = ""
								itemModel.type = 2
								if (model.usersModelList == null) {
									model.usersModelList = ArrayList()
								}
								try {
									model.allUserList.addAll(model.usersModelList!!)
								} catch (e: Exception) {
									e.printStackTrace()
								}
								model.usersModelList!!.add(0, itemModel)
								// The original model object is returned, with its display list now
								// changed.
								newUserModel.add(model)
							}
							else -> {
								if (model.usersModelList != null) {
									model.allUserList.addAll(model.usersModelList!!)
								}
								newUserModel.add(model)
							}
						}
					}
					else -> {
						// An empty copyUserSelfChoice skips every branch, so the group is left out
						// of the result.
						if (!TextUtils.isEmpty(model.copyUserSelfChoice)) {
							when (model.copyUserSelfChoice) {
								"1" -> {
									if (model.usersModelList != null) {
										val modelList = model.usersModelList
										// With five users A to E, the display list becomes
										// placeholder, E, D, 查看全部, while allUserList keeps all
										// five. The two users shown carry type -1 and the last
										// entry type 1.
										if (modelList!!.size > 3) {
											// 只显示最后两人，并追加“查看全部”
											model.allUserList.addAll(modelList)
											val newModel = ArrayList<UsersModelListItem>()
											var itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = model.copyUserSelfChoice
											itemModel.id = 0
											itemModel.name = ""
											itemModel.type = 2
											itemModel.isDelete = false
											newModel.add(0, itemModel)
											itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = model.copyUserSelfChoice
											// The size is above 3 here, so the indexes size - 1
											// and size - 2 both exist.
											itemModel.id =
												modelList[modelList.size - 1].id
											itemModel.name =
												modelList[modelList.size - 1].name
											itemModel.type = -1
											itemModel.isDelete = false
											itemModel.headImg =
												modelList[modelList.size - 1].headImg
											newModel.add(itemModel)
											itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = model.copyUserSelfChoice
											itemModel.id =
												modelList[modelList.size - 2].id
											itemModel.name =
												modelList[modelList.size - 2].name
											itemModel.type = -1
											itemModel.isDelete = false
											itemModel.headImg =
												modelList[modelList.size - 2].headImg
											newModel.add(itemModel)
											itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = model.copyUserSelfChoice
											itemModel.id = 0
											itemModel.name = "查看全部"
											itemModel.isDelete = false
											itemModel.type = 1
											newModel.add(itemModel)
											// The display list is replaced, while allUserList
											// still holds the full set.
											model.usersModelList = newModel
											newUserModel.add(model)
										} else if (modelList.size >= 2) {
											model.allUserList.addAll(modelList)
											val itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = "-1"
											itemModel.id = 0
											itemModel.name = ""
											itemModel.type = 2
											// modelList is the same list object as usersModelList,
											// so this insert changes the model's display list
											// directly. allUserList was filled first and so leaves
											// out the placeholder.
											modelList.add(0, itemModel)
											newUserModel.add(model)
										} else {
											// Zero or one user: the placeholder carries the
											// group's own copyUserSelfChoice, and allUserList is
											// filled before the insert.
											val itemModel = UsersModelListItem()
											itemModel.oaApproveType = model.oaApproveType
											itemModel.approveUserType = model.oaApproveUserType
											itemModel.selfChoiceType = model.selfChoiceType
											itemModel.selfChoiceUsers = model.selfChoiceUsers
											itemModel.selfChoiceNumber = model.selfChoiceNumber
											itemModel.copyUserSelfChoice = model.copyUserSelfChoice
											itemModel.id = 0
											itemModel.name = ""
											itemModel.isDelete = false
											itemModel.type = 2
											model.allUserList.addAll(modelList)
											modelList.add(0, itemModel)
											newUserModel.add(model)
										}
									} else {
										// No list at all: a new list holding only the placeholder
										// is made, and allUserList is left unchanged.
										val itemModel = UsersModelListItem()
										itemModel.oaApproveType = model.oaApproveType
										itemModel.approveUserType = model.oaApproveUserType
										itemModel.selfChoiceType = model.selfChoiceType
										itemModel.selfChoiceUsers = model.selfChoiceUsers
										itemModel.selfChoiceNumber = model.selfChoiceNumber
										itemModel.copyUserSelfChoice = model.copyUserSelfChoice
										itemModel.id = 0
										itemModel.isDelete = false
										itemModel.name = ""
										itemModel.type = 2
										if (model.usersModelList == null) {
											model.usersModelList = ArrayList()
										}
										model.usersModelList!!.add(0, itemModel)
										newUserModel.add(model)
									}
								}
								"0" -> {
									// Choice "0" copies the users into allUserList and adds no
									// placeholder.
									if (model.usersModelList != null) {
										model.allUserList.addAll(model.usersModelList!!)
									}
									newUserModel.add(model)
								}
								else -> {
								}
							}
						}
					}
				}
			}
		}
		return newUserModel
	}

	/**
	 * Multi-line counterpart of newInputView, with the same required marker and hint handling.
	 */
	private fun newMultiInputView(
		context: Context,
		isMust: String,
		formTitle: String,
		formPrompt: String
	): MultiInputView {
		val view = MultiInputView(context)
		if ("1" == isMust) {
			view.setViewText(formTitle, "*")
		} else {
			view.setViewText(formTitle, "")
		}
		view.setEditHint(formPrompt)
		return view
	}

	/**
	 * Builds the picker row used for time (selectType 1), date (3) and dropdown (2) rows. The
	 * title gets the usual required marker and the prompt becomes the hint text.
	 */
	private fun newSelectTimeView(
		context: Context,
		isMust: String,
		formTitle: String,
		formPrompt: String,
		selectType: Int,
		options: String,
		index: Int
	): SelectTimeView {
		val view = SelectTimeView(context)
		if ("1" == isMust) {
			view.setViewText(formTitle, "*")
		} else {
			view.setViewText(formTitle, "")
		}
		if (selectType == 2) {
			//下拉选择
			val types = options.split(",")
			val typeSelect = ArrayList<String>()
			if (types.isNotEmpty()) {
				typeSelect.addAll(types)
			}
			view.setTypeSelectData(typeSelect)
		}
		view.setSelectType(selectType)
		view.setHintText(formPrompt)
		// The listener writes into the cached list by position, so index must be the item's
		// position in oaApproveFormList, or -1 for a sub-form child, whose value changeData reads
		// from the view. A null or empty pick is ignored, so clearing only happens through deleteValue.
		view.setSelectValueListener(object : SelectTimeView.SelectValueListener {
			override fun valueListener(value: String?) {
				if (!TextUtils.isEmpty(value)) {
					// The !! throws when the cache was never set, even for index -1, so
					// setApproveFormList must run before any pick. An index past the cache's end
					// is ignored by getOrNull.
					val item = oaApproveFormList!!.getOrNull(index) ?: return
					item.formValue = value!!
				}
			}

			// Emptying the stored value makes a required pick fail changeData's check again.
			override fun deleteValue() {
				oaApproveFormList!!.getOrNull(index)?.formValue = ""
			}
		})
		return view
	}

	/**
	 * Amount row. changeData reads its editTextValue, and the same required marker rule applies.
	 */
	private fun newAmountView(
		context: Context,
		isMust: String,
		formTitle: String,
		formPrompt: String
	): AmountCapitalView {
		val view = AmountCapitalView(context)
		if ("1" == isMust) {
			view.setViewText(formTitle, "*")
		} else {
			view.setViewText(formTitle, "")
		}
		view.setEditHint(formPrompt)
		return view
	}

	/**
	 * Builds the spacer row that addChildView puts first in each sub-form. Its height comes from
	 * the dp_10 dimension and its background from a colour resource.
	 */
	private fun addPlaceholderView(context: Context): TextView {
		val view = TextView(context)
		view.width = ViewGroup.LayoutParams.MATCH_PARENT
		view.height = context.resources.getDimensionPixelSize(R.dimen.dp_10)
		view.setBackgroundColor(CommonUtils.getLocalColor(context, R.color.app_back_ground_f5))
		return view
	}

	/**
	 * Builds the time range group. Both ends use picker type 1 and share the required marker with
	 * the duration input. The duration title 时长(小时) is the same literal changeData uses for its
	 * toast and result item. changeData reads the three parts back through these same properties
	 * of the group.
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
	 * Date range counterpart: both ends use picker type 3 and the duration input is titled 日期(天),
	 * matching changeData.
	 */
	private fun addDateGroupView(
		context: Context,
		isMust: String,
		startTimeTitle: String,
		endTimeTitle: String
	): MultiSelectDateView {
		val multiSelectDateView = MultiSelectDateView(context)
		val selectStartTime = multiSelectDateView.selectStartTime
		val selectEndTime = multiSelectDateView.selectEndTime
		val inputDuration = multiSelectDateView.inputDuration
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
		return multiSelectDateView
	}

	/**
	 * Adds one view per item at the item's position, so the layout's child order follows the list.
	 * The list should match, item for item, the one given to setApproveFormList, because picker
	 * listeners write into the cache by this index. isMust and formPrompt are dereferenced with !!
	 * for the single-field types, options for type 6 and both range titles for types 4 and 8, so a
	 * null there throws.
	 */
	fun addParentViews(
		context: Context,
		parentLayout: LinearLayout,
		oaApproveFormList: List<OaApproveFormListItem>
	) {
		for ((index, oaApproveFormListItem) in oaApproveFormList.withIndex()) {
			when (oaApproveFormListItem.formType) {
				//输入框（单行）
				"1" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newInputView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!
						)
					}, index
				)
				//输入框（多行）
				"2" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newMultiInputView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!
						)
					}, index
				)
				//时间选择
				"7" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newSelectTimeView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!, 1, "", index
						)
					}, index
				)
				//日期选择
				"3" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newSelectTimeView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!, 3, "", index
						)
					}, index
				)
				//金额大写
				"5" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newAmountView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!
						)
					}, index
				)
				//下拉选择
				"6" -> parentLayout.addView(
					oaApproveFormListItem.formTitle?.let {
						newSelectTimeView(
							context,
							oaApproveFormListItem.isMust!!, it, oaApproveFormListItem.formPrompt!!, 2, oaApproveFormListItem.options!!, index
						)
					}, index
				)
				//时间
				"8" -> parentLayout.addView(
					addTimeGroupView(
						context,
						oaApproveFormListItem.isMust!!,
						oaApproveFormListItem.formBtimeTitle!!, oaApproveFormListItem.formEtimeTitle!!
					), index
				)
				//日期
				"4" -> parentLayout.addView(
					addDateGroupView(
						context,
						oaApproveFormListItem.isMust!!,
						oaApproveFormListItem.formBtimeTitle!!, oaApproveFormListItem.formEtimeTitle!!
					), index
				)
				//子表单
				"0" -> {
					// Only a non-empty sub-form gets a view. Otherwise the filler below holds its
					// place.
					if (oaApproveFormListItem.childForm != null) {
						val mChildFormList = oaApproveFormListItem.childForm!!
						if (mChildFormList.isNotEmpty()) {
							val view = addChildView(context, mChildFormList)
							parentLayout.addView(view, index)
						}
					}
				}
			}
			// An item that added no view (an empty sub-form or an unknown type) still takes its
			// position, so later views go in at their index and changeData reads them there.
			if (parentLayout.childCount == index) parentLayout.addView(View(context), index)
		}
	}

	//添加子类型
	private fun addChildView(
		context: Context,
		childForm: List<ChildFormItem>
	): LinearLayout {
		// Children are first added at their own index, then the spacer is inserted at 0, which
		// shifts every child up by one. For example, the first child ends at position 1 and the
		// third at position 3, which is why changeData reads child j at j + 1.
		val nestedChildLayout = LinearLayout(context)
		nestedChildLayout.orientation = LinearLayout.VERTICAL
		// The pickers get index -1, so their listener leaves the parent cache alone.
		for ((index, childItem) in childForm.withIndex()) {
			// A child type outside these cases adds no view and no filler, unlike in
			// addParentViews.
			when (childItem.formType) {
				//输入框（单行）
				"1" -> nestedChildLayout.addView(
					newInputView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt), index
				)
				//输入框（多行）
				"2" -> nestedChildLayout.addView(
					newMultiInputView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt), index
				)
				//下拉选择
				"6" -> nestedChildLayout.addView(
					newSelectTimeView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt, 2, childItem.options, -1),
					index
				)
				//时间
				"8" -> nestedChildLayout.addView(
					addTimeGroupView(context, childItem.isMust, childItem.formBtimeTitle, childItem.formEtimeTitle),
					index
				)
				//日期
				"4" -> nestedChildLayout.addView(
					addDateGroupView(context, childItem.isMust, childItem.formBtimeTitle, childItem.formEtimeTitle),
					index
				)
				//日期选择
				"3" -> nestedChildLayout.addView(
					newSelectTimeView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt, 3, "", -1),
					index
				)
				//时间选择
				"7" -> nestedChildLayout.addView(
					newSelectTimeView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt, 1, "", -1),
					index
				)
				//金额大写
				"5" -> nestedChildLayout.addView(
					newAmountView(context, childItem.isMust, childItem.formTitle, childItem.formPrompt), index
				)
			}
		}
		val placeholderView = addPlaceholderView(context)
		nestedChildLayout.addView(placeholderView, 0)
		return nestedChildLayout
	}

	//添加默认公司选项
	fun addDefaultView(context: Context, mutableList: List<CompanyModels>): DefaultSelectView {
		// Builds the required company picker from a copy of the given list. Each non-null pick
		// overwrites companyModel, the only place this presenter sets it.
		val selectView = DefaultSelectView(context)
		selectView.setViewText("公司", "*")
		selectView.setHintText("请选择")
		val typeSelect = ArrayList<CompanyModels>()
		typeSelect.addAll(mutableList)
		selectView.setTypeSelectData(typeSelect)
		selectView.setSelectValueListener(object : DefaultSelectView.SelectValueListener {
			override fun valueListener(models: CompanyModels?) {
				if (models != null) {
					companyModel = models
				}
			}
		})
		return selectView
	}
}
