/*
 * Drives MainActivity after a real login against the ServerRule server. It covers switching the
 * four bottom tabs, pressing Back twice to leave, opening straight at the work tab, a forced
 * update that downloads the package, and a token ended on the server so the app returns to login.
 * Each test builds the screen from the intent that logIn returns. Robolectric's main looper is
 * idled or moved forward by hand, so that fragment switches, the Back timeout and asynchronous
 * answers are seen in order.
 */
package com.obbevex.oa.account

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.ui.function.fragment.MessageFragment
import com.obbevex.oa.ui.function.fragment.PersonalFragment
import com.obbevex.oa.ui.function.fragment.RecordFragment
import com.obbevex.oa.ui.function.fragment.WorkFragment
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The main screen's tabs and Back, the update on start, a session ended on the server. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val server = ServerRule()

    @Test
    fun tabsSwitchAndBackTwiceWithinTwoSecondsLeaves() {
        val main = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup().get()
        val tabs = main.findViewById<ViewGroup>(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container)
        assertEquals(4, tabs.childCount)
        // Clicking child (i + 1) % 4 visits tabs 1, 2 and 3 and then wraps to 0, so the fragments
        // are listed in that order; idling the looper lets each fragment transaction run before
        // its check.
        listOf(RecordFragment::class, WorkFragment::class, PersonalFragment::class, MessageFragment::class).forEachIndexed { i, shown ->
            tabs.getChildAt((i + 1) % 4).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(shown, shownFragment(main)::class)
        }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.dispatchKeyEvent(back)
        // The first Back press only shows the toast and starts the two-second window.
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast())
        // Advancing the clock 2.1 s closes the window, so the next press counts as a first press
        // again and only the press after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.dispatchKeyEvent(back)
        assertFalse(main.isFinishing)
        main.dispatchKeyEvent(back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun openedAtTheWorkTabShowsAndLoadsItAndSwitchesAwayFromIt() {
        // OPEN_INDEX 2 makes the work tab the first one shown and selected in the bar.
        val main = Robolectric.buildActivity(MainActivity::class.java, logIn().putExtra(MainActivity.OPEN_INDEX, 2)).setup().get()
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        assertEquals(WorkFragment::class, shownFragment(main)::class)
        assertEquals(2, bar.currentSelectedPosition)
        // rv_work exists only once the tab's content has loaded from the server.
        waitFor { main.findViewById<RecyclerView?>(R.id.rv_work) != null }
        bar.selectTab(0)
        // Here the switch is visible right away, with no looper idle between selectTab and the
        // check.
        assertEquals(MessageFragment::class, shownFragment(main)::class)
    }

    @Test
    fun forcedUpdateCannotBeDismissedAndConfirmDownloadsThePackage() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Version 102 with flag 1 makes the update forced: the close button is hidden and Back is
        // ignored, as the next assertions show.
        server.oa.setVersion(102, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup().get()
        waitFor { shownDialog(R.id.tv_update_update) != null }
        val dialog = shownDialog(R.id.tv_update_update)!!
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_update_close).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        // Confirming starts the download; waitForStart skips other starts until it sees the VIEW
        // intent that installs the package.
        dialog.findViewById<View>(R.id.tv_update_update).performClick()
        val install = waitForStart { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // At the time the install intent is sent, the progress bar shows 100 and update.apk exists
        // in filesDir with content; the forced dialog also stays open.
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pb_update_progress).progress)
        assertTrue(File(main.filesDir, "update.apk").length() > 0)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun answer1001AfterTheTokenEndedReturnsToLogin() {
        val intent = logIn()
        // Ending the token on the server before the main screen opens means the screen's first
        // request is answered with 1001.
        server.post(SpCacheUtils.getStringValue("token"), "app/login/outLogin", emptyMap())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitForStart(LoginActivity::class.java)
        // The 1001 answer finishes the main screen, clears isLogin and deletes the stored user
        // row.
        assertTrue(main.isFinishing)
        assertFalse(SpCacheUtils.getBooleanValue("isLogin"))
        assertNull(GreenDaoManager.getInstance(main).queryOneObj())
    }
}
