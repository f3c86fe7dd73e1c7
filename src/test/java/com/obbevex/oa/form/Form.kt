package com.obbevex.oa.form

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.shownDialog
import com.obbevex.oa.account.tap
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.records.frame
import com.obbevex.oa.ui.function.activity.LeaveActivity
import com.obbevex.oa.waitFor
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Opens the form of approval type [id] as the work tab does; returns once the template is shown. */
fun openForm(id: Int, title: String): LeaveActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), LeaveActivity::class.java)
        .putExtra(LeaveActivity.APPROVE_ID, id).putExtra(LeaveActivity.LEAVE_TITLE, title)
    val form = Robolectric.buildActivity(LeaveActivity::class.java, intent).setup().get()
    waitFor { form.findViewById<View>(R.id.ll_default_leave).visibility == View.VISIBLE }
    return form
}

/** Field [i] of the form (0 is the company picker). */
fun LeaveActivity.field(i: Int): View = findViewById<LinearLayout>(R.id.ll_leave_content).getChildAt(i)

fun LeaveActivity.submit() = tap(findViewById(R.id.tv_user_leave_info))

/** Chooses user [id] for approver step [step], as a picker screen hands the pick back. */
fun LeaveActivity.addApprover(step: Int, id: Int, name: String) {
    frame()
    val row = findViewById<RecyclerView>(R.id.rv_approval_process).findViewHolderForAdapterPosition(step)!!.itemView
    row.findViewById<RecyclerView>(R.id.rv_test).findViewHolderForAdapterPosition(0)!!.itemView
        .findViewById<View>(R.id.iv_approval_head).performClick()
    EventBus.getDefault().post(UserAdd(DepUserVos().also { it.id = id.toString(); it.name = name }))
}

/** Types into the field's input. */
fun View.type(text: String) = listOf(R.id.ed_input_content, R.id.et_multi_input, R.id.ed_input_total_amount)
    .firstNotNullOf { findViewById<EditText>(it) }.setText(text)

/** What a picker field shows. */
fun View.shown(): String = findViewById<TextView>(R.id.tv_select_start_time).text.toString()

/** Taps a drop-down or company field and chooses [row] of its list. */
fun View.choose(row: Int) {
    findViewById<View>(R.id.tv_select_start_time).performClick()
    shownDialog(R.id.lv_select_list)!!.findViewById<ListView>(R.id.lv_select_list).performItemClick(null, row, 0)
}

private val wheels = listOf(R.id.np_date_year, R.id.np_date_month, R.id.np_date_day, R.id.np_date_hour, R.id.np_date_minute)

/** Taps a date or date-time field; returns what its dialog's wheels show (year, month, day[, hour, minute]). */
fun View.opened(): List<Int> {
    findViewById<View>(R.id.tv_select_start_time).performClick()
    val dialog = shownDialog(R.id.np_date_year)!!
    return wheels.map { dialog.findViewById<NumberPicker>(it) }.filter { it.visibility == View.VISIBLE }.map { it.value }
}

/** Taps a date or date-time field, turns the wheels to [values] and confirms. */
fun View.pick(vararg values: Int) {
    findViewById<View>(R.id.tv_select_start_time).performClick()
    val dialog = shownDialog(R.id.np_date_year)!!
    wheels.zip(values.toList()).forEach { (id, v) -> dialog.findViewById<NumberPicker>(id).value = v }
    dialog.findViewById<View>(R.id.tv_date_confirm).performClick()
}

/** [account]'s page 1 of a list call (`oa/record/getMyApplyList`, `oa/message/getMessageList`). */
fun ServerRule.list(account: String, path: String): JsonArray =
    JsonParser.parseString(post(token(account, "123456"), path, mapOf("page" to "1"))).asJsonObject.getAsJsonArray("data")

/** The form entries (title to value) the server keeps for [account]'s only application. */
fun ServerRule.sentForms(account: String): List<Pair<String, String?>> {
    val id = list(account, "oa/record/getMyApplyList").single().asJsonObject.getAsJsonObject("oaApply")["id"].asString
    val details = JsonParser.parseString(post(token(account, "123456"), "oa/record/getApplyDetails", mapOf("id" to id)))
    return details.asJsonObject.getAsJsonObject("data").getAsJsonArray("oaApplyForms")
        .map { it.asJsonObject.let { f -> f["formTitle"].asString to f["formValue"]?.asString } }
}
