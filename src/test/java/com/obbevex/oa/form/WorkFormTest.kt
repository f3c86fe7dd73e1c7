/*
 * Covers the path from the work tab to a stored application. The first test switches the main
 * activity to the work tab and reads group and type names from WorkParentAdapter. It then taps a
 * type, checks the LeaveActivity intent that was started, and after a tab round trip expects a
 * recently-used group in front. The second test opens the leave form directly and checks the field
 * view classes and approver steps built from its template. It then fills and submits the form and
 * queries the server as the applicant and as the users of the first two approval steps.
 */
package com.obbevex.oa.form

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.hjq.bar.TitleBar
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.custom.view.group.DefaultSelectView
import com.obbevex.oa.custom.view.group.MultiInputView
import com.obbevex.oa.custom.view.group.MultiSelectDateView
import com.obbevex.oa.custom.view.group.SelectTimeView
import com.obbevex.oa.records.frame
import com.obbevex.oa.records.openMain
import com.obbevex.oa.ui.function.activity.LeaveActivity
import com.obbevex.oa.ui.function.adapter.ApprovalProcessAdapter
import com.obbevex.oa.ui.function.adapter.WorkParentAdapter
import com.obbevex.oa.ui.function.fragment.WorkFragment
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The work tab's approval types, and filling in and submitting an application. */
@RunWith(RobolectricTestRunner::class)
class WorkFormTest {
    @get:Rule val server = ServerRule()

    @Test
    fun workTabListsTheServersGroupsAndRecentlyUsedAfterATypeWasOpened() {
        val main = openMain()
        val tabs = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        tabs.selectTab(2)
        val work = main.supportFragmentManager.fragments.filterIsInstance<WorkFragment>().single()
        // Both lookups are lambdas, so every waitFor re-reads the current view and adapter. The
        // list or adapter can be absent until data arrives, hence the nullable types.
        val list = { work.requireView().findViewById<RecyclerView?>(R.id.rv_work) }
        // Each group maps to (group name, type names); a missing adapter gives an empty list, so
        // the size checks simply keep waiting.
        val groups = { (list()?.adapter as WorkParentAdapter?)?.data.orEmpty().map { g -> g.oaApproveGroupName to g.oaApproveList!!.map { it.oaApproveName } } }
        // Two groups come from the server; the recently-used group is absent until a type has been
        // opened.
        waitFor { groups().size == 2 }
        assertEquals(listOf("人事" to listOf("请假", "加班", "外出"), "财务" to listOf("报销", "通用审批")), groups())
        frame()
        // Group position 1 holds the finance types, and its child position 0 is the reimbursement
        // type whose id 20 and title the intent is expected to carry.
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rv_child_work)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric only records the started activity, so the test reads the intent back instead
        // of running that screen.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(LeaveActivity::class.java.name, opened.component!!.className)
        assertEquals(20, opened.getIntExtra(LeaveActivity.APPROVE_ID, 0))
        assertEquals("报销", opened.getStringExtra(LeaveActivity.LEAVE_TITLE))
        // Leaving the tab and coming back reloads it, and the new group at position 0 holds just
        // the type opened above.
        tabs.selectTab(0)
        tabs.selectTab(2)
        waitFor { groups().size == 3 }
        assertEquals("最近使用" to listOf("报销"), groups()[0])
    }

    @Test
    fun openingATypeLoadsItsFormAndAFilledFormReachesTheApplicantAndTheFirstApprover() {
        logIn("zhouba")
        val form = openForm(10, "请假")
        assertEquals("请假", form.findViewById<TitleBar>(R.id.tb_leave_title).title.toString())
        // Field order: company drop-down, leave-type choice, a date range with a day count, then a
        // multi-line reason.
        assertEquals(listOf(DefaultSelectView::class, SelectTimeView::class, MultiSelectDateView::class, MultiInputView::class),
            (0 until 4).map { form.field(it)::class })
        val steps = (form.findViewById<RecyclerView>(R.id.rv_approval_process).adapter as ApprovalProcessAdapter).data
        // Each approval step lists its candidate users; here there are three steps with one user
        // each.
        assertEquals(listOf(listOf("孙七"), listOf("李四"), listOf("王五")), steps.map { s -> s.allUserList.map { it.name } })

        form.field(0).choose(1)
        form.field(1).choose(2)
        val days = form.field(2) as MultiSelectDateView
        days.selectStartTime.pick(2024, 3, 5)
        days.selectEndTime.pick(2024, 3, 6)
        days.inputDuration.type("2")
        form.field(3).type("发烧")
        // Plain date pickers show month and day without zero padding.
        assertEquals(listOf("示例贸易有限公司", "病假", "2024-3-5", "2024-3-6"),
            listOf(form.field(0), form.field(1), days.selectStartTime, days.selectEndTime).map { it.shown() })
        form.submit()
        waitFor { form.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        val mine = server.list("zhouba", "oa/record/getMyApplyList").single().asJsonObject.getAsJsonObject("oaApply")
        // The stored title combines the applicant with the type name, and urgency is 0 since
        // nothing was chosen for it.
        assertEquals(listOf("周八的请假", "2", "0"), listOf("applyTitle", "applyBelongCompanyId", "applyUrgentLevel").map { mine[it].asString })
        assertEquals(listOf("请假类型" to "病假", "开始日期" to "2024-3-5", "结束日期" to "2024-3-6", "日期(天)" to "2", "请假事由" to "发烧"),
            server.sentForms("zhouba"))
        // The first step's user gets one message of type 2, while the second step's user still has
        // an empty message list at this point.
        val message = server.list("sunqi", "oa/message/getMessageList").single().asJsonObject.getAsJsonObject("message")
        assertEquals(listOf("周八的请假", "2"), listOf(message["msgTitle"].asString, message["msgType"].asString))
        assertEquals(0, server.list("lisi", "oa/message/getMessageList").size())
    }
}
