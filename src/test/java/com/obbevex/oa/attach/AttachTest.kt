/*
 * Drives the attachments of LeaveActivity opened for seed approval 21. Images come from
 * PictureSelector, whose result is handed back to the form with receiveResult. Files come from
 * FilePickerActivity, built from the intent the form started, and its result code is sent back the
 * same way. The common tab reads documents through MediaStoreTable, a test provider backed by
 * in-memory SQLite, while the all tab browses real files under Robolectric's external storage. The
 * last test submits the form and then asks the server's record endpoints which attachment names it
 * kept.
 */
package com.obbevex.oa.attach

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.obbevex.oa.R
import com.obbevex.oa.ServerRule
import com.obbevex.oa.account.logIn
import com.obbevex.oa.account.tap
import com.obbevex.oa.ui.filepicker.FilePickerActivity
import com.obbevex.oa.ui.filepicker.PickerManager
import com.obbevex.oa.ui.filepicker.bean.FileEntity
import com.obbevex.oa.ui.function.activity.BrowseFileActivity
import com.obbevex.oa.ui.function.activity.LeaveActivity
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Images from the gallery, files from the picker, their previews and their upload (seed approval 通用审批, 21). */
@RunWith(RobolectricTestRunner::class)
class AttachTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server rule.
     */
    @get:Rule val server = ServerRule()
    private lateinit var form: LeaveActivity
    /**
     * Files written here are the ones the picker's all tab browses and the paths the form hands
     * on.
     */
    private val storage get() = Environment.getExternalStorageDirectory()

    /** MediaStore's files table as the media scanner fills it; queries run as SQL, like the phone's provider. */
    class MediaStoreTable : ContentProvider() {
        // SQLiteDatabase.create(null) gives a database that lives only in memory; its columns
        // match the values inserted below, so the app's own selection and sort order run as
        // written.
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("create table files(_id integer primary key, _data text, mime_type text, _size integer, date_modified integer, date_added integer, title text, _display_name text)")
        }
        override fun onCreate() = true
        // The uri is ignored; projection, selection, arguments and sort order go straight into the
        // SQL query.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)
        // The given uri is returned, not a uri for the new row.
        override fun insert(uri: Uri, values: ContentValues?): Uri? { db.insert("files", null, values); return uri }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    /**
     * The pick list is a singleton, so picks left over from an earlier test would change the
     * counts and labels checked here.
     */
    @Before
    fun clearPicks() = PickerManager.getInstance().files.clear()

    /**
     * Moves the main looper on by 100 ms, so that posted adapter updates and layouts run.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so a frame runs first.
     */
    private fun row(rv: RecyclerView, i: Int): View { frame(); return rv.findViewHolderForAdapterPosition(i)!!.itemView }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun open() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LeaveActivity::class.java)
            .putExtra(LeaveActivity.APPROVE_ID, 21).putExtra(LeaveActivity.LEAVE_TITLE, "通用审批")
        // APPROVE_ID 21 and the title pick the seed approval; the form is ready once
        // ll_default_leave becomes visible.
        form = Robolectric.buildActivity(LeaveActivity::class.java, intent).setup().get()
        waitFor { form.findViewById<View>(R.id.ll_default_leave).visibility == View.VISIBLE }
    }

    /**
     * .png files get a real 8×8 image so they decode; any other file is filled with the given
     * number of zero bytes.
     */
    private fun file(path: String, bytes: Int): File = File(storage, path).apply {
        parentFile!!.mkdirs()
        if (name.endsWith(".png")) outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        else writeBytes(ByteArray(bytes))
    }

    private fun images(n: Int) = (1..n).map { i ->
        val f = file("DCIM/p$i.png", 0)
        // compressPath points at the same file and isCompressed is set, so every path the form may
        // read leads to the PNG.
        LocalMedia().apply { path = f.path; compressPath = f.path; isCompressed = true; mimeType = "image/png" }
    }

    /** The gallery as the user leaves it: [picked] come back to the form. */
    private fun chooseImages(picked: List<LocalMedia>): Intent {
        Thread.sleep(850)                                      // PictureSelector ignores a second call within 800 ms
        val grid = form.findViewById<RecyclerView>(R.id.rv_select_image)
        // The add cell is always the last item in the grid.
        row(grid, grid.adapter!!.itemCount - 1).findViewById<View>(R.id.iv_image).performClick()
        val gallery = shadowOf(form).nextStartedActivity
        // putIntentResult builds the data the gallery would return, and it is delivered as the
        // answer to the gallery intent.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        return gallery
    }

    /**
     * Kept by picker() so that pickFiles can answer the exact intent the form started.
     */
    private lateinit var pickerIntent: Intent

    private fun picker(): FilePickerActivity {
        tap(form.findViewById(R.id.iv_select_file))
        pickerIntent = shadowOf(form).nextStartedActivity
        // The select-file button must start FilePickerActivity; the activity is built from that
        // intent so it sees the form's extras.
        assertEquals(FilePickerActivity::class.java.name, pickerIntent.component!!.className)
        return Robolectric.buildActivity(FilePickerActivity::class.java, pickerIntent).setup().get()
    }

    /** The picker's shown tab (Glide's headless fragment left out). */
    private fun FilePickerActivity.page(): View {
        frame()
        // Each picker tab is a fragment; the page is the single visible one that holds rv_file.
        return supportFragmentManager.fragments.single { !it.isHidden && it.view?.findViewById<View>(R.id.rv_file) != null }.requireView()
    }
    private fun FilePickerActivity.list(): RecyclerView = page().findViewById(R.id.rv_file)

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.names() = (adapter as BaseQuickAdapter<FileEntity, *>).data.map { it.name }
    /**
     * Clicking a folder row opens the folder; clicking a file row toggles the pick.
     */
    private fun RecyclerView.choose(name: String) = row(this, names().indexOf(name)).performClick()

    /** Browses the all tab to [folder] and picks [names]; confirms and hands the result to the form. */
    private fun pickFiles(folder: String, vararg names: String) {
        val picker = picker()
        tap(picker.findViewById(R.id.btn_all))
        picker.list().choose(folder)
        names.forEach { picker.list().choose(it) }
        tap(picker.findViewById(R.id.tv_confirm))
        // Hands the picker's result code back to the form with no data; the picks themselves stay
        // in PickerManager.
        shadowOf(form).receiveResult(pickerIntent, shadowOf(picker).resultCode, null)
    }

    @Test
    fun plusOpensTheGalleryChosenImagesFillTheGridUpToEightAndATapPreviews() {
        // The header gives the form's requests a session token without going through the login
        // screen.
        EasyConfig.getInstance().addHeader("appToken", server.token("zhangsan", "123456"))
        open()
        val grid = form.findViewById<RecyclerView>(R.id.rv_select_image)
        // An empty grid holds only the add cell.
        assertEquals(1, grid.adapter!!.itemCount)
        val gallery = chooseImages(images(3))
        assertEquals(PictureSelectorActivity::class.java.name, gallery.component!!.className)
        // The gallery was opened with room for at most eight images.
        assertEquals(8, PictureSelectionConfig.getInstance().maxSelectNum)
        assertEquals(4, grid.adapter!!.itemCount)                          // three thumbnails and the add cell
        chooseImages(images(8))
        assertEquals(8, grid.adapter!!.itemCount)                          // full: no add cell
        Thread.sleep(850)
        // The throttle is waited out again before the tap that previews an image.
        row(grid, 5).findViewById<View>(R.id.iv_image).performClick()
        val preview = shadowOf(form).nextStartedActivity
        assertEquals(PictureExternalPreviewActivity::class.java.name, preview.component!!.className)
        // The preview opens at the tapped position, 5.
        assertEquals(5, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1))
    }

    @Test
    fun commonTabListsKnownDocumentsNewestFirst() {
        // The MIME map is filled here so that getMimeTypeFromExtension, used below, returns these
        // types for the inserted rows.
        mapOf("doc" to "application/msword", "dot" to "application/msword", "pdf" to "application/pdf", "txt" to "text/plain",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "dotx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "ppt" to "application/vnd.ms-powerpoint", "xls" to "application/vnd.ms-excel",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "potx" to "application/vnd.openxmlformats-officedocument.presentationml.template",
            "ppsx" to "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "xltx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.template")
            .forEach { shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(it.key, it.value) }
        val media = Robolectric.setupContentProvider(MediaStoreTable::class.java, "media")
        // The added values give the order 400, 300, 200, 100, 50; the expected list runs 300, 200,
        // 100, 50 and leaves out notes.txt.
        listOf("old.dot" to 100, "plan.pdf" to 300, "notes.txt" to 400, "minutes.docx" to 200, "sheet.xlsx" to 50).forEach { (name, added) ->
            val f = file("Documents/$name", 2048)
            media.insert(Uri.parse("content://media/external/file"), ContentValues().apply {
                put(FileColumns.DATA, f.path); put(FileColumns.DISPLAY_NAME, name); put(FileColumns.SIZE, f.length())
                put(FileColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfter('.')))
                put(FileColumns.DATE_ADDED, added); put(FileColumns.DATE_MODIFIED, added)
            })
        }
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java).setup().get()
        waitFor { picker.list().adapter!!.itemCount > 0 }
        assertEquals(listOf("plan.pdf", "minutes.docx", "old.dot", "sheet.xlsx"), picker.list().names())
        val first = row(picker.list(), 0)
        // 2048 bytes reads as 2KB in the detail line.
        assertTrue(text(first, R.id.tv_detail).endsWith("大小：2KB"))
        assertEquals(R.mipmap.file_picker_pdf, shadowOf(first.findViewById<ImageView>(R.id.iv_type).drawable).createdFromResId)
        first.performClick()
        // Picking one file changes the confirm label to count/limit and the size label to the
        // running total.
        assertEquals("确定(1/9)", text(picker, R.id.tv_confirm))
        assertEquals("已选择2KB", text(picker, R.id.tv_size))
    }

    @Test
    fun allTabBrowsesFoldersCountsPicksAndTheFormOpensThem() {
        EasyConfig.getInstance().addHeader("appToken", server.token("zhangsan", "123456"))
        open()
        // skip.bin has no known type and is not listed; the sub folder is listed ahead of the
        // files.
        file("Download/contract.docx", 1024); file("Download/site.png", 0); file("Download/skip.bin", 10); file("Download/sub/x.pdf", 3)
        val picker = picker()
        tap(picker.findViewById(R.id.btn_all))
        assertTrue(picker.list().names().contains("Download"))
        picker.list().choose("Download")
        assertEquals(listOf("sub", "contract.docx", "site.png"), picker.list().names())
        picker.list().choose("contract.docx")
        picker.list().choose("site.png")
        assertEquals("确定(2/9)", text(picker, R.id.tv_confirm))
        // Tapping site.png again unpicks it, so the count drops to 1 and the total to
        // contract.docx's 1KB.
        picker.list().choose("site.png")
        assertEquals("确定(1/9)", text(picker, R.id.tv_confirm))
        assertEquals("已选择1KB", text(picker, R.id.tv_size))
        picker.page().findViewById<View>(R.id.tv_path).performClick()      // up to the storage root
        assertTrue(picker.list().names().contains("Download"))
        // This picker is closed, and pickFiles opens a new one from the form.
        picker.finish()

        pickFiles("Download", "contract.docx", "site.png")
        val rows = form.findViewById<RecyclerView>(R.id.rv_show_file)
        assertEquals(2, rows.adapter!!.itemCount)
        val icons = (0..1).map { shadowOf(row(rows, it).findViewById<ImageView>(R.id.iv_type).drawable).createdFromResId }
        // The form's rows pick their icons by type: the docx gets file_picker_show_txt and the png
        // file_picker_show_jpg.
        assertEquals(listOf(R.mipmap.file_picker_show_txt, R.mipmap.file_picker_show_jpg), icons)

        row(rows, 0).performClick()
        val doc = shadowOf(form).nextStartedActivity
        assertEquals(File(storage, "Download/contract.docx").path, doc.getStringExtra(BrowseFileActivity.FILE_PATH))
        val browse = Robolectric.buildActivity(BrowseFileActivity::class.java, doc).setup().get()
        val shown = browse.findViewById<ViewGroup>(R.id.file_browser_view)
        // The viewer cannot render the docx here; its last child is a TextView that names the file
        // it failed to open.
        assertEquals("无法打开文件：contract.docx", (shown.getChildAt(shown.childCount - 1) as TextView).text.toString())

        // The 800 ms throttle is waited out before the image row starts a preview.
        Thread.sleep(850)
        row(rows, 1).performClick()
        val preview = shadowOf(form).nextStartedActivity
        assertEquals(PictureExternalPreviewActivity::class.java.name, preview.component!!.className)
        // site.png is the second row but the first image, and the preview position counts images
        // only.
        assertEquals(0, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1))

        // The delete button removes its row from the form.
        row(rows, 0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun submittingUploadsTheImagesAndFilesAndTheServerKeepsThem() {
        // A real login stores the token that the submit request uses.
        logIn()
        open()
        file("Work/budget.xlsx", 4096)
        chooseImages(images(2))
        pickFiles("Work", "budget.xlsx")
        val fields = form.findViewById<ViewGroup>(R.id.ll_leave_content)
        // The first field opens a list dialog of companies, and the first entry is chosen.
        fields.getChildAt(0).findViewById<View>(R.id.tv_select_start_time).performClick()     // company
        val companies = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_select_list)
        companies.performItemClick(companies.adapter.getView(0, null, companies), 0, 0)
        // The second field takes free text.
        fields.getChildAt(1).findViewById<EditText>(R.id.ed_input_content).setText("采购申请")
        tap(form.findViewById(R.id.tv_user_leave_info))
        // The form finishes once the submit succeeds.
        waitFor { form.isFinishing }

        val token = server.token("zhangsan", "123456")
        // The first entry on page 1 of the user's own applications is expected to be the one just
        // submitted.
        val mine = JsonParser.parseString(server.post(token, "oa/record/getMyApplyList", mapOf("page" to "1"))).asJsonObject
        val id = mine["data"].asJsonArray[0].asJsonObject["oaApply"].asJsonObject["id"].asString
        val details = JsonParser.parseString(server.post(token, "oa/record/getApplyDetails", mapOf("id" to id))).asJsonObject["data"].asJsonObject
        // The server keeps images and files in separate lists under their original names, in the
        // order they were picked.
        assertEquals(listOf("p1.png", "p2.png"), details["images"].asJsonArray.map { it.asJsonObject["attachmentName"].asString })
        assertEquals(listOf("budget.xlsx"), details["files"].asJsonArray.map { it.asJsonObject["attachmentName"].asString })
    }
}
