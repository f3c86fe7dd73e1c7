/*
 * Opens LeaveActivity for the seed templates 20 and 11 and checks how users get into each step of
 * ApprovalProcessAdapter: through the tree picker, the fixed list, name search, or UserAdd events
 * posted on EventBus the way the pickers post them. Each step has two lists. usersModelList holds
 * the cells on screen: a leading "" for the "+" cell, a window of users, and a trailing "查看全部"
 * look-all cell when users overflow. allUserList holds every user actually chosen. open must run
 * before any helper that reads form. Two tests call presenters and Parcel directly, without any
 * screen.
 */
package com.obbevex.oa.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyConfig
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.OaApproveUsersListItem
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.mvp.presenter.ApprovalPresenter
import com.obbevex.oa.mvp.presenter.LeavePresenter
import com.obbevex.oa.ui.function.activity.AddApprovalActivity
import com.obbevex.oa.ui.function.activity.DesignatedUserActivity
import com.obbevex.oa.ui.function.activity.LeaveActivity
import com.obbevex.oa.ui.function.activity.LookAllUserActivity
import com.obbevex.oa.ui.function.activity.SearchUserActivity
import com.obbevex.oa.ui.function.adapter.ApprovalProcessAdapter
import com.obbevex.oa.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Choosing approvers / CC users for a step of the form, seed approvals 报销 (20) and 加班 (11). */
@RunWith(RobolectricTestRunner::class)
class ApproverPickTest {
    @get:Rule val server = ServerRule()
    /**
     * Set only by open; steps, shown, chosen, cell and tapAdd all read it.
     */
    private lateinit var form: LeaveActivity

    @Before
    fun logIn() {
        // Before each test the "appToken" header is added, so the activities' requests run as
        // "zhangsan" without going through the login screen.
        EasyConfig.getInstance().addHeader("appToken", server.token("zhangsan", "123456"))
    }

