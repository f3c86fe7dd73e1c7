package com.obbevex.oa.ui

import android.os.Looper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyConfig
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.bean.MessageTypeDto
import com.obbevex.oa.custom.DropDownContentView
import com.obbevex.oa.custom.view.widget.DropListContent
import com.obbevex.oa.ui.function.activity.ApprovalActivity
import com.obbevex.oa.ui.function.activity.TestActivity
import com.obbevex.oa.ui.function.fragment.WorkTabFragment
import com.obbevex.oa.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TmpPart2Zz {
    @get:Rule val server = ServerRule()
    @Test fun part2() {
        val t = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        println("TEST rows " + t.findViewById<RecyclerView>(R.id.rv_list).childCount)
        Robolectric.buildActivity(ApprovalActivity::class.java).setup().get()
        EasyConfig.getInstance().addHeader("appToken", server.token("zhangsan", "123456"))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = WorkTabFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        waitFor { (f.view!!.findViewById<RecyclerView>(R.id.list_work_tab).adapter!!.itemCount) > 0 }
        println("WORKTAB items " + f.view!!.findViewById<RecyclerView>(R.id.list_work_tab).adapter!!.itemCount)
        val v = DropListContent(host, listOf("a", "b")).onCreateDropdownView { println("CHOSE $it") }
        val lv = (v as android.view.ViewGroup).getChildAt(0) as ListView
        println("DROP " + lv.adapter.count + " " + lv.adapter.getView(0, null, lv))
        val dto = MessageTypeDto::class.java.getDeclaredConstructor().newInstance()
        val v2 = DropDownContentView(host, listOf(dto)).onCreateDropdownView { }
        println("DROP2 " + v2.findViewById<ListView>(R.id.view_list).adapter.count)
    }
}
