package com.obbevex.oa.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obbevex.oa.R
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.ui.function.activity.LoginActivity
import com.obbevex.oa.ui.function.activity.MainActivity
import com.obbevex.oa.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

private val lastTaps = HashMap<Int, Long>()

/** A user's tap; waits out @SingleClick's 1 s window when the same view was tapped within it (taps between on views without @SingleClick don't reset it). */
fun tap(view: View) {
    val wait = (lastTaps[view.id] ?: 0L) + 1010 - System.currentTimeMillis()
    if (wait > 0) Thread.sleep(wait)
    view.performClick()
    lastTaps[view.id] = System.currentTimeMillis()
}

/** Logs in on the login screen as a user would; returns the intent of the main screen it opens. */
fun logIn(account: String = "zhangsan", password: String = "123456"): Intent {
    // The DAO singleton outlives Robolectric's per-test application: start each test with no stored user.
    GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).deleteAll()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_username).setText(account)
    login.findViewById<EditText>(R.id.et_password).setText(password)
    tap(login.findViewById(R.id.tv_user_login))
    return waitForStart(MainActivity::class.java)
}

/** Waits until the app starts an activity matching [match]; other starts (the permission request) are passed over. */
fun waitForStart(match: (Intent) -> Boolean): Intent {
    var found: Intent? = null
    waitFor {
        found = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull(match)
        found != null
    }
    return found!!
}

fun waitForStart(cls: Class<*>) = waitForStart { it.component?.className == cls.name }

/** The showing dialog that holds the view [id], if any. */
fun shownDialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

/** The one tab fragment the main screen shows now (hidden ones and the view-less permission fragment left out). */
fun shownFragment(activity: FragmentActivity): Fragment =
    activity.supportFragmentManager.fragments.single { !it.isHidden && it.view != null }

/** Waits until the latest toast reads [text] (HTTP answers toast later; the SDKs may toast first). */
fun waitForToast(text: String) = try {
    waitFor { ShadowToast.getTextOfLatestToast() == text }
} catch (e: AssertionError) {
    throw AssertionError("expected toast <$text>, latest <${ShadowToast.getTextOfLatestToast()}>")
}
