/*
 * Checks the rules that session handling and the login forms rest on, without any server. The
 * answer helper wraps a JSON body in a canned OkHttp response that is handed straight to
 * RequestHandler.requestSucceed, so only the body's code field decides the outcome: 200 gives the
 * parsed result, 1001 gives a TokenException plus a later session reset, and any other code gives
 * a ResultException. The other two tests drive the real LoginActivity and EditPasswordActivity
 * views and read toasts, started intents and the confirm button's enabled state.
 */
package com.obbevex.oa.account

import android.view.View
import android.widget.EditText
import com.google.gson.reflect.TypeToken
import com.hjq.http.exception.ResultException
import com.hjq.http.exception.TokenException
import com.obbevex.oa.R
import com.obbevex.oa.bean.UpdateVersionDto
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.http.RequestHandler
import com.obbevex.oa.ui.function.activity.EditPasswordActivity
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.utils.SpCacheUtils
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules that logging in, the personal tab and session expiry rest on: RequestHandler's codes, the login form checks, InputTextHelper. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * Response.Builder needs a request, protocol, code and message, so all are filled in; the HTTP
     * status is always 200, which leaves the JSON code field as the only thing that varies.
     */
    private fun answer(json: String) = Response.Builder()
        .request(Request.Builder().url("https://erp.app-server.example/erp/oa/version/getRecord").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(MediaType.get("application/json"), json)).build()

    @Test
    fun requestHandlerPasses200FailsOtherCodesAndEndsTheSessionOn1001() {
        val app = RuntimeEnvironment.getApplication()
        val handler = RequestHandler(app)
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the handler
        // can parse data into an UpdateVersionDto instead of a plain map.
        val type = object : TypeToken<HttpData<UpdateVersionDto>>() {}.type
        val ok = handler.requestSucceed(null, answer("""{"code":200,"message":"ok","data":{"versionNumber":"101"}}"""), type)
        // The JSON sends versionNumber as the string "101", yet the assertion compares it with the
        // number 101, so parsing must convert it.
        assertEquals(101, (ok as HttpData<*>).data.let { (it as UpdateVersionDto).versionNumber })
        // With String as the target type, the body comes back as the exact text that was sent,
        // unparsed.
        assertEquals("""{"code":200,"message":"ok"}""", handler.requestSucceed(null, answer("""{"code":200,"message":"ok"}"""), String::class.java))

        // Any code other than 200 or 1001 must throw; fail() catches the case where the call
        // returns normally instead.
        try {
            handler.requestSucceed(null, answer("""{"code":500,"message":"版本不存在"}"""), type)
            fail()
        } catch (e: ResultException) {
            assertEquals("版本不存在", e.message)
            // The exception carries the parsed HttpData, so a caller can read the code, here 500,
            // alongside the message.
            assertEquals(500, e.getData<HttpData<*>>().code)
        }

        // The session is set first so that the change after the 1001 answer can be seen.
        SpCacheUtils.saveBooleanValue("isLogin", true)
        try {
            handler.requestSucceed(null, answer("""{"code":1001,"message":"登录已过期"}"""), String::class.java)
            fail()
        } catch (e: TokenException) {
            assertEquals("登录已过期", e.message)
        }
        // cleared on the main thread, where the screens read the session, not on the HTTP thread
        assertTrue(SpCacheUtils.getBooleanValue("isLogin"))
        // The LoginActivity start is what the test waits for; once it appears, the reset posted to
        // the main thread has run and isLogin reads false.
        waitForStart(LoginActivity::class.java)
        assertFalse(SpCacheUtils.getBooleanValue("isLogin"))
    }

    @Test
    fun loginTellsWhichFieldIsMissingAndBlocksSpaces() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val name = login.findViewById<EditText>(R.id.et_username)
        // tap is used instead of performClick so that the second press of the same button, a few
        // lines down, is not dropped by the single-click window.
        tap(login.findViewById(R.id.tv_user_login))
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        // The field filters out typed spaces, so "zhang san" is stored as "zhangsan".
        name.setText("zhang san")
        assertEquals("zhangsan", name.text.toString())
        tap(login.findViewById(R.id.tv_user_login))
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // Neither failed check may open another screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun inputTextHelperEnablesConfirmOnlyWhileEveryFieldHasText() {
        // The confirm button is enabled only while all three fields hold text; one character is
        // enough, and clearing any single field turns it off again.
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        val fields = listOf(R.id.et_old_password, R.id.et_news_password, R.id.et_confirm_password).map { edit.findViewById<EditText>(it) }
        val confirm = edit.findViewById<View>(R.id.tv_confirm_update_psd)
        assertFalse(confirm.isEnabled)
        fields.forEach { it.setText("x") }
        assertTrue(confirm.isEnabled)
        fields[1].setText("")
        assertFalse(confirm.isEnabled)
    }
}
