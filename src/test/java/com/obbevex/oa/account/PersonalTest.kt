/*
 * Covers the personal tab and the screens it leads to, all against the ServerRule server after a
 * real login. Robolectric records started activities without running them, so opened builds each
 * next screen from the intent the previous screen started, and the tests walk About, the agreement
 * pages and user info in that way. The logout test and the password-change test check the local
 * session and the user row. They then call the server directly to confirm that the old token or
 * the old password no longer works.
 */
package com.obbevex.oa.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.ui.function.activity.AboutUsActivity
import com.obbevex.oa.ui.function.activity.AgreementActivity
import com.obbevex.oa.ui.function.activity.EditPasswordActivity
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.activity.UserInfoActivity
import com.obbevex.oa.utils.SpCacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The personal tab, About, user info, manual update check, logout, password change. */
@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    @get:Rule val server = ServerRule()

    /**
     * Index 3 is the personal tab; idling the looper lets the tab switch finish so its views can
     * be found.
     */
    private fun personalTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup().get()
        main.findViewById<com.ashokvarma.bottomnavigation.BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(3)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Waits for the app to start cls and builds that activity from the recorded intent, so its
     * extras reach it.
     */
    private fun <T : Activity> opened(cls: Class<T>): T = Robolectric.buildActivity(cls, waitForStart(cls)).setup().get()

    /**
     * A row's first child is a ViewGroup whose child 0 is the label and child 1 the value; text
     * reads one of them.
     */
    private fun text(row: View, child: Int) = ((row as ViewGroup).getChildAt(0) as ViewGroup).let { (it.getChildAt(child) as TextView).text.toString() }

    @Test
    fun personalTabShowsProfileAboutAndUserInfo() {
        val main = personalTab()
        assertEquals("张三", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("总经理", main.findViewById<TextView>(R.id.tv_duty).text.toString())
        // The job line joins the department and the role path with a hyphen.
        assertEquals("总经办-管理员/总经理", main.findViewById<TextView>(R.id.tv_user_job).text.toString())

        tap(main.findViewById(R.id.sb_about_us))
        val about = opened(AboutUsActivity::class.java)
        // Each agreement row opens AgreementActivity, which loads a fixed page; lastLoadedUrl is
        // the last address the WebView was given.
        for ((id, url) in listOf(R.id.sb_user_agreement to "https://erp.example/fixed/user_agreement.html",
                R.id.sb_privacy_policy to "https://erp.example/fixed/privacy.html")) {
            tap(about.findViewById(id))
            assertEquals(url, shadowOf(opened(AgreementActivity::class.java).findViewById<WebView>(R.id.wv_agreement)).lastLoadedUrl)
        }

        tap(main.findViewById(R.id.ic_user_info))
        val rows = opened(UserInfoActivity::class.java).findViewById<RecyclerView>(R.id.rv_user_info)
        // A RecyclerView that is never attached to a window has no child views until it is
        // measured and laid out; 1080×1920 gives room for all five rows.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Each entry is label plus value; the avatar row has no value text and shows the head
        // image instead.
        assertEquals(listOf("头像", "姓名张三", "职位总经理", "部门总经办", "角色管理员/总经理"),
            (0 until rows.childCount).map { text(rows.getChildAt(it), 0) + text(rows.getChildAt(it), 1) })
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.iv_user_info_head).visibility)
    }

    @Test
    fun manualCheckWithNoNewerVersionSaysSo() {
        val main = personalTab()
        tap(main.findViewById(R.id.sb_update_version))
        // The expected toast is read from resources, so the test follows the app's string.
        waitForToast(main.getString(R.string.update_no_update))
    }

    @Test
    fun logoutAsksFirstThenClearsTheSessionAndReturnsToLogin() {
        logIn()
        val token = SpCacheUtils.getStringValue("token")!!
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        tap(info.findViewById(R.id.tv_user_login_out))
        // Logout asks for confirmation first; cancelling shows a toast and leaves the session in
        // place.
        assertEquals("确定退出登录吗?", shownDialog(R.id.tv_message_message)!!.findViewById<TextView>(R.id.tv_message_message).text.toString())
        shownDialog(R.id.tv_message_cancel)!!.findViewById<View>(R.id.tv_message_cancel).performClick()
        assertEquals("取消", ShadowToast.getTextOfLatestToast())
        assertTrue(SpCacheUtils.getBooleanValue("isLogin"))

        tap(info.findViewById(R.id.tv_user_login_out))
        shownDialog(R.id.tv_message_confirm)!!.findViewById<View>(R.id.tv_message_confirm).performClick()
        // Confirming returns to login, shows the server's success toast, finishes UserInfoActivity
        // and removes both the session and the stored user.
        waitForStart(LoginActivity::class.java)
        waitForToast("退出成功")
        assertTrue(info.isFinishing)
        assertFalse(SpCacheUtils.getBooleanValue("isLogin"))
        assertNull(GreenDaoManager.getInstance(info).queryOneObj())
        // The old token now gets 1001 from the server, so the logout ended it on the server as
        // well.
        assertTrue(server.post(token, "oa/version/getRecord", mapOf("osType" to "1")).contains("\"code\":1001"))
    }

    @Test
    fun changePasswordRefusesEmptyAndMismatchThenChangesItOnTheServer() {
        logIn()
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        fun fill(old: String, new: String, confirm: String) {
            edit.findViewById<EditText>(R.id.et_old_password).setText(old)
            edit.findViewById<EditText>(R.id.et_news_password).setText(new)
            edit.findViewById<EditText>(R.id.et_confirm_password).setText(confirm)
            tap(edit.findViewById(R.id.tv_confirm_update_psd))
        }
        // An old password made only of spaces counts as empty.
        fill("  ", "abcdef", "abcdef")
        assertEquals("输入框内容不可为空", ShadowToast.getTextOfLatestToast())
        // The new password and its confirmation differ only in the last letter, and that is enough
        // to stop the change.
        fill("123456", "abcdef", "abcdeg")
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast())
        fill("123456", "abcdef", "abcdef")
        // A successful change ends the session and returns to login.
        waitForStart(LoginActivity::class.java)
        assertTrue(edit.isFinishing)
        assertFalse(SpCacheUtils.getBooleanValue("isLogin"))
        // The login request is posted straight to the server to find out which password it accepts
        // now: the old one is refused and the new one passes.
        val login = { pw: String -> server.post(null, "app/login/toLogin", mapOf("account" to "zhangsan", "oldPassword" to pw, "userAlias" to "")) }
        assertTrue(login("123456").contains("账号或密码错误"))
        assertTrue(login("abcdef").contains("\"code\":200"))
    }
}
