/*
 * Checks the message tab and the three record lists mostly through the requests they send.
 * recordRequests replaces EasyHttp's handler with one that logs the last path segment and form
 * fields of every answered request into sent. It can also throw once to fail a request, and hands
 * all parsing to the app's RequestHandler. Tests therefore call recordRequests first, then open
 * the screen, act, and poll the log with sentTo or expectSent. Other tests call presenters and
 * MessageAdapter directly or use ServerRule to seed and act on applications.
 */
package com.obbevex.oa.records

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestHandler
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.account.tap
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.MessageChild
import com.obbevex.oa.bean.event.EventMessageRefresh
import com.obbevex.oa.bean.OaApplyItem
import com.obbevex.oa.http.RequestHandler
import com.obbevex.oa.mvp.presenter.FtMessagePresenter
import com.obbevex.oa.mvp.presenter.RecordMinePresenter
import com.obbevex.oa.mvp.presenter.RecordPresenter
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.adapter.MessageAdapter
import com.obbevex.oa.waitFor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.FormBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Type
import java.util.Collections

/** The rules the lists rest on: which details view a row opens, the filter keys, the end of paging. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    @get:Rule
    val server = ServerRule()

    /** Every list request answered so far, as (path, form fields). */
    private val sent = Collections.synchronizedList(mutableListOf<Pair<String, Map<String, String>>>())

    /** Records every list request answered; the first whose fields match [failOnce] fails as a dropped connection. */
    private fun recordRequests(failOnce: (Map<String, String>) -> Boolean = { false }) {
        // The app's own handler still parses every response, so screens get the same results as
        // without the wrapper.
        val appHandler = RequestHandler(RuntimeEnvironment.getApplication())
        // One flag per handler keeps the fake failure to a single request, even if matching
        // requests repeat, such as a retried page 2.
        var failed = false
        EasyConfig.getInstance().setHandler(object : IRequestHandler {
            override fun requestSucceed(lifecycle: LifecycleOwner?, response: Response, type: Type): Any? {
                // Only form bodies have fields, so any other request is logged with an empty map.
                val body = response.request().body() as? FormBody
                val fields = (0 until (body?.size() ?: 0)).associate { body!!.name(it) to body.value(it) }
                // Logging happens before the fake failure, so a failed request still appears in
                // sent; "oa/message/getMessageList" is logged as getMessageList.
                sent += response.request().url().encodedPath().substringAfterLast('/') to fields
                if (!failed && failOnce(fields)) {
                    failed = true
                    throw IOException("网络中断")
                }
                return appHandler.requestSucceed(lifecycle, response, type)
            }

            override fun requestFail(lifecycle: LifecycleOwner?, e: Exception) = appHandler.requestFail(lifecycle, e)
        })
    }

    /**
     * Copying happens under the list's own lock, because network threads append while the test
     * reads.
     */
    private fun sentTo(path: String) = synchronized(sent) { sent.filter { it.first == path }.map { it.second } }

    /**
     * A timeout is rethrown with everything sent to that path, so a failure shows the fields that
     * actually went out.
     */
    private fun expectSent(path: String, fields: Map<String, String>) = try {
        waitFor { fields in sentTo(path) }
    } catch (e: AssertionError) {
        throw AssertionError("$path $fields not sent; sent: ${sentTo(path)}")
    }

    @Test
    fun rowsOpenApproveViewOnlyOrRecallDetails() {
        // A bare lifecycle owner is enough to construct the presenters; it stays in its initial
        // state.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // 1: approve / refuse, 2: view only, 3: own application that can be recalled
        val cases = listOf(
            MessageChild(msgType = "2", msgSts = "0", fromUserId = "2") to 1,
            MessageChild(msgType = "2", msgSts = "1", fromUserId = "1") to 2,
            MessageChild(msgType = "2", msgSts = "-1", fromUserId = "2") to 2,
            MessageChild(msgType = "5", msgSts = "0", fromUserId = "1") to 3,
            MessageChild(msgType = "5", msgSts = "1", fromUserId = "1") to 2,
            MessageChild(msgType = "6", msgSts = "0", fromUserId = "2") to 2,
            MessageChild(msgType = null, msgSts = null, fromUserId = null) to 2)
        val messages = FtMessagePresenter(owner)
        val records = RecordPresenter(owner)
        for ((message, view) in cases) {
            // Both presenters must agree case by case, with 1 as the second argument: a pending
            // type 5 row from fromUserId 1 expects the recall view, while rows with null fields
            // fall back to view-only.
            assertEquals("$message", view, messages.detailsShowView(message, 1))
            assertEquals("$message", view, records.detailsShowView(message, 1))
        }
        val mine = RecordMinePresenter(owner)
        // In the own-application list, statuses 1, -1 and -3 are view-only, while 0 and a missing
        // status open the recall view.
        assertEquals(listOf(2, 2, 2, 3, 3), listOf("1", "-1", "-3", "0", null).map { mine.detailsMine(OaApplyItem(applySts = it)) })
    }

    @Test
    fun eachFilterSendsOneChoicePerGroupUnderItsKey() {
        // Recording starts before openMain so the message list's first request is captured.
        recordRequests()
        val main = openMain()
        waitFor { sentTo("getMessageList").isNotEmpty() }
        filter(main.findViewById(R.id.iv_message_filtrate), "正常", "紧急", "OA审批", "未处理")
        // Urgency, type and status each become one coded field, and page restarts at 1.
        expectSent("getMessageList", mapOf("page" to "1", "applyUrgentLevel" to "1", "msgType" to "2", "msgSts" to "0"))

        val records = main.recordTab()
        val tabs = records.requireView()
        filter(tabs.findViewById(R.id.tv_record_filtrate), "业务审批")
        // A single type choice adds msgType 1, while msgSts 0 is still sent with no status chosen.
        expectSent("getMessageListByCondition", mapOf("msgSts" to "0", "msgType" to "1", "page" to "1"))
        tap(tabs.findViewById(R.id.tv_record_processed))
        filter(tabs.findViewById(R.id.tv_record_filtrate), "拒绝", "OA审批")
        // On the processed tab the chosen refusal option is sent as msgSts -1.
        expectSent("getMessageListByCondition", mapOf("msgSts" to "-1", "msgType" to "2", "page" to "1"))
        tap(tabs.findViewById(R.id.tv_record_mine))
        filter(tabs.findViewById(R.id.tv_record_filtrate), "审批中", "业务审批", "正常")
        // The own-application list sends status under applySts, not msgSts, while type and urgency
        // keep their keys.
        expectSent("getMyApplyList", mapOf("page" to "1", "applyUrgentLevel" to "0", "applySts" to "0", "msgType" to "1"))
    }

    @Test
    fun aFilterStaysOnTheLaterPagesOfEachList() {
        // Seeds 11 normal and 1 urgent request from others, plus 11 normal and 1 urgent own
        // application, so even the normal-only view runs past one page of 10.
        repeat(11) { server.submit("lisi", "请示$it") }
        server.submit("wangwu", "加急请示", urgent = "1")
        repeat(11) { server.submit("zhangsan", "申请$it", approvers = "2") }
        server.submit("zhangsan", "加急申请", approvers = "2", urgent = "1")
        recordRequests()
        val normal = "applyUrgentLevel" to "0"
        // A list counts as filtered once it shows a full page of 10 with no urgent titles.
        val filtered = { list: RecyclerView? -> list.titles().size == 10 && list.titles().none { it!!.startsWith("加急") } }
        val main = openMain()
        waitFor { main.messages().titles().size == 10 }
        filter(main.findViewById(R.id.iv_message_filtrate), "正常")
        waitFor { filtered(main.messages()) }
        main.messages()!!.scrollToEnd()
        // The page-2 request must still carry the urgency filter.
        expectSent("getMessageList", mapOf("page" to "2", normal))
        main.messages()!!.scrollToPosition(0)
        frame()
        pullToRefresh(main.findViewById(R.id.srf_message_refresh))
        // The pull-to-refresh resends page 1 with the filter, giving two such requests in total.
        waitFor { sentTo("getMessageList").count { it == mapOf("page" to "1", normal) } == 2 }

        val records = main.recordTab()
        val tabs = records.requireView()
        waitFor { records.shownList().titles().size == 10 }
        filter(tabs.findViewById(R.id.tv_record_filtrate), "正常")
        waitFor { filtered(records.shownList()) }
        records.shownList()!!.scrollToEnd()
        // Page 2 of a record list keeps the tab's status and type fields next to the filter.
        expectSent("getMessageListByCondition", mapOf("msgSts" to "0", "msgType" to "2", normal, "page" to "2"))

        tap(tabs.findViewById(R.id.tv_record_mine))
        waitFor { records.shownList().titles().size == 10 }
        filter(tabs.findViewById(R.id.tv_record_filtrate), "正常")
        waitFor { filtered(records.shownList()) }
        records.shownList()!!.scrollToEnd()
        // The own-application list sends only page and urgency here.
        expectSent("getMyApplyList", mapOf("page" to "2", normal))
    }

    @Test
    fun retryAfterAFailedNextPageAsksForThatPageAgain() {
        repeat(11) { server.submit("lisi", "请示$it") }
        // With 11 items page 2 exists, and only the first page-2 request fails.
        recordRequests { it["page"] == "2" }
        val main = openMain()
        waitFor { main.messages().titles().size == 10 }
        main.messages()!!.scrollToEnd()
        // The failure replaces the list with a status view holding a retry button.
        waitFor { main.findViewById<View?>(R.id.tv_status_retry) != null }
        tap(main.findViewById(R.id.tv_status_retry))
        waitFor { main.messages() != null }
        // All 11 titles must return newest first, with no item missing or doubled.
        assertEquals((10 downTo 0).map { "请示$it" }, main.messages().titles())
    }

    @Test
    fun recordListsRecreatedByTheSystemKeepTheirConditions() {
        recordRequests()
        // logIn supplies the intent that the main activity is built from.
        val controller = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup()
        controller.get().recordTab()
        waitFor { sentTo("getMessageListByCondition").isNotEmpty() }
        frame()
        // Clearing the log restricts the check to requests sent after recreation.
        sent.clear()
        controller.recreate()
        waitFor { sentTo("getMessageListByCondition").size >= 2 }
        // At least two record-list requests follow recreation, and each must still carry msgType.
        assertEquals(emptyList<Map<String, String>>(), sentTo("getMessageListByCondition").filter { "msgType" !in it })
    }

    @Test
    fun anEmptyLaterPageEndsPagingUntilRefresh() {
        // Exactly 10 applications fill page 1, so page 2 comes back empty.
        repeat(10) { server.submit("zhangsan", "申请$it", approvers = "2") }
        recordRequests()
        val records = openMain().recordTab()
        tap(records.requireView().findViewById(R.id.tv_record_mine))
        waitFor { records.shownList().titles().size == 10 }
        records.shownList()!!.scrollToEnd()
        waitFor { sentTo("getMyApplyList").last()["page"] == "2" }
        val refresh = records.requireView().findViewById<SmartRefreshLayout>(R.id.srf_record_mine_refresh)
        // Child 2 of the refresh layout is read as its footer text, which switches to the
        // no-more-data message.
        waitFor { (refresh.getChildAt(2) as TextView).text == "没有更多数据了" }
        assertEquals(10, records.shownList().titles().size)

        records.shownList()!!.scrollToEnd()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // After paging has ended, another scroll to the end must not add a request: after a wait
        // and an idle the log still holds two.
        assertEquals(2, sentTo("getMyApplyList").size)

        records.shownList()!!.scrollToPosition(0)
        frame()
        pullToRefresh(refresh)
        waitFor { sentTo("getMyApplyList").size == 3 }
        // The refresh asks for page 1 again and brings back the pull-to-load footer, so paging
        // resumes.
        assertEquals("1", sentTo("getMyApplyList").last()["page"])
        waitFor { (refresh.getChildAt(2) as TextView).text == "上拉加载更多" }
    }

    @Test
    fun aRecycledMessageRowShowsAStatusOnlyForOaApprovals() {
        // Both rows are pending; only the type 2 row is expected to show a status.
        val rows = listOf("2", "6").map { ListItem(message = MessageChild(msgType = it, msgSts = "0")) }
        val adapter = MessageAdapter(R.layout.item_message, rows.toMutableList())
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // One holder is bound twice, as a recycled row would be, so the second bind must clear the
        // status text left by the first.
        val holder = adapter.onCreateViewHolder(list, 0)
        val status = holder.getView<TextView>(R.id.tv_message_status)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("未处理", status.text.toString())
        adapter.onBindViewHolder(holder, 1)
        assertEquals("", status.text.toString())
    }

    @Test
    fun pendingBadgeHidesOnceTheLastPendingApprovalIsHandled() {
        // One pending application from another account, which is approved on the server further
        // down.
        val id = server.submit("lisi", "待批")
        val records = openMain().recordTab()
        val badge = records.requireView().findViewById<TextView>(R.id.tv_record_count)
        waitFor { badge.visibility == View.VISIBLE }
        filter(records.requireView().findViewById(R.id.tv_record_filtrate), "业务审批")
        waitFor { records.shownList() == null }
        assertEquals(View.VISIBLE, badge.visibility)
        // The filter empties the shown list, yet the badge still counts the one pending item.
        assertEquals("1", badge.text.toString())
        server.act("zhangsan", "agreeApply", id)
        // Once the server has handled the approval, the refresh event is posted directly, and the
        // badge must hide with nothing left pending.
        EventBus.getDefault().post(EventMessageRefresh(true))
        waitFor { badge.visibility == View.GONE }
    }
}
