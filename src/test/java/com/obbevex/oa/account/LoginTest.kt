/*
 * Logs in through LoginActivity against the server that ServerRule provides, once with a wrong
 * password and once with the right one. The failing case waits for the server's message to appear
 * as a toast, then checks that no screen has started and no session was saved. The passing case
 * uses Session's logIn. It then checks the stored session, the user row kept in the GreenDAO
 * database, and that MainActivity opens on the messages tab and shows the optional update dialog.
 */
package com.obbevex.oa.account

import android.Manifest
import android.view.View
import android.widget.EditText
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.fragment.MessageFragment
import com.obbevex.oa.utils.SpCacheUtils
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logging in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val server = ServerRule()

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText("zhangsan")
        login.findViewById<EditText>(R.id.et_password).setText("654321")
        tap(login.findViewById(R.id.tv_user_login))
        // The toast only appears once the HTTP answer arrives, so it is polled rather than read
        // once.
        waitForToast("账号或密码错误")
        assertNull(shadowOf(login).nextStartedActivity)
        // After a rejected login, isLogin must still be false.
        assertFalse(SpCacheUtils.getBooleanValue("isLogin"))
    }

    @Test
    fun rightPasswordOpensMessagesTabStoresUserAndSendsTokenLater() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With 0 as the second argument the update is optional, unlike the forced case that
        // MainScreenTest sets up with 1; the visible close button checked below depends on this.
        server.oa.setVersion(101, 0)
        val intent = logIn()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The default of -1 makes a missing extra fail; 0 selects the messages tab, which the
        // shownFragment check later confirms.
        assertEquals(0, intent.getIntExtra(MainActivity.OPEN_INDEX, -1))
        assertTrue(SpCacheUtils.getBooleanValue("isLogin"))
        assertEquals("zhangsan", SpCacheUtils.getStringValue("account"))
        // The user row is written from the login answer; roleModels holds the role path as one
        // string.
        val user = GreenDaoManager.getInstance(app).queryOneObj()
        assertEquals("张三", user.name)
        assertEquals("管理员/总经理", user.roleModels)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(shownFragment(main) is MessageFragment)
        // The automatic update check needs the session: it gets the newer version, not 1001.
        waitFor { shownDialog(R.id.tv_update_update) != null }
        // A visible close button means the dialog can be dismissed, matching flag 0 above.
        assertEquals(View.VISIBLE, shownDialog(R.id.tv_update_update)!!.findViewById<View>(R.id.tv_update_close).visibility)
        // The update request ran with a valid session, so the main screen stayed open.
        assertFalse(main.isFinishing)
    }
}
