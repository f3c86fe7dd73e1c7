/*
 * Serves a small PNG for any path from a JDK HttpServer on a free local port and records the paths
 * requested. It points the oa.server property at that server, then loads a head image whose URL
 * names another host. The path is expected to arrive unchanged, so only scheme, host and port are
 * swapped. The finally block clears the property and stops the server for later tests.
 */
package com.obbevex.oa.http.glide

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

/** Images named by the app's hosts load through OkHttp from the oa.server base URL. */
@RunWith(RobolectricTestRunner::class)
class GlideLoadTest {
    @Test
    fun loadsImageFromAppHostThroughServerSetting() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val paths = ArrayList<String>()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex -> synchronized(paths) { paths += ex.requestURI.path }; ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
        http.start()
        System.setProperty("oa.server", "http://127.0.0.1:${http.address.port}/")
        try {
            val context = RuntimeEnvironment.getApplication()
            val view = ImageView(context)
            // Gives the target a size so the image load can start.
            view.layout(0, 0, 40, 40)
            GlideUtils.loadUserHead(context, "https://files.example/erp/head.png", view)
            val end = System.currentTimeMillis() + 10000
            // The server thread records paths while callbacks wait on Robolectric's paused main
            // looper, so the loop idles the looper until a path arrives or 10 seconds pass.
            while (synchronized(paths) { paths.isEmpty() } && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(listOf("/erp/head.png"), synchronized(paths) { paths.toList() })
        } finally {
            System.clearProperty("oa.server")
            http.stop(0)
        }
    }
}
