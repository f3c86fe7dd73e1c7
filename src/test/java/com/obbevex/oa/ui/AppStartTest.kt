/*
 * Checks the start-up screens. The launcher shows the agreement dialog after its splash delay, and
 * agreeing stores "first_open_app" and moves to the guide. The guide shows its complete button
 * only on the last page; that button stores "isGuide" and moves to login. Login's privacy link
 * opens the agreement page with its title and web address. Each test builds one activity, reads
 * the next screen's intent from that activity's shadow, and builds that screen by hand when it
 * needs to look inside it.
 */
package com.obbevex.oa.ui

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.hjq.bar.TitleBar
import com.obbevex.oa.R
import com.obbevex.oa.ui.function.activity.AgreementActivity
import com.obbevex.oa.ui.function.activity.GuideActivity
import com.obbevex.oa.ui.function.activity.LauncherDelegate
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.utils.SpCacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Splash and agreement, guide, agreement pages. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each use wraps whatever main looper is current.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun firstRunShowsAgreementAfterSplashAndAgreeOpensGuide() {
        val launcher = Robolectric.buildActivity(LauncherDelegate::class.java).setup().get()
        // Advancing 1900 ms and then 200 ms more brackets the splash delay: the dialog must appear
        // after 1.9 s and by 2.1 s.
        looper.idleFor(Duration.ofMillis(1900))
        assertNull(ShadowDialog.getLatestDialog())
        looper.idleFor(Duration.ofMillis(200))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agreement_agree).performClick()
        assertTrue(SpCacheUtils.getBooleanValue("first_open_app"))
        assertEquals(GuideActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        // The launcher closes itself once it has started the guide.
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun guideShowsCompleteOnLastPageWhichOpensLogin() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.vp_guide_pager)
        val complete = guide.findViewById<View>(R.id.btn_guide_complete)
        // The button starts INVISIBLE, not GONE, on the first page.
        assertEquals(View.INVISIBLE, complete.visibility)
        // count - 1 is the last page; the smooth scroll only begins here and is advanced by the
        // loop below.
        pager.setCurrentItem(pager.adapter!!.count - 1, true)
        // No frames are drawn here: step the smooth scroll as a phone's frames would, until it settles.
        repeat(60) { looper.idleFor(Duration.ofMillis(16)); pager.computeScroll() }
        // Runs callbacks the page change posted after the scroll settled, such as the button's
        // visibility update.
        looper.idle()
        assertEquals(View.VISIBLE, complete.visibility)
        complete.performClick()
        assertTrue(SpCacheUtils.getBooleanValue("isGuide"))
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyLinkOnLoginOpensAgreementPageWithItsUrl() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_privacy_policy).performClick()
        // The intent login started is passed through, so the agreement page receives the extras
        // that choose its title and address.
        val page = Robolectric.buildActivity(AgreementActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertEquals("隐私政策", page.findViewById<TitleBar>(R.id.tb_agreement_title).title.toString())
        val web = page.findViewById<WebView>(R.id.wv_agreement)
        assertEquals("https://portal.example/fixed/privacy.html", shadowOf(web).lastLoadedUrl)
    }
}
