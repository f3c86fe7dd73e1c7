/*
 * Hosts the app's main screen: a four-tab bottom bar that swaps four fragments in one container,
 * plus a storage-permission request and a version check. The tab to open comes in as an intent
 * extra, which initData reads. initData adds that fragment, then selects the matching tab once the
 * bar is laid out. Each later tab click runs through onTabSelected into showFragmentByIndex, which
 * hides the current fragment and shows or adds the new one, tracked by showIndex. On Android M and
 * later, the version check runs only after both storage permissions are granted.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.bean.UpdateVersionDto
import com.obbevex.oa.common.AppConfig
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.dialog.UpdateDialog
import com.obbevex.oa.ui.function.fragment.MessageFragment
import com.obbevex.oa.ui.function.fragment.PersonalFragment
import com.obbevex.oa.ui.function.fragment.RecordFragment
import com.obbevex.oa.ui.function.fragment.WorkFragment
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.HideUtils
import com.obbevex.oa.utils.Logger
import com.hjq.http.EasyHttp
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import okhttp3.Call

/**
 *    desc  : 主界面
 */
class MainActivity : BaseMvpActivity<BaseContract.View, BasePresenter>(), BottomNavigationBar.OnTabSelectedListener {
    companion object {

        /**
         * Lives in the companion, so every MainActivity instance shares it; onResume sets it true
         * and onPause sets it false.
         */
        private var isForeground = false

        /**
         * Extra key for the starting tab; the stored value must be 0 to 3 because initData uses it
         * directly as an index into fragmentList.
         */
        const val OPEN_INDEX = "IS_OPEN_ONE"

        /**
         * Both overloads store openIndex under OPEN_INDEX, which initData reads back.
         */
        fun startMainActivity(activity: Activity, openIndex: Int) {
            val intent = Intent(activity, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(OPEN_INDEX, openIndex)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        fun startMainActivity(context: Context, openIndex: Int) {
            val intent = Intent(context, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(OPEN_INDEX, openIndex)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    override fun createPresenter() = BasePresenter()

    private lateinit var bottomNavigationBar: BottomNavigationBar

    /**
     * True for two seconds after the first back press; a second press inside that window closes
     * the app.
     */
    private var isExit = false

    /**
     * Tab taken from the intent; -1 (extra absent) is turned into 0 in initData.
     */
    private var openIndex: Int = 0
    /**
     * Index into fragmentList of the fragment currently shown; showFragmentByIndex compares
     * against it and updates it after each commit.
     */
    private var showIndex: Int = 0

    /**
     * Kept in its own field so onTabSelected can call loadWork on it; it is also the third list
     * entry.
     */
    private val workFragment = WorkFragment.newInstance()

    /**
     * Order must match the tab order in initBottomNavigationBar: 0 message, 1 record, 2 work, 3
     * mine.
     */
    private val fragmentList: ArrayList<Fragment> = arrayListOf(
            MessageFragment.newInstance(), RecordFragment.newInstance(), workFragment, PersonalFragment.newInstance()
    )

    override fun getLayout(): Int {
        return R.layout.main_activity
    }

    override fun initView() {
        // Registers with AppManager; onDestroy removes it again with finishActivity.
        AppManager.getAppManager().addActivity(this)
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing extra yields -1.
        openIndex = intent.getIntExtra(OPEN_INDEX, -1)

        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        bottomNavigationBar.setBarBackgroundColor(R.color.color_white)
        initBottomNavigationBar()

        if (openIndex == -1) {
            openIndex = 0
        }
        // Only one fragment is added here, so showIndex must equal its index for the first tab
        // switch to hide the right one.
        showIndex = 0
        showIndex = openIndex

        // An index outside 0 to 3 makes this lookup throw.
        val fragment = fragmentList[showIndex]
        // Committed immediately, so the fragment is already added before the posted selectTab
        // runs.
        supportFragmentManager.beginTransaction().add(R.id.ll_content, fragment).commitNowAllowingStateLoss()
        // The bar follows the tab opened; once the tab's view exists, its listener loads the work
        // tab when that is the one.
        bottomNavigationBar.post { bottomNavigationBar.selectTab(showIndex) }

        // Before M, storage permissions are granted at install, so no request is made and
        // updateVersion is not called from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取权限
            requestPermission()
        }
    }

    /**
     * Builds the four items in fragmentList order and installs this activity as the listener.
     */
    private fun initBottomNavigationBar() {
        bottomNavigationBar
                .addItem(BottomNavigationItem(R.drawable.ic_icon_nav_message_selected, "消息")
                        .setActiveColorResource(R.color.txt_select)
                        .setInactiveIconResource(R.drawable.ic_icon_nav_message_normal)
                        .setInActiveColorResource(R.color.txt_unselect))
                .addItem(BottomNavigationItem(R.drawable.ic_icon_nav_record_selected, "记录")
                        .setActiveColorResource(R.color.txt_select)
                        .setInactiveIconResource(R.drawable.ic_icon_nav_record_normal)
                        .setInActiveColorResource(R.color.txt_unselect))
                .addItem(BottomNavigationItem(R.drawable.ic_icon_nav_work_selected, "工作")
                        .setActiveColorResource(R.color.txt_select)
                        .setInactiveIconResource(R.drawable.ic_icon_nav_work_normal)
                        .setInActiveColorResource(R.color.txt_unselect))
                .addItem(BottomNavigationItem(R.drawable.ic_icon_nav_mine_selected, "我的")
                        .setActiveColorResource(R.color.txt_select)
                        .setInactiveIconResource(R.drawable.ic_icon_nav_mine_normal)
                        .setInActiveColorResource(R.color.txt_unselect))
                .initialise()
        bottomNavigationBar.setTabSelectedListener(this)
        // showIndex is still 0 at this point, so if this selection reaches onTabSelected,
        // showFragmentByIndex returns at once.
        bottomNavigationBar.selectTab(0)
    }

    /**
     * Position 2 is the work tab, so its data reloads on every selection of that tab, including
     * the posted one from initData.
     */
    override fun onTabSelected(position: Int) {
        showFragmentByIndex(position)
        if (position == 2) {
            workFragment.loadWork()
        }
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabReselected(position: Int) {
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }


    /**
     * Example: showIndex 0 and index 2 with the work fragment never added. The message fragment is
     * hidden, the work fragment is added to ll_content, and showIndex becomes 2. Switching back to
     * 0 later hides work and shows message, since it is already added.
     */
    private fun showFragmentByIndex(index: Int) {
        // Selecting the tab already shown changes nothing.
        if (showIndex == index) {
            return
        }

        val fragment = fragmentList[index]
        val lastFragment = fragmentList[showIndex]
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(lastFragment)
        // Fragments are added only on first use and are hidden rather than removed afterwards, so
        // each one keeps its state.
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.ll_content, fragment)
        }
        // Runs synchronously, so showIndex is updated only after the swap is done.
        transaction.commitNowAllowingStateLoss()
        showIndex = index
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back press goes to exit(), so back never pops to a previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The first press shows a toast and arms the two-second window; a press inside that window
     * finishes this activity and exits the app.
     */
    private fun exit() {
        if (!isExit) {
            isExit = true
            ToastUtils.show("再次点击退出程序")
            countDownHandler()
        } else {
            AppManager.getAppManager().finishActivity(this)
            AppManager.getAppManager().appExit(this)
        }
    }

    /**
     * postDelayed comes from the base class; after 2000 ms the next back press counts as a first
     * press again.
     */
    private fun countDownHandler() =
            postDelayed({ isExit = false }, 2000)

    private fun requestPermission() {
        XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE").permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(object : OnPermission {
                    // Only a full grant (all true) starts the version check; with a partial grant
                    // nothing happens.
                    override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                        Logger.i(all.toString())
                        if (all) {//请求成功
                            updateVersion()
                        }
                    }

                    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                        // quick true means the denial is permanent, so the system settings page
                        // for the denied permissions is opened; any other denial ends the app.
                        if (quick) {
                            //被永久拒绝授权，请手动授予存储权限
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            ToastUtils.show("被永久拒绝授权，请手动授予存储权限")
                            XXPermissions.startPermissionActivity(this@MainActivity, denied)
                        } else {
                            ToastUtils.show("获取存储权限失败")
                            AppManager.getAppManager().finishActivity(this@MainActivity)
                            AppManager.getAppManager().appExit(this@MainActivity)
                        }
                    }
                })
    }

