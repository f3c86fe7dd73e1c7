package com.obbevex.oa

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obbevex.oa.ui.function.activity.AboutUsActivity
import com.obbevex.oa.ui.function.activity.AgreementActivity
import com.obbevex.oa.ui.function.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Swipe back (HaoYaoApplication's filter on isSwipeEnable) and the woven @SingleClick. */
@RunWith(RobolectricTestRunner::class)
class SwipeClickTest {

    /** A drag from the left edge to the right, dispatched the way the system does: to the window's decor view. */
    private fun swipeBack(activity: Activity) {
        val decor = activity.window.decorView
        val y = decor.height / 2f
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 2f, MotionEvent.ACTION_MOVE to decor.width / 2f,
                MotionEvent.ACTION_UP to decor.width * 0.8f)) {
            val e = MotionEvent.obtain(t, t, action, x, y, 0)
            decor.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    @Test
    fun swipeFromLeftEdgeFinishesScreensThatAllowIt() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertTrue(about.isSwipeEnable && about.window.decorView.width > 0)
        swipeBack(about)
        assertTrue(about.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(login.isSwipeEnable)
        swipeBack(login)
        assertFalse(login.isFinishing)
    }

    @Test
    fun singleClickDropsSecondTapOnSameViewWithinInterval() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val shadow = shadowOf(about)
        val agreement = about.findViewById<View>(R.id.sb_user_agreement)
        val privacy = about.findViewById<View>(R.id.sb_privacy_policy)
        // Title of the AgreementActivity the tap started, or null when the handler did not run.
        fun opened(): String? = shadow.nextStartedActivity?.let {
            assertEquals(AgreementActivity::class.java.name, it.component!!.className)
            it.getStringExtra("title")
        }

        agreement.performClick()
        assertEquals("用户协议", opened())
        agreement.performClick() // same view within 1000 ms: dropped
        assertNull(opened())
        privacy.performClick() // another view goes through
        assertEquals("隐私政策", opened())
        // The aspect reads Calendar, the JVM's wall clock (Robolectric does not virtualise it in app code).
        Thread.sleep(1000)
        privacy.performClick()
        assertEquals("隐私政策", opened())
    }
}
