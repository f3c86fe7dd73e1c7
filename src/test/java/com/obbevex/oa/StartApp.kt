/*
 * Runs the app under Robolectric as a phone would and reports where it ends up. Started activities
 * are kept in stack as controllers. open pauses and stops the current top and sets up the new one.
 * idle advances the main looper in 100 ms steps, opening each activity the app starts and
 * destroying finished ones. Taps look in a showing dialog before the top activity, and the final
 * report and screenshot include that dialog too.
 */
package com.obbevex.oa

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obbevex.stubserver.OaServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (host's part only): starts the replacement server unless -Doa.server is given, launches the
 * MAIN/LAUNCHER activity, lets the splash run, taps -Dstart.clicks=id,id... (a pager id swipes), prints the
 * screen reached, writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Oldest first; the last entry is the activity on screen.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()

    @Test
    fun start() {
        // A server given through the property is used as it is and left running; only a server
        // started here is stopped in finally.
        val server = if (System.getProperty("oa.server") == null) OaServer.start(0) else null
        server?.let { System.setProperty("oa.server", it.url()) }
        try {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // The launcher activity is found by resolving the MAIN/LAUNCHER intent; if no activity
            // matches, the !! throws.
            open(main.setClassName(app, app.packageManager.resolveActivity(main, 0)!!.activityInfo.name))
            idle(2500)
            for (id in System.getProperty("start.clicks", "").split(',').filter { it.isNotBlank() }) {
                // Ids are resource names; getIdentifier returns 0 for an unknown name.
                val viewId = app.resources.getIdentifier(id.trim(), "id", app.packageName)
                // A showing dialog is searched first, so an id present in both matches the
                // dialog's view.
                val view = dialog()?.findViewById<View>(viewId) ?: stack.last().get().findViewById(viewId)
                println("tap $id: " + when (view) {
                    null -> "no such view"
                    is ViewPager -> swipe(view)
                    else -> view.performClick()
                })
                idle(1000)
            }
            // With no activity left the report ends here; the finally block still stops the
            // server.
            val activity = stack.lastOrNull()?.get() ?: return println("screen: none (the app finished)")
            println("screen: " + activity.javaClass.name)
            println("texts: " + texts(activity.window.decorView))
            dialog()?.let { println("dialog: " + texts(it.window!!.decorView)) }
            screenshot(activity)
        } finally {
            server?.stop()
        }
    }

    private fun open(intent: Intent) {
        // The old top is paused and stopped, not destroyed, so it can be resumed when the new one
        // finishes.
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** Swipes to the next page; frames are stepped by hand, nothing draws them here. */
    private fun swipe(pager: ViewPager): Int {
        pager.setCurrentItem(pager.currentItem + 1, true)
        // Sixty 16 ms steps move the clock about 960 ms, enough for the smooth scroll to settle;
        // computeScroll moves the pager at each step.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); pager.computeScroll() }
        return pager.currentItem
    }

    /**
     * Only the most recent dialog is considered, and only while it is showing.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Runs the main looper, opening each started activity and dropping finished ones, as a phone would. */
    private fun idle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        // Only whole 100 ms steps run: 2500 gives 25 steps, and anything under 100 gives none.
        repeat((ms / 100).toInt()) {
            looper.idleFor(Duration.ofMillis(100))
            // Drains every activity started during the step, pushing each on top in order.
            while (true) open(shadowOf(app).nextStartedActivity ?: break)
            val top = stack.lastOrNull()
            val finished = stack.filter { it.get().isFinishing }
            // Only the finished top is paused and stopped first; lower activities were already
            // stopped when they were covered.
            finished.forEach { (if (it === top) it.pause().stop() else it).destroy() }
            stack.removeAll(finished)
            // When the top finished, the one beneath is restarted and resumed, as after pressing
            // back.
            if (top in finished) stack.lastOrNull()?.restart()?.resume()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // An empty TextView reports its hint, and one with neither text nor hint reports nothing.
        view is TextView -> listOfNotNull((view.text.takeIf { it.isNotEmpty() } ?: view.hint)?.toString())
        view is WebView -> listOfNotNull(view.url)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        // The decor must have been laid out, since a zero width or height makes createBitmap
        // throw.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let {
            // The dialog window is drawn centred over the activity.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
        }
        val out = File("target/start.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: " + out.absolutePath)
    }
}