    /**
     * Posts osType 1 and compares the server's versionNumber with the local version code. Example:
     * server 12 against local 11 shows the dialog; 11 against 11 shows nothing.
     */
    fun updateVersion() {
        EasyHttp.post(this)
                .api("oa/version/getRecord")
                .body(mutableMapOf<String, Any>("osType" to 1))
                .request(object : AppHttpCallback<HttpData<UpdateVersionDto>>() {
                    override fun onStart(call: Call?) {
                    }

                    override fun onSucceed(result: HttpData<UpdateVersionDto>) {
                        if (result.data.versionNumber > AppConfig.getVersionCode()) {
                            showUpdateDialog(result.data.versionDesc, result.data.version, result.data.isMust, result.data.packageUrl)
                        }
                    }

                    override fun onFail(e: Exception?) {

                    }

                    override fun onEnd(call: Call?) {
                    }

                })
    }

    /**
     * force is an int flag: 1 maps to a forced update, and any other value to an optional one.
     */
    private fun showUpdateDialog(updateContent: String, version: String, force: Int, downUrl: String) {//force 1强制更新
        UpdateDialog.Builder(this).setVersionName(version).setForceUpdate(if (force == 1) true else false).setUpdateLog(updateContent).setDownloadUrl(downUrl).show()
    }

    override fun onResume() {
        isForeground = true
        super.onResume()
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    /**
     * Removes this activity from AppManager, which added it in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        HideUtils.fixInputMethodManagerLeak(this)
        AppManager.getAppManager().finishActivity(this)
    }
}
