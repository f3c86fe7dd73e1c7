/*
 * Runs end-to-end details scenarios against the test server. One account submits an application
 * with submitApplication, another opens LeaveDetailsActivity through openDetails, and each test
 * acts by taps or EventBus posts. It then checks both the screen and the server's details and
 * message lists. The scenarios cover what the rows show, agreeing, refusing and recalling with
 * their status codes, adding a temporary approver, comments with mentions, images and empty text,
 * and opening attachments. Robolectric does not launch started activities, so the tests read them
 * from the activity's shadow and, for the comment and attachment screens, build them by hand from
 * the captured intent.
 */
package com.obbevex.oa.details

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.tap
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.event.UserAddComment
import com.obbevex.oa.bean.event.UserAddDetails
import com.obbevex.oa.records.frame
import com.obbevex.oa.ui.function.activity.AddApprovalActivity
import com.obbevex.oa.ui.function.activity.AddCommentActivity
import com.obbevex.oa.ui.function.activity.BrowseFileActivity
import com.obbevex.oa.ui.function.activity.ContractListActivity
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Application details, approve / refuse / recall, temporary approver, comments, attachments. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DetailsTest {
    /**
     * The rule provides the server that every scenario submits to and queries.
     */
    @get:Rule val server = ServerRule()

    /**
     * Visibility of the three bottom bars in a fixed order. For detailsType 1 before any action
     * this is [true, false, false].
     */
    private fun LeaveDetailsActivity.bar() = listOf(R.id.ll_one_comment, R.id.ll_two_comment, R.id.ll_three_comment)
        .map { findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Child 2 of the title bar is the view the tests expect to read 查看附件 and click to open
     * attachments.
     */
    private fun LeaveDetailsActivity.rightTitle() = findViewById<TitleBar>(R.id.tb_leave_details_title).getChildAt(2)

    @Test
    fun detailsShowApplicantStatusFormFlowCommentsAndAttachments() {
        // Sets up one approver (id 2), one CC (id 1), one image and one file. Another account
        // comments before the screen opens, so the comment row has content.
        val id = server.submitApplication("wangwu", "采购电脑", steps("1" to "2", "2" to "1"), listOf("images" to file("photo.png"), "files" to file("plan.txt")))
        server.post(server.token("zhaoliu", "123456"), "oa/record/addComment", mapOf("oaApplyComment" to """{"oaApplyId":"$id","commentText":"同意采购"}"""))
        val details = openDetails("lisi", id, 1, "采购电脑")

        assertEquals("采购电脑", details.findViewById<TitleBar>(R.id.tb_leave_details_title).title)
        // The header row shows the applicant's name, then the status.
        assertEquals(listOf("王五", "审批中"), details.row(0).texts())
        // The 图片 entry follows the form fields, as conversionData adds it.
        assertEquals(listOf("申请内容", "标题", "采购电脑", "图片"), details.row(1).texts())
        val images = details.row(1).findViewById<RecyclerView>(R.id.rv_leave_info).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(1, images.findViewById<RecyclerView>(R.id.rv_show_image).adapter!!.itemCount)
        // The regex drops date and time texts, so only names, roles and states are compared. The
        // flow reads initiator, approver, CC in submit order.
        assertEquals(listOf("审批流程", "添加临时审批人", "发起人", "王五 | 人事专员", "已通过", "审批人", "李四 | 人事经理", "未审批", "抄送人", "张三 | 总经理"),
            details.row(2).texts().filter { !it.matches(Regex("[-\\d: ]+")) })
        assertEquals(listOf("评论", "赵六 评论", "同意采购"), details.row(3).texts().filter { !it.matches(Regex("[-\\d: ]+")) })
        assertEquals("查看附件", (details.rightTitle() as TextView).text.toString())
        // Type 1 shows only the first bar.
        assertEquals(listOf(true, false, false), details.bar())
    }

    @Test
    fun approverAgreesOrRefusesAndBothSidesSeeIt() {
        // Two applications, so that agreeing and refusing each act on a pending one.
        val trip = server.submitApplication("wangwu", "出差申请")
        val purchase = server.submitApplication("wangwu", "采购申请")
        val details = openDetails("lisi", trip, 1)
        tap(details.findViewById(R.id.tv_pass))
        // Agreeing changes the header status and switches the screen to the second bar.
        waitFor { details.status() == "审批通过" }
        assertEquals(listOf(false, true, false), details.bar())
        // On the server applySts becomes 1 after agreement. The refusal and recall tests expect -1
        // and -3.
        assertEquals("1", server.details(trip).getAsJsonObject("oaApply").get("applySts").asString)
        // The approver's own message for this application gets msgSts 1, and the applicant
        // receives exactly one message with the result text.
        assertEquals("1", server.messages("lisi").single { it.get("msgRecordId").asString == trip }.get("msgSts").asString)
        assertEquals("李四同意了您的通用审批申请，审批通过", server.messages("wangwu").single().get("msgContent").asString)

        // A second screen opens for the other application, and the first is not used again.
        val other = openDetails("lisi", purchase, 1)
        tap(other.findViewById(R.id.tv_no_pass))
        waitFor { other.status() == "不通过" }
        assertEquals("-1", server.details(purchase).getAsJsonObject("oaApply").get("applySts").asString)
    }

    @Test
    fun applicantRecallsAndAUserWhoMayNotActIsToldWhy() {
        val id = server.submitApplication("wangwu", "调休申请")
        // zhaoliu is not in the flow, so tapping pass ends with the 当前不是您的审批节点 toast and the
        // status stays 审批中.
        val stranger = openDetails("zhaoliu", id, 1)
        tap(stranger.findViewById(R.id.tv_pass))
        waitFor { ShadowToast.getTextOfLatestToast() == "当前不是您的审批节点" }
        assertEquals("审批中", stranger.status())

        // The applicant opens with type 3, which shows only the recall bar.
        val mine = openDetails("wangwu", id, 3)
        assertEquals(listOf(false, false, true), mine.bar())
        tap(mine.findViewById(R.id.tv_recall))
        waitFor { mine.status() == "已撤销" }
        // Recall sets applySts to -3, and the approver's single message follows with msgSts -3.
        assertEquals("-3", server.details(id).getAsJsonObject("oaApply").get("applySts").asString)
        assertEquals("-3", server.messages("lisi").single().get("msgSts").asString)
    }

    @Test
    fun temporaryApproverJoinsAfterTheCurrentStepAndIsMessaged() {
        val id = server.submitApplication("wangwu", "报销申请", steps("1" to "2", "2" to "1"))
        val details = openDetails("lisi", id, 1)
        // The flow row's add control opens AddApprovalActivity with ACTIVITY_TYPE 2. The picked
        // user is then delivered by an EventBus post, not by an activity result.
        details.row(2).findViewById<View>(R.id.tv_add_approve).performClick()
        val picker = shadowOf(details).nextStartedActivity
        assertEquals(AddApprovalActivity::class.java.name, picker.component!!.className)
        assertEquals(2, picker.getIntExtra(AddApprovalActivity.ACTIVITY_TYPE, 0))
        // After the pick the confirm bar appears, and all three bottom bars stay hidden until it
        // is used.
        EventBus.getDefault().post(UserAddDetails(DepUserVos().apply { this.id = "6"; name = "周八"; position = "1" }))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.ll_add_approve).visibility)
        assertEquals(listOf(false, false, false), details.bar())

        tap(details.findViewById<LinearLayout>(R.id.ll_add_approve).findViewById(R.id.tv_add_approve))
        // The wait ends once the local flow has four steps and none is still marked deletable.
        waitFor { details.rows()[2].oaApplyApproveUsers!!.none { it.isDelete } && details.rows()[2].oaApplyApproveUsers!!.size == 4 }
        val flow = server.details(id).getAsJsonArray("oaApplyApproveUsers").map { it.asJsonObject }
        // On the server the temporary step, type 3, sits between the approver and the CC, and its
        // user receives one message with msgSts 0.
        assertEquals(listOf("0", "1", "3", "2"), flow.map { it.get("oaApproveUserType").asString })
        assertEquals("周八", flow[2].getAsJsonArray("usersModelList")[0].asJsonObject.get("name").asString)
        assertEquals("0", server.messages("zhouba").single().get("msgSts").asString)
        frame()
        assertTrue(details.row(2).texts().containsAll(listOf("临时审批人", "周八 | 开发工程师", "未审批")))
        // After confirming, the screen shows the second bar, the same one seen after agreeing.
        assertEquals(listOf(false, true, false), details.bar())
    }

    /**
     * Opens the comment screen from the first bar's add-comment button and builds it from the
     * captured intent, so it gets exactly the extras the details screen put in.
     */
    private fun comment(details: LeaveDetailsActivity): AddCommentActivity {
        tap(details.findViewById(R.id.tv_one_add_comment))
        return Robolectric.buildActivity(AddCommentActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
    }

    @Test
    fun commentWithTextImageAndMentionIsStoredAndShown() {
        val id = server.submitApplication("wangwu", "用车申请")
        val details = openDetails("lisi", id, 1)
        val comment = comment(details)
        val input = comment.findViewById<EditText>(R.id.edit_comment_content)
        input.setText("请")
        // The mention button starts the user picker with ACTIVITY_TYPE 3, where adding an approver
        // uses 2. The pick arrives as UserAddComment.
        tap(comment.findViewById(R.id.iv_ait_user))
        assertEquals(3, shadowOf(comment).nextStartedActivity.getIntExtra(AddApprovalActivity.ACTIVITY_TYPE, 0))
        EventBus.getDefault().post(UserAddComment(DepUserVos().apply { this.id = "1"; name = "张三" }))
        input.append("过目")
        assertEquals("请@张三过目", input.text.toString())

        tap(comment.findViewById(R.id.iv_comment_add_image))
        // The image picker starts for a result. The result is fed back in PictureSelector's own
        // format, with the same path given as the original and the compressed file.
        val picker = shadowOf(comment).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        val photo = file("car.jpg").path
        shadowOf(comment).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo; compressPath = photo; mimeType = "image/jpeg" })))
        assertEquals(1, comment.findViewById<RecyclerView>(R.id.rv_comment_image).adapter!!.itemCount)

        tap(comment.findViewById(R.id.tv_commit_comment))
        // Both conditions must hold: the comment screen has finished and the details screen has
        // refreshed its comment row.
        waitFor { comment.isFinishing && details.rows()[3].commentList?.size == 1 }
        val stored = server.details(id).getAsJsonArray("commentList")[0].asJsonObject
        // With one mention, the id is stored alone with no comma and the name keeps its @ prefix.
        assertEquals(listOf("请过目", "1", "@张三"), listOf("commentText", "toUserId", "toUserName").map { stored.get(it).asString })
        frame()
        assertTrue(details.row(3).texts().containsAll(listOf("李四 评论", "请过目")))
        // The attached image is shown in the comment row.
        assertEquals(1, details.row(3).findViewById<RecyclerView>(R.id.rv_comment_pic).adapter!!.itemCount)
    }

    @Test
    fun emptyCommentIsRefused() {
        val id = server.submitApplication("wangwu", "请假申请")
        val comment = comment(openDetails("lisi", id, 1))
        tap(comment.findViewById(R.id.tv_commit_comment))
        // The toast is read right after the tap, with no wait. The screen stays open and the
        // server stores no comment.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        assertFalse(comment.isFinishing)
        assertEquals(0, server.details(id).getAsJsonArray("commentList").size())
    }

    @Test
    fun attachmentsPreviewImagesAndDownloadFilesOnce() {
        // Sends three parts, all named files. Only plan.txt has content of its own, to check what
        // gets downloaded.
        val id = server.submitApplication("wangwu", "合同审批", parts = listOf("files" to file("scan.png"), "files" to file("plan.txt", "合同方案"), "files" to file("site.png")))
        val details = openDetails("lisi", id, 1)
        details.rightTitle().performClick()
        val list = Robolectric.buildActivity(ContractListActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_file_list)
        frame()
        // The attachment list shows the file names in submit order.
        assertEquals(listOf("scan.png", "plan.txt", "site.png"), rows.texts())

        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val preview = shadowOf(list).nextStartedActivity
        assertEquals(PictureExternalPreviewActivity::class.java.name, preview.component!!.className)
        // Tapping row 2, site.png, opens the image preview at EXTRA_POSITION 0, not at the row's
        // index.
        assertEquals(0, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1))

        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var browse: Intent? = null
        // The text file must be fetched before BrowseFileActivity starts, so the test polls until
        // the intent appears.
        waitFor { browse = shadowOf(list).nextStartedActivity; browse != null }
        // The download lands in filesDir/oacache under the file's own name, holding the server's
        // content.
        val cached = File(list.filesDir, "oacache/plan.txt")
        assertEquals(cached.path, browse!!.getStringExtra(BrowseFileActivity.FILE_PATH))
        assertEquals("合同方案", cached.readText())

        // The cached copy is overwritten before the second tap. The same path and the unchanged
        // 已缓存 text show that the second open uses the cache without downloading again.
        cached.writeText("已缓存")
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(cached.path, shadowOf(list).nextStartedActivity.getStringExtra(BrowseFileActivity.FILE_PATH))
        assertEquals("已缓存", cached.readText())
    }
}
