/*
 * Helpers for the details tests: create applications on the test server over HTTP, read back
 * details and messages as a given account, write attachment files, and open the details screen
 * under Robolectric, then read its rows and shown texts. submitApplication returns the id that
 * details, messages and openDetails take, so a test submits first and then opens or queries.
 * openDetails returns only once the adapter holds four rows, so the row lookups that follow find
 * data.
 */
package com.obbevex.oa.details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.bean.DetailsConversionDto
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.records.frame
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.ui.function.adapter.MultipleRvAdapter
import com.obbevex.oa.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files

/** Steps of a 通用审批 (21) application: type "1" approver or "2" CC, with user ids. */
fun steps(vararg s: Pair<String, String>) =
    s.joinToString(",", "[", "]") { """{"oaApproveUserType":"${it.first}","oaApproveUserIds":"${it.second}"}""" }

/** [account] submits a 通用审批 application (multipart, parts named images / files); returns its id. */
fun ServerRule.submitApplication(account: String, title: String, flow: String = steps("1" to "2"), parts: List<Pair<String, File>> = emptyList()): String {
    // The title is inserted twice, as the application title and as the value of the single 标题 form
    // field, while flow goes in unquoted as the approver array.
    val form = """{"oaApply":{"oaApproveId":"21","applyBelongCompanyId":"1","applyTitle":"$title"},""" +
        """"oaApplyForms":[{"formTitle":"标题","formValue":"$title"}],"oaApplyApproveUsers":$flow}"""
    val c = URL(oa.url() + "erp/oa/work/submitApply").openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("appToken", token(account, "123456"))
    // This boundary must match the --oa-test delimiter that part() writes before each part and the
    // --oa-test-- line that closes the body.
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=oa-test")
    c.outputStream.use { out ->
        fun part(name: String, file: String?, data: ByteArray) = out.write(("--oa-test\r\nContent-Disposition: form-data; name=\"$name\"" +
            (file?.let { "; filename=\"$it\"" } ?: "") + "\r\n\r\n").toByteArray() + data + "\r\n".toByteArray())
        // The form JSON goes first as a field without a filename. Each file part then carries its
        // file's name in list order, so repeated names such as three files entries are sent as
        // three separate parts.
        part("oaRecordForm", null, form.toByteArray())
        parts.forEach { part(it.first, it.second.name, it.second.readBytes()) }
        out.write("--oa-test--\r\n".toByteArray())
    }
    // Reading the input stream sends the request. The response's data field is taken as the new
    // application's id.
    return JsonParser.parseString(c.inputStream.use { String(it.readBytes()) }).asJsonObject.get("data").asString
}

/** The application's details as [account] gets them from the server. */
fun ServerRule.details(id: String, account: String = "wangwu"): JsonObject =
    JsonParser.parseString(post(token(account, "123456"), "oa/record/getApplyDetails", mapOf("id" to id))).asJsonObject.getAsJsonObject("data")

/**
 * Returns the inner message object of each entry on page 1 of the account's message list.
 */
fun ServerRule.messages(account: String) =
    JsonParser.parseString(post(token(account, "123456"), "oa/message/getMessageList", mapOf("page" to "1"))).asJsonObject
        .getAsJsonArray("data").map { it.asJsonObject.getAsJsonObject("message") }

/**
 * Each call makes a fresh temp directory, so files with the same name never overwrite each other.
 * By default the content is the name itself, so file("plan.txt") holds the text plan.txt.
 */
fun file(name: String, text: String = name): File =
    Files.createTempDirectory("oa-details").toFile().resolve(name).apply { writeText(text) }

/** Logs [account] in and opens the details as a message row would, with the given bottom-bar type. */
fun openDetails(account: String, id: String, detailsType: Int, title: String = "申请"): LeaveDetailsActivity {
    logIn(account)
    // detailsType picks the bottom bar. bottomBarFollowsDetailsType maps 0 to the second bar, 1 to
    // the first, 2 to the second and 3 to the third.
    val param = OaApplyParam().apply { oaApplyId = id; oaApproveId = "21"; this.detailsType = detailsType; msgTitle = title }
    val intent = Intent(RuntimeEnvironment.getApplication(), LeaveDetailsActivity::class.java).putExtra(LeaveDetailsActivity.DETAILS_PARAMS, param)
    val details = Robolectric.buildActivity(LeaveDetailsActivity::class.java, intent).setup().get()
    // Four rows is the full set that conversionData builds: header, form, flow and comments.
    // Waiting for that count therefore waits for the details request to be answered.
    waitFor { details.rows().size == 4 }
    frame()
    return details
}

/** The screen's rows; none while the loading or error view stands in the list's place. */
fun LeaveDetailsActivity.rows(): List<DetailsConversionDto> = (findViewById<RecyclerView>(R.id.rv_parent)?.adapter as MultipleRvAdapter?)?.data.orEmpty()

/**
 * The !! throws if position i has no view holder, for example when that row is not laid out.
 */
fun LeaveDetailsActivity.row(i: Int): View = findViewById<RecyclerView>(R.id.rv_parent).findViewHolderForAdapterPosition(i)!!.itemView

/**
 * Reads the header row's status label, which the tests expect to be 审批中, 审批通过, 不通过 or 已撤销.
 */
fun LeaveDetailsActivity.status() = row(0).findViewById<TextView>(R.id.tv_leave_type).text.toString()

/** The texts a user sees under [this] (shown TextViews, depth first). */
fun View.texts(): List<String> = when {
    // isShown is false when this view or any ancestor is not visible, so a hidden group drops its
    // whole subtree.
    !isShown -> emptyList()
    // Blank labels are dropped, so empty TextViews never appear in the compared lists.
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    // Children are visited in index order, which gives a depth-first list in layout order.
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
