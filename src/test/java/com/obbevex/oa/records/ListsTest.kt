/*
 * Drives the messages tab, the records tab with its four sub-lists, record search, row taps and
 * push broadcasts through Robolectric against the ServerRule backend. Each test seeds applications
 * with submit and act first, then opens MainActivity as "zhangsan", because the lists load when
 * the screen opens. Loads finish asynchronously, so every check on list content goes through
 * waitFor. titles() reads titles straight from the adapter and yields an empty list while a
 * loading or empty view stands in for the list. shownList() is looked up again on every poll,
 * because each sub-tab tap swaps which child fragment is visible.
 */
package com.obbevex.oa.records

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.tap
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.activity.SearchRecordActivity
import com.obbevex.oa.ui.function.adapter.SearchUserAdapter
import com.obbevex.oa.ui.function.fragment.MessageFragment
import com.obbevex.oa.ui.function.fragment.RecordChildFragment
import com.obbevex.oa.utils.SpCacheUtils
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Messages tab, records tab with record search, rows opening details, push. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method; submit, act
     * and token all go through this rule.
     */
    @get:Rule
    val server = ServerRule()

    @Test
    fun messagesListCountsUnhandledRefreshesLoadsNextPageAndFilters() {
        // Eleven plain submissions plus one urgent one give 12 pending items for approver "1".
        // That is more than the first page of 10, so the last two rows need a second page.
        repeat(11) { server.submit("lisi", "请示$it") }
        server.submit("wangwu", "加急请示", urgent = "1")
        val main = openMain()
        // main.messages() stays null until the list replaces the loading view, so this polls until
        // the first page of 10 rows is bound.
        waitFor { main.messages().titles().size == 10 }
        val list = main.messages()!!
        // The last submission, the urgent one, heads the list.
        assertEquals("加急请示", list.titles()[0])
        // The counter reports all 12 unhandled items, not just the 10 rows loaded so far.
        assertEquals("您有12个审批未处理，请尽快处理。", main.findViewById<TextView>(R.id.message_number).text.toString())

        // Scrolling past the end requests page two, which brings the remaining 2 rows.
        // Newest-first order puts the oldest, "请示0", last.
        list.scrollToEnd()
        waitFor { list.titles().size == 12 }
        assertEquals("请示0", list.titles().last())

        server.submit("lisi", "新请示")
        // Returning to the top first lets the drag reach the refresh header instead of scrolling
        // the list.
        list.scrollToPosition(0)
        frame()
        pullToRefresh(main.findViewById(R.id.srf_message_refresh))
        waitFor { list.titles()[0] == "新请示" }
        // A refresh reloads from page one, so the list shrinks from 12 rows back to 10 even though
        // 13 items are now pending.
        assertEquals(10, list.titles().size)
        assertEquals("您有13个审批未处理，请尽快处理。", main.findViewById<TextView>(R.id.message_number).text.toString())

        // Picking the urgent tab in the filter dialog keeps only the single urgent application.
        filter(main.findViewById(R.id.iv_message_filtrate), "紧急")
        waitFor { list.titles() == listOf("加急请示") }
    }

    @Test
    fun recordsTabListsPendingProcessedCopiedAndMineWithBadgeAndFilters() {
        // Seeds one item for each sub-list of "zhangsan": two pending, one already agreed by him
        // (processed), one where he is only on the CC step (copied), and two of his own sent to
        // approver "2" (mine).
        server.submit("lisi", "待批一")
        server.submit("lisi", "待批二", urgent = "1")
        server.act("zhangsan", "agreeApply", server.submit("lisi", "已批"))
        server.submit("wangwu", "抄送件", approvers = "2", cc = "1")
        server.act("lisi", "agreeApply", server.submit("zhangsan", "我的已通过", approvers = "2"))
        server.submit("zhangsan", "我的审批中", approvers = "2")
        val records = openMain().recordTab()
        val badge = records.requireView().findViewById<TextView>(R.id.tv_record_count)
        // The pending sub-list shows by default, newest first. The badge counts only the 2 pending
        // items.
        waitFor { records.shownList().titles() == listOf("待批二", "待批一") }
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())

        filter(records.requireView().findViewById(R.id.tv_record_filtrate), "紧急")
        waitFor { records.shownList().titles() == listOf("待批二") }

        // Each tab tap swaps the visible child fragment. The waitFor after it polls shownList()
        // until the new child's data has arrived.
        tap(records.requireView().findViewById(R.id.tv_record_processed))
        waitFor { records.shownList().titles() == listOf("已批") }
        tap(records.requireView().findViewById(R.id.tv_record_copy))
        waitFor { records.shownList().titles() == listOf("抄送件") }
        tap(records.requireView().findViewById(R.id.tv_record_mine))
        waitFor { records.shownList().titles() == listOf("我的审批中", "我的已通过") }

        // On the mine sub-list the same filter dialog offers a status tab, which narrows the two
        // own applications to the one still in progress.
        filter(records.requireView().findViewById(R.id.tv_record_filtrate), "审批中")
        waitFor { records.shownList().titles() == listOf("我的审批中") }
    }

    @Test
    fun recordSearchFindsPeopleByName() {
        val main = openMain()
        tap(main.recordTab().requireView().findViewById(R.id.tv_record_search))
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and built by hand.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchRecordActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchRecordActivity::class.java, intent).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.rv_search_user)
        search.findViewById<EditText>(R.id.ed_input_approval_user).setText("李")
        // Typing "李" must return exactly one person, read from the adapter data rather than from
        // the views.
        waitFor { (results.adapter as SearchUserAdapter).data.map { it.name } == listOf("李四") }
        // This lets the result row be laid out. findViewHolderForAdapterPosition returns null for
        // rows that are not bound.
        frame()
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select_user).performClick()
        // Selecting a person here keeps the search screen open.
        assertFalse(search.isFinishing)
        search.findViewById<EditText>(R.id.ed_input_approval_user).setText("钱")
        val empty = search.findViewById<TextView>(R.id.tv_empty_content)
        // A query with no match shows the empty view, whose text quotes the query back.
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals("找不到关于“钱”的联系人", empty.text.toString())
    }

    @Test
    fun rowsOpenTheDetailsOfTheirApplication() {
        // One application waits on "zhangsan"; another is his own, sent to approver "2". Their ids
        // are kept to compare with the ids the rows pass on.
        val pending = server.submit("lisi", "请假一天")
        val mine = server.submit("zhangsan", "我的报销", approvers = "2")
        val main = openMain()
        waitFor { main.messages().titles() == listOf("请假一天") }
        val message = openRow(main, main.messages()!!)
        // A message row passes its apply id, the template id "21" that submit always uses,
        // approver "1", details type 1 and the title.
        assertEquals(listOf(pending, "21", "1", 1, "请假一天"),
            listOf(message.oaApplyId, message.oaApproveId, message.approveUserId, message.detailsType, message.msgTitle))

        val records = main.recordTab()
        tap(records.requireView().findViewById(R.id.tv_record_mine))
        waitFor { records.shownList().titles() == listOf("我的报销") }
        val own = openRow(main, records.shownList()!!)
        // An own row passes rank id "0", approver "1" and details type 3, so the details screen is
        // opened in a different mode.
        assertEquals(listOf(mine, "0", "1", 3), listOf(own.oaApplyId, own.approveUserRankId, own.approveUserId, own.detailsType))
    }

    /**
     * Lays the list out, taps row 0, checks that the details screen was requested, and returns the
     * parcel that row put under DETAILS_PARAMS.
     */
    private fun openRow(main: MainActivity, list: RecyclerView): OaApplyParam {
        frame()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LeaveDetailsActivity::class.java.name, intent.component!!.className)
        return intent.getParcelableExtra(LeaveDetailsActivity.DETAILS_PARAMS)!!
    }

    @Test
    fun pushRegistersAliasRefreshesListsAndOpensMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // This runs work posted during app start, where JPushInterface.init saves a registration
        // id and broadcasts it to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle()
        val registrationId = JPushInterface.getRegistrationID(app)
        assertEquals(registrationId, SpCacheUtils.getStringValue("registrationID"))
        // The receiver has stored the id in the app's own cache and set it as the push alias,
        // which JPushInterface keeps under "jpush_stub".
        assertEquals(registrationId, app.getSharedPreferences("jpush_stub", 0).getString("alias", null))

        val main = openMain()
        val records = main.recordTab()
        val fragments = listOf(main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single(), records.childFragmentManager.fragments.filterIsInstance<RecordChildFragment>().first())
        // The test waits until both lists show their empty view, which means the initial loads
        // have finished with nothing to show. Any row that appears later can only come from the
        // push-triggered reload.
        waitFor { fragments.all { it.requireView().findViewById<View>(R.id.tv_status_empty) != null } }
        server.submit("lisi", "推送的申请")
        // A custom-message broadcast makes the app reload both the messages list and the records
        // list.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_MESSAGE, "新消息"))
        waitFor { main.messages().titles() == listOf("推送的申请") && records.shownList().titles() == listOf("推送的申请") }

        // Drains every activity started so far, so the next one read is the one the notification
        // tap caused.
        while (shadowOf(app).nextStartedActivity != null) continue
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, """{"applyId":"5","messageSts":"0"}"""))
        // The broadcast receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // The flags must match exactly, so any extra flag on the started intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.flags)
    }
}
