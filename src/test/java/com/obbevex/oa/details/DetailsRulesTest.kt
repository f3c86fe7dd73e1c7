/*
 * Checks the details screen's rules one at a time. It tests the presenter's conversion of a
 * details object into list rows, the bottom-bar choice by type, where a temporary approver lands
 * in the flow, how mentions are cut from comment text, and how a reused flow-row view holder is
 * rebound. The presenter tests call LeaveDetailsPresenter directly with no activity. The flow and
 * comment tests submit an application to the test server first, then drive the activities with
 * EventBus posts and taps and read the result back from the screen or the server.
 */
package com.obbevex.oa.details

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.tap
import com.obbevex.oa.account.waitForToast
import com.obbevex.oa.bean.CommentListData
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.DetailsConversionDto
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.bean.LeaveDetailsDto
import com.obbevex.oa.bean.OaApplyApproveRecord
import com.obbevex.oa.bean.OaApplyApproveUsers
import com.obbevex.oa.bean.OaApplyForms
import com.obbevex.oa.bean.UsersModelList
import com.obbevex.oa.bean.event.UserAddComment
import com.obbevex.oa.bean.event.UserAddDetails
import com.obbevex.oa.mvp.presenter.LeaveDetailsPresenter
import com.obbevex.oa.records.frame
import com.obbevex.oa.ui.function.activity.AddCommentActivity
import com.obbevex.oa.ui.function.adapter.DetailsUserAdapter
import com.obbevex.oa.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules the details screen rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DetailsRulesTest {
    /**
     * The rule provides the test server that submitApplication, details, token and post talk to.
     */
    @get:Rule val server = ServerRule()

    /**
     * The LifecycleOwner throws if its lifecycle is requested, so the presenter tests pass only
     * while conversionData and showOrHideView never ask for it.
     */
    private val presenter = LeaveDetailsPresenter(LifecycleOwner { throw UnsupportedOperationException() })

    @Test
    fun conversionDataGivesHeaderFormFlowAndCommentRows() {
        // One form field, one image, two flow steps and one comment are enough to produce every
        // row type and show that images become an extra form entry.
        val dto = LeaveDetailsDto().apply {
            oaApplyForms = listOf(OaApplyForms(formTitle = "事由", formValue = "看病"))
            images = listOf(ImageOrFileList())
            oaApplyApproveUsers = listOf(OaApplyApproveUsers(), OaApplyApproveUsers())
            commentList = listOf(CommentListData())
        }
        val rows = presenter.conversionData(dto, 1)
        // The rows run header, form, flow, comments. The form and flow rows both use the
        // SINGLE_CONTENT type and differ only in their data.
        assertEquals(listOf(DetailsConversionDto.SINGLE_HEAD, DetailsConversionDto.SINGLE_CONTENT, DetailsConversionDto.SINGLE_CONTENT, DetailsConversionDto.SINGLE_FOOTER), rows.map { it.itemType })
        // A non-empty images list adds a 图片 entry after the form fields.
        assertEquals(listOf("事由", "图片"), rows[1].infoList!!.map { it.formTitle })
        // With type 1 the flow row offers adding an approver, and the header row does not.
        assertEquals(listOf(false, true), listOf(rows[0].isShowAdd, rows[2].isShowAdd))
        // The header and flow rows must hold separate lists. Adding to the flow's list grows it to
        // 3 while the header's list stays at 2.
        assertNotSame(rows[0].oaApplyApproveUsers, rows[2].oaApplyApproveUsers)
        rows[2].oaApplyApproveUsers!!.add(OaApplyApproveUsers())
        assertEquals(listOf(2, 3), listOf(rows[0].oaApplyApproveUsers!!.size, rows[2].oaApplyApproveUsers!!.size))
        assertEquals(1, rows[3].commentList!!.size)

        // With images null no 图片 entry is added, and with type 3 the flow row loses the add
        // option.
        dto.images = null
        val plain = presenter.conversionData(dto, 3)
        assertEquals(listOf("事由"), plain[1].infoList!!.map { it.formTitle })
        assertEquals(false, plain[2].isShowAdd)
    }

    @Test
    fun bottomBarFollowsDetailsType() {
        // The three layouts stand for the three bottom bars, in the order showOrHideView takes
        // them.
        val bars = List(3) { LinearLayout(RuntimeEnvironment.getApplication()) }
        val shown = (0..3).map { type ->
            presenter.showOrHideView(bars[0], bars[1], bars[2], type)
            // Records the index of the first visible bar, or -1 if none is visible.
            bars.indexOfFirst { it.visibility == View.VISIBLE }
        }
        // Types 0 and 2 both show the second bar, type 1 the first and type 3 the third.
        assertEquals(listOf(1, 0, 1, 2), shown)
    }

    @Test
    fun temporaryApproverGoesRightAfterTheCurrentStepAndCanBeRemoved() {
        // There are two approver steps, for user ids 2 and 7, and a CC to id 1. Once lisi agrees,
        // the current step is the second approver, the account that opens the screen.
        val id = server.submitApplication("wangwu", "两级审批", steps("1" to "2", "1" to "7", "2" to "1"))
        server.post(server.token("lisi", "123456"), "oa/record/agreeApply", mapOf("oaApplyId" to id))
        val details = openDetails("wujiu", id, 1)
        // Posting the picked user changes only the screen's local flow. The server gets the new
        // step only when the confirm button in ll_add_approve is tapped.
        EventBus.getDefault().post(UserAddDetails(DepUserVos().apply { this.id = "6"; name = "周八"; position = "0" }))
        val flow = details.rows()[2].oaApplyApproveUsers!!
        // The temporary step lands right after the current approver and before the CC step. The
        // types read initiator 0, approvers 1, temporary 3, CC 2.
        assertEquals(listOf("王五", "李四", "吴九", "周八", "张三"), flow.map { it.usersModelList!![0].name })
        assertEquals(listOf("0", "1", "1", "3", "2"), flow.map { it.oaApproveUserType })

        // Lays out the grown flow row, so that the holder at its inner position 3, the new step,
        // exists before its delete label is tapped.
        frame()
        tap(details.row(2).findViewById<RecyclerView>(R.id.rv_leave_info)
            .findViewHolderForAdapterPosition(3)!!.itemView.findViewById(R.id.tv_user_other))
        // Deleting the unconfirmed step restores the original flow, turns adding back on and hides
        // the confirm bar.
        assertEquals(listOf("王五", "李四", "吴九", "张三"), details.rows()[2].oaApplyApproveUsers!!.map { it.usersModelList!![0].name })
        assertEquals(true, details.rows()[2].isShowAdd)
        assertEquals(View.GONE, details.findViewById<View>(R.id.ll_add_approve).visibility)

        // Picking id 7, the viewing approver, as a temporary approver is refused with a toast when
        // confirmed, and the confirm bar then hides again.
        EventBus.getDefault().post(UserAddDetails(DepUserVos().apply { this.id = "7"; name = "吴九"; position = "0" }))
        tap(details.findViewById<LinearLayout>(R.id.ll_add_approve).findViewById(R.id.tv_add_approve))
        waitForToast("不能添加自己为临时审批人")
        waitFor { details.findViewById<View>(R.id.ll_add_approve).visibility == View.GONE }
    }

    @Test
    fun commentTextLosesTheMentionedNamesAndSendsTheirIds() {
        val id = server.submitApplication("wangwu", "评论规则")
        // openDetails is used here only to log lisi in. The returned screen is not used.
        openDetails("lisi", id, 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddCommentActivity::class.java)
            .putExtra(AddCommentActivity.OAAPPROVE_ID, "21").putExtra(AddCommentActivity.OAAPPLY_ID, id)
        val comment = Robolectric.buildActivity(AddCommentActivity::class.java, intent).setup().get()
        val input = comment.findViewById<EditText>(R.id.edit_comment_content)
        // Each picked user is inserted as @name, and later typing continues after it.
        EventBus.getDefault().post(UserAddComment(DepUserVos().apply { this.id = "1"; name = "张三" }))
        input.append("和")
        EventBus.getDefault().post(UserAddComment(DepUserVos().apply { this.id = "4"; name = "赵六" }))
        input.append("看一下")
        assertEquals("@张三和@赵六看一下", input.text.toString())
        tap(comment.findViewById(R.id.tv_commit_comment))
        waitFor { comment.isFinishing }
        val stored = server.details(id).getAsJsonArray("commentList")[0].asJsonObject
        // The server stores the text with the @name mentions cut out, the ids joined by commas in
        // pick order, and the names each prefixed with @. So @张三和@赵六看一下 becomes 和看一下, 1,4 and
        // @张三@赵六.
        assertEquals(listOf("和看一下", "1,4", "@张三@赵六"), listOf("commentText", "toUserId", "toUserName").map { stored.get(it).asString })

        val plain = Robolectric.buildActivity(AddCommentActivity::class.java, intent).setup().get()
        // The text has an @ but no user was picked. Only the @ is removed, and the word and its
        // space stay, so 请@各位 看一下 is stored as 请各位 看一下.
        plain.findViewById<EditText>(R.id.edit_comment_content).setText("请@各位 看一下")
        tap(plain.findViewById(R.id.tv_commit_comment))
        waitFor { plain.isFinishing }
        // Index 1 is the second comment, stored after the mentioned one above.
        assertEquals("请各位 看一下", server.details(id).getAsJsonArray("commentList")[1].asJsonObject.get("commentText").asString)
    }

    @Test
    fun aRecycledFlowRowShowsOnlyItsOwnStep() {
        // Builds a flow step with pattern 1 and one user per name, each user having an empty
        // approval record.
        fun step(type: String, vararg names: String) = OaApplyApproveUsers().apply {
            oaApproveUserType = type
            multipleApprovePattern = "1"
            usersModelList = names.map { UsersModelList(name = it, headImg = "", oaApplyApproveRecord = OaApplyApproveRecord()) }
        }
        // The rows are a two-user approver step, a deletable temporary step, an initiator step and
        // a CC step with no users.
        val rows = mutableListOf(step("1", "李四", "吴九"), step("3", "周八").apply { isDelete = true }, step("0", "王五"), step("2"))
        val adapter = DetailsUserAdapter(R.layout.item_details_users_view, rows)
        val deleted = mutableListOf<Int>()
        // Collects the positions reported by the delete callback, so the test can check that the
        // initiator row reports none.
        adapter.setDetailsUserListener(object : DetailsUserAdapter.AdapterListener {
            override fun childDelete(position: Int) { deleted += position }
        })
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // One holder is created and bound to every position in turn, as happens when a
        // RecyclerView recycles a view. Anything one bind sets must therefore be reset by the
        // next.
        val holder = adapter.onCreateViewHolder(list, 0)
        val grid = holder.getView<View>(R.id.user_list_view)
        val other = holder.getView<TextView>(R.id.tv_user_other)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, grid.visibility)
        adapter.onBindViewHolder(holder, 1)
        // The deletable temporary step hides the user grid that the first step's bind had shown,
        // and its tv_user_other label reads 删除.
        assertEquals(View.GONE, grid.visibility)
        assertEquals("删除", other.text.toString())
        adapter.onBindViewHolder(holder, 2)
        // The initiator step clears the 删除 text left over from the previous bind, and a click on
        // the label must not call childDelete.
        assertEquals("", other.text.toString())
        other.performClick()
        assertEquals(emptyList<Int>(), deleted)
        adapter.onBindViewHolder(holder, 3)
        // A CC step with no users still gets its 抄送人 label.
        assertEquals("抄送人", holder.getView<TextView>(R.id.tv_leave_initiator).text.toString())
    }
}