    private fun open(id: Int, title: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), LeaveActivity::class.java)
            .putExtra(LeaveActivity.APPROVE_ID, id).putExtra(LeaveActivity.LEAVE_TITLE, title)
        form = Robolectric.buildActivity(LeaveActivity::class.java, intent).setup().get()
        // The steps arrive from the server asynchronously; helpers that index them would fail on
        // an empty list.
        waitFor { steps().isNotEmpty() }
    }

    private fun steps() = (form.findViewById<RecyclerView>(R.id.rv_approval_process).adapter as ApprovalProcessAdapter).data
    /**
     * The on-screen cell labels, including the "" of the "+" cell and the look-all label.
     */
    private fun shown(step: Int) = steps()[step].usersModelList!!.map { it.name }
    private fun chosen(step: Int) = steps()[step].allUserList.map { it.name }

    /**
     * Idles 100 ms so the list binds its rows; the !! fails at once if row i is still unbound.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Each step row holds its own inner list of cells, so a cell is row i of rv_test inside step
     * row [step].
     */
    private fun cell(step: Int, i: Int) = row(row(form.findViewById(R.id.rv_approval_process), step).findViewById(R.id.rv_test), i)

    /** Taps the step's "+" cell; returns the picker the form started (null: none). */
    private fun tapAdd(step: Int): Intent? {
        // Cell 0 of every step is the "+" cell.
        cell(step, 0).findViewById<View>(R.id.iv_approval_head).performClick()
        // The result is null when the form started nothing, as when a one-approver step already
        // has its approver.
        return shadowOf(form).nextStartedActivity
    }

    private fun <A : Activity> start(type: Class<A>, intent: Intent?): A {
        // Asserts that the intent targets type before building it, so a wrong screen fails here
        // instead of later.
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A pick as the pickers hand it to the form. */
    private fun pick(id: Int, name: String) =
        EventBus.getDefault().post(UserAdd(DepUserVos().also { it.id = id.toString(); it.name = name }))

    @Test
    fun treePickDrillsDownGoesBackAndLandsInTheStep() {
        open(20, "报销")
        // Step 1 of template 20 uses the department tree picker.
        val tree = start(AddApprovalActivity::class.java, tapAdd(1))
        val level = tree.findViewById<RecyclerView>(R.id.rv_level)
        val crumbs = tree.findViewById<RecyclerView>(R.id.head_recyclerView)
        waitFor { (level.adapter?.itemCount ?: 0) > 0 }
        // The head radio button stays hidden in this picker.
        assertEquals(View.GONE, tree.findViewById<View>(R.id.head_radio_button).visibility)
        row(level, 0).performClick()                                   // 总经办: 3 departments + 张三
        row(level, 0).performClick()                                   // 人事部: 李四, 王五
        // Two levels down, the list shows 2 people and the crumb bar shows 3 entries: the root
        // plus the two departments opened.
        assertEquals(2, level.adapter!!.itemCount)
        assertEquals(3, crumbs.adapter!!.itemCount)
        // Tapping crumb 0 returns to the root, which has 1 entry; the crumb bar hides again at the
        // root.
        row(crumbs, 0).performClick()                                  // 所有
        assertEquals(1, level.adapter!!.itemCount)
        assertEquals(View.GONE, crumbs.visibility)
        row(level, 0).performClick()
        row(level, 0).performClick()
        // Selecting the second person finishes the picker. The pick is added to the step's chosen
        // users and appears as its last cell.
        row(level, 1).findViewById<View>(R.id.iv_select_user).performClick()
        assertTrue(tree.isFinishing)
        assertEquals(listOf("王五"), chosen(1))
        assertEquals("王五", shown(1).last())
    }

    @Test
    fun fixedListShowsTheStepsUsersAndPickLandsInTheStep() {
        open(11, "加班")
        // Step 0 of template 11 opens a fixed list that shows only that step's preset users, in
        // their given order.
        val list = start(DesignatedUserActivity::class.java, tapAdd(0))
        val rv = list.findViewById<RecyclerView>(R.id.rv_level)
        val names = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.tv_search_user_name).text.toString() }
        assertEquals(listOf("李四", "赵六", "吴九"), names)
        row(rv, 1).findViewById<View>(R.id.iv_select_user).performClick()
        assertTrue(list.isFinishing)
        // Picking row 1 puts exactly that user into the step.
        assertEquals(listOf("赵六"), chosen(0))
    }

    @Test
    fun searchFindsByAnyPartOfTheNameTellsWhenNoneAndPickLandsInTheStep() {
        open(20, "报销")
        val tree = start(AddApprovalActivity::class.java, tapAdd(1))
        tree.findViewById<View>(R.id.ll_open_search).performClick()
        val search = start(SearchUserActivity::class.java, shadowOf(tree).nextStartedActivity)
        val input = search.findViewById<EditText>(R.id.ed_input_approval_user)
        val rv = search.findViewById<RecyclerView>(R.id.rv_search_user)
        val empty = search.findViewById<TextView>(R.id.tv_empty_content)
        // With no match the empty view quotes the query back.
        input.setText("无此人")
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals("找不到关于“无此人”的联系人", empty.text.toString())
        // "五" matches the last character of a name, so matching is not limited to the start of the
        // name.
        input.setText("五")
        waitFor { rv.visibility == View.VISIBLE && rv.adapter!!.itemCount == 1 }
        val name = row(rv, 0).findViewById<TextView>(R.id.tv_search_user_name).text as Spanned
        assertEquals("王五", name.toString())
        // Exactly one colour span marks the matched part of the name.
        assertEquals(1, name.getSpans(0, name.length, ForegroundColorSpan::class.java).size)
        row(rv, 0).findViewById<View>(R.id.iv_select_user).performClick()
        assertTrue(search.isFinishing)
        // Picking from search also closes the tree picker that opened it, so the user lands back
        // on the form.
        assertTrue(tree.isFinishing)
        assertEquals(listOf("王五"), chosen(1))
    }

    @Test
    fun lookAllListsEveryUserOfTheStepWithTheCountLabel() {
        open(20, "报销")
        // Step 2 of template 20 has 4 preset CC users. Only 2 fit between the "+" cell and the
        // look-all cell.
        assertEquals(listOf("", "郑十", "王五", "查看全部"), shown(2))
        cell(2, 3).findViewById<View>(R.id.ll_tests).performClick()
        val all = start(LookAllUserActivity::class.java, shadowOf(form).nextStartedActivity)
        // The look-all screen's label counts all 4 users, and its list shows all 4.
        assertEquals("已抄送4人", all.findViewById<TextView>(R.id.tv_user_number).text.toString())
        assertEquals(4, all.findViewById<RecyclerView>(R.id.rv_add_user).adapter!!.itemCount)
    }

    @Test
    fun copyStepsKeepTheirPresetUsersForTheSubmitInBothFormScreens() {
        // Builds a copy step (oaApproveType "2") whose users may be chosen by hand
        // (copyUserSelfChoice "1"), with preset user ids.
        fun copy(vararg ids: Int) = OaApproveUsersListItem().apply {
            oaApproveType = "2"
            copyUserSelfChoice = "1"
            usersModelList = ids.mapTo(ArrayList()) { i -> UsersModelListItem().apply { id = i } }
        }
        // This owner throws if its lifecycle is ever read, so the test shows that changeUserData
        // never touches it.
        val owner = LifecycleOwner { throw UnsupportedOperationException() }
        assertEquals(listOf(listOf(3)), LeavePresenter(owner).changeUserData(listOf(copy(3))).map { s -> s.allUserList.map { it.id } })
        // Both presenters keep each copy step's preset ids in allUserList unchanged, for example
        // 1, 2, 3, 8 stays 1, 2, 3, 8.
        assertEquals(listOf(listOf(1, 2, 3, 8), listOf(3)),
            ApprovalPresenter(owner).changeUserData(listOf(copy(1, 2, 3, 8), copy(3))).map { s -> s.allUserList.map { it.id } })
    }

    @Test
    fun aStepUserRebuiltFromAParcelKeepsTheUsersToChooseFrom() {
        val item = UsersModelListItem().apply { selfChoiceUsers = arrayListOf(DepUserVos().apply { id = "2"; name = "李四" }) }
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0)
        assertEquals(listOf("李四"), UsersModelListItem.createFromParcel(parcel).selfChoiceUsers!!.map { it.name })
        parcel.recycle()
    }

    @Test
    fun deleteMarkRemovesTheChosenUser() {
        open(20, "报销")
        // The picker intent is ignored; the pick is posted straight to EventBus instead.
        tapAdd(1)
        pick(3, "王五")
        cell(1, 1).findViewById<View>(R.id.iv_delete_user).performClick()
        // Deleting the only chosen user leaves just the "+" cell and an empty allUserList.
        assertEquals(listOf(""), shown(1))
        assertEquals(emptyList<String>(), chosen(1))
    }

    @Test
    fun oneApproverStepRefusesASecond() {
        open(11, "加班")
        tapAdd(0)
        pick(2, "李四")
        // Once the one-approver step has its approver, a second tap starts no picker and shows a
        // toast instead.
        assertNull(tapAdd(0))
        assertEquals("只能选择一位审批人", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSameUserIsNotAddedTwice() {
        open(20, "报销")
        tapAdd(1)
        pick(3, "王五")
        tapAdd(1)
        // A second pick with the same id 3 is ignored, so the step keeps one entry.
        pick(3, "王五")
        assertEquals(listOf("王五"), chosen(1))
        assertEquals(listOf("", "王五"), shown(1))
    }

    @Test
    fun stepKeepsAFourCellWindowWithLookAll() {
        open(20, "报销")
        tapAdd(1)
        listOf(1 to "张三", 2 to "李四", 3 to "王五", 4 to "赵六").forEach { pick(it.first, it.second) }
        // With 4 chosen users the window shows only the last 2, between the "+" and look-all
        // cells, while allUserList keeps all 4.
        assertEquals(listOf("", "王五", "赵六", "查看全部"), shown(1))
        cell(1, 1).findViewById<View>(R.id.iv_delete_user).performClick()     // 王五
        assertEquals(listOf("张三", "李四", "赵六"), chosen(1))
        // With 3 users left, all of them fit, so the look-all cell disappears.
        assertEquals(listOf("", "张三", "李四", "赵六"), shown(1))
        pick(5, "孙七")
        // A fifth pick brings the count back to 4, and the window again shows the last 2 users.
        assertEquals(listOf("", "赵六", "孙七", "查看全部"), shown(1))
        assertEquals(4, chosen(1).size)
    }
}
