/*
 * Drives the application form in Robolectric against the ServerRule backend and checks both what
 * blocks a submit and which entries the server stores. The form tests log in, open a form by
 * approval-type id with openForm, and fill fields through the Form.kt helpers by child index. They
 * then submit and either read the latest toast or wait for the activity to finish. A blocked
 * submit is proven by sentNothing, and a sent one is read back with sentForms as title/value
 * pairs. The last test builds the amount view alone, with no form or login.
 */
package com.obbevex.oa.form

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.account.shownDialog
import com.obbevex.oa.account.waitForToast
import com.obbevex.oa.custom.view.group.AmountCapitalView
import com.obbevex.oa.custom.view.group.MultiSelectView
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The rules the application form rests on: required checks, amounts in capitals, date-time ranges, the entries sent per field type. */
@RunWith(RobolectricTestRunner::class)
class FormRulesTest {
    /**
     * JUnit builds a new test object per test method, so each test gets its own ServerRule
     * instance.
     */
    @get:Rule val server = ServerRule()

    /**
     * Page 1 of the account's own-application list must hold zero entries, which shows that a
     * blocked submit never reached the server.
     */
    private fun sentNothing(account: String) = assertEquals(0, server.list(account, "oa/record/getMyApplyList").size())

    @Test
    fun aMissingCompanyOrRequiredFieldIsToldAndNothingIsSent() {
        logIn()
        val form = openForm(21, "通用审批")
        // The company check comes first: this submit reports the missing company, and the title
        // check only surfaces after row 0 of field 0 is chosen.
        form.submit()
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast())
        form.field(0).choose(0)
        form.submit()
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast())
        // A failed check leaves the form open, unlike the success paths, which wait for
        // isFinishing.
        assertFalse(form.isFinishing)
        sentNothing("zhangsan")
    }

    @Test
    fun anEmptyRequiredSubFormFieldStopsTheSubmitAndAFullOneSendsEveryEntryFlat() {
        logIn()
        val form = openForm(20, "报销")
        form.addApprover(1, 3, "王五")
        form.field(0).choose(0)
        form.field(1).type("1005.2")
        form.field(2).type("差旅")
        // Field 3 is a sub-form addressed by its own child index: 1 is the bill date, 2 the
        // expense-type drop-down and 3 the expense name, matching the order of the sent entries.
        val sub = form.field(3) as LinearLayout
        sub.getChildAt(1).pick(2024, 3, 1)
        sub.getChildAt(2).choose(0)
        form.field(4).pick(2024, 3, 2)
        form.submit()
        // With the sub-form's name field still empty, the toast names that field, so sub-form
        // fields are checked like top-level required ones.
        assertEquals("费用名称不能为空", ShadowToast.getTextOfLatestToast())
        sentNothing("zhangsan")

        sub.getChildAt(3).type("机票")
        form.submit()
        waitFor { form.isFinishing }
        // Sub-form entries appear flat between the top-level ones. Plain dates carry no zero
        // padding (2024-3-1), the untouched detail amount is sent as "0", and the total keeps the
        // typed 1005.2 as is.
        assertEquals(listOf("报销总额" to "1005.2", "报销事由" to "差旅", "票据日期" to "2024-3-1", "费用类型" to "交通",
            "费用名称" to "机票", "明细金额" to "0", "发生日期" to "2024-3-2"), server.sentForms("zhangsan"))
    }

    @Test
    fun anEmptySubFormKeepsLaterFieldsInPlaceASubFormPickFillsOnlyItsOwnFieldAndNoStepsIsToldByTheServer() {
        logIn()
        val form = openForm(12, "外出")
        form.field(0).choose(0)
        // Only the trip sub-form's date is picked while field 2 stays empty. The toast therefore
        // names the outer date field, which shows the sub-form pick landed in its own child and
        // not in field 2.
        val trip = form.field(3) as LinearLayout
        trip.getChildAt(2).pick(2024, 3, 1)
        form.submit()
        assertEquals("外出日期不能为空", ShadowToast.getTextOfLatestToast())
        form.field(2).pick(2024, 3, 2)
        form.submit()
        // Once the fields pass, the missing-approver error comes back from the server, so the
        // toast is awaited rather than read at once; nothing is stored.
        waitForToast("请选择审批人")
        assertFalse(form.isFinishing)
        sentNothing("zhangsan")
    }

    @Test
    fun dateTimeRangeGivesMinuteValuesReopensOnThePickAndSendsThreeEntries() {
        logIn("zhouba")
        val form = openForm(11, "加班")
        form.addApprover(0, 2, "李四")
        form.field(0).choose(0)
        val range = form.field(1) as MultiSelectView
        // Date-time pickers take five wheel values: year, month, day, hour, minute.
        range.selectStartTime.pick(2024, 3, 5, 18, 30)
        range.selectEndTime.pick(2024, 3, 5, 21, 0)
        // Date-time values are zero-padded (2024-03-05 18:30), unlike the plain date fields that
        // show 2024-3-1.
        assertEquals(listOf("2024-03-05 18:30", "2024-03-05 21:00"), listOf(range.selectStartTime.shown(), range.selectEndTime.shown()))
        // Reopening the start picker must put its wheels on the value just chosen. The dialog is
        // then cancelled, so the shown value is left as picked.
        assertEquals(listOf(2024, 3, 5, 18, 30), range.selectStartTime.opened())
        shownDialog(R.id.np_date_year)!!.findViewById<View>(R.id.tv_date_cancel).performClick()
        range.inputDuration.type("2.5")
        form.field(2).pick(2024, 3, 5, 21, 5)
        form.submit()
        waitFor { form.isFinishing }
        // The range view yields three entries (start, end, duration) ahead of the clock-in time,
        // and the unfilled location is sent as an empty string rather than left out.
        assertEquals(listOf("开始时间" to "2024-03-05 18:30", "结束时间" to "2024-03-05 21:00", "时长(小时)" to "2.5",
            "打卡时间" to "2024-03-05 21:05", "加班地点" to ""), server.sentForms("zhouba"))
    }

    @Test
    fun amountIsShownInChineseCapitalsUpToSixteenCharacters() {
        val view = AmountCapitalView(RuntimeEnvironment.getApplication())
        val capitals = view.findViewById<TextView>(R.id.tv_total_amount_capital)
        // Each call types into the amount input and reads the capitals text straight back.
        val shown = { amount: String -> view.type(amount); capitals.text.toString() }
        // 1005.2 becomes one thousand, zero, five yuan, marked as whole, then two jiao; a pure
        // fraction such as 0.05 shows only its fen.
        assertEquals("壹仟零伍元整贰角", shown("1005.2"))
        assertEquals("伍分", shown("0.05"))
        assertEquals("贰拾元整伍角", shown("20.5"))
        assertEquals("壹佰万元整", shown("1000000"))
        assertEquals("壹亿元整", shown("100000000"))
        // Seventeen digits exceed the limit: a toast appears and the input is cut back to its
        // first sixteen digits.
        view.type("12345678901234567")
        assertEquals("必须为数字且不能超过16位", ShadowToast.getTextOfLatestToast())
        assertEquals("1234567890123456", view.findViewById<EditText>(R.id.ed_input_total_amount).text.toString())
        // Clearing the input clears the capitals as well.
        assertEquals("", shown(""))
    }
}
