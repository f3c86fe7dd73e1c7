package com.obbevex.oa

import android.os.Looper
import com.google.gson.JsonParser
import com.obbevex.stubserver.OaServer
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Starts a fresh replacement server (fresh seed data) for each test and points the app at it through the
 * system property `oa.server`; clears the property and stops the server after the test.
 * Seed accounts: zhangsan, lisi, wangwu, zhaoliu, sunqi, zhouba, wujiu, zhengshi, all with password 123456.
 */
class ServerRule : TestRule {
    lateinit var oa: OaServer

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            oa = OaServer.start(0)
            System.setProperty("oa.server", oa.url())
            try {
                base.evaluate()
            } finally {
                System.clearProperty("oa.server")
                oa.stop()
            }
        }
    }

    /** Logs in over HTTP and returns the token, for a test acting as another user. */
    fun token(account: String, password: String): String {
        val answer = post(null, "app/login/toLogin", mapOf("account" to account, "oldPassword" to password, "userAlias" to ""))
        return JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data")?.get("token")?.asString
            ?: throw AssertionError("login failed: $answer")
    }

    /** POSTs form fields to `erp/<path>` with the `appToken` header and returns the raw `{code, message, data}` text. */
    fun post(token: String?, path: String, form: Map<String, String>): String {
        val c = URL(oa.url() + "erp/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("appToken", it) }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        return c.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
    }
}

/** Idles the main looper until [cond] holds; HTTP answers come back on OkHttp threads. */
fun waitFor(timeoutMs: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
