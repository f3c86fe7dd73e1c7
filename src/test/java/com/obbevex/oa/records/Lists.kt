package com.obbevex.oa.records

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.JsonParser
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.account.tap
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.adapter.ChoiceAdapter
import com.obbevex.oa.ui.function.adapter.MessageAdapter
import com.obbevex.oa.ui.function.adapter.RecordAdapter
import com.obbevex.oa.ui.function.fragment.RecordFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Another seed user submits a 通用审批 application with these approvers (and CC users); returns its id. */
fun ServerRule.submit(account: String, title: String, approvers: String = "1", cc: String = "", urgent: String = "0"): String {
    val steps = listOf("1" to approvers, "2" to cc).filter { it.second.isNotEmpty() }
        .joinToString(",") { """{"oaApproveUserType":"${it.first}","oaApproveUserIds":"${it.second}"}""" }
    val form = """{"oaApply":{"oaApproveId":"21","applyBelongCompanyId":"1","applyUrgentLevel":"$urgent","applyTitle":"$title"},""" +
        """"oaApplyForms":[{"formTitle":"标题","formValue":"$title"}],"oaApplyApproveUsers":[$steps]}"""
    val answer = post(token(account, "123456"), "oa/work/submitApply", mapOf("oaRecordForm" to form))
    return JsonParser.parseString(answer).asJsonObject.get("data").asString
}

/** A seed user approves (agreeApply) or refuses (refuseApply) an application. */
fun ServerRule.act(account: String, path: String, applyId: String) =
    post(token(account, "123456"), "oa/record/$path", mapOf("oaApplyId" to applyId))

fun openMain(account: String = "zhangsan"): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, logIn(account)).setup().get()

/** Lets the screen draw a frame (lays out changed lists). */
fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

fun MainActivity.recordTab(): RecordFragment {
    findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(1)
    return supportFragmentManager.fragments.filterIsInstance<RecordFragment>().single()
}

/** The list of the records tab's child that is showing; null while a loading or empty view stands in its place. */
fun RecordFragment.shownList(): RecyclerView? {
    val view = childFragmentManager.fragments.single { it is BaseMvpFragment<*, *> && !it.isHidden }.requireView()
    return view.findViewById(R.id.rv_record) ?: view.findViewById(R.id.rv_record_mine)
}

/** The messages list; null while a loading or empty view stands in its place. */
fun MainActivity.messages(): RecyclerView? = findViewById(R.id.rv_message)

fun RecyclerView?.titles(): List<String?> = when (val a = this?.adapter) {
    is MessageAdapter -> a.data.map { it.message?.msgTitle }
    is RecordAdapter -> a.data.map { it.oaApply?.applyTitle }
    else -> emptyList()
}

/** Scrolls a list to its end, which asks its SmartRefreshLayout for the next page. */
fun RecyclerView.scrollToEnd() {
    frame()
    scrollBy(0, 100000)
}

/** Drags the refresh layout down far enough to refresh. */
fun pullToRefresh(layout: View) {
    val t = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)
        .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0)) }
}

/** Opens a filter dialog with [open], taps the named tabs in order and confirms. */
fun filter(open: View, vararg tabs: String) {
    tap(open)
    frame()
    val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.rv_bottom_menu) != null }
    val grid = dialog.findViewById<RecyclerView>(R.id.rv_bottom_menu)
    for (name in tabs) {
        val position = (grid.adapter as ChoiceAdapter).mData.indexOfFirst { it.group == 0 && it.name == name }
        grid.scrollToPosition(position)
        frame()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
    dialog.findViewById<View>(R.id.tv_bottom_menu_confirm).performClick()
}
