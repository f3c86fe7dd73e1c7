/*
 * Tests the pure rules behind attachments, using the PickerManager singleton and FileUtils
 * directly and no screen. It covers how a path's suffix maps to a file type, how a recycled browse
 * row ends up with the right icon, how byte counts are formatted, and how the pick limit and
 * unpicking by path behave. The recycling test binds adapter holders by hand and waits on the
 * asynchronous image load before checking the icon.
 */
package com.obbevex.oa.attach

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.ui.filepicker.PickerManager
import com.obbevex.oa.ui.filepicker.adapter.AllFileAdapter
import com.obbevex.oa.ui.filepicker.bean.FileEntity
import com.obbevex.oa.ui.filepicker.util.FileUtils
import com.obbevex.oa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The rules attachments rest on: file type by suffix, a recycled browse row, readable sizes, the max-count limit. */
@RunWith(RobolectricTestRunner::class)
class AttachRulesTest {
    /**
     * The singleton is shared with every other test, so the pick-limit test clears its file list
     * before and after it runs.
     */
    private val picker = PickerManager.getInstance()

    @Test
    fun fileTypeComesFromTheSuffixInAnyCase() {
        val types = picker.fileTypes
        // Matching ignores case and any folders in the path; dot, xltx and ppsx fall under DOC,
        // XLS and PPT.
        val titles = listOf("a/B.DOCX", "x.dot", "r.Pdf", "p.JPG", "n.txt", "s.xltx", "t.ppsx").map { FileUtils.getFileType(types, it)?.title }
        assertEquals(listOf("DOC", "DOC", "PDF", "IMG", "TXT", "XLS", "PPT"), titles)
        // A suffix outside the known types gives null.
        assertNull(FileUtils.getFileType(types, "archive.zip"))
        // "folder/pdf" has no dot, so "pdf" here is a file name and not a suffix.
        assertNull(FileUtils.getFileType(types, "folder/pdf"))
    }

    @Test
    fun aBrowseRowRecycledFromAnImageToAFolderKeepsTheFolderIcon() {
        val dir = Files.createTempDirectory("oa-browse").toFile()
        val image = File(dir, "a.png")
        // A real PNG is written so the image load for this row can finish.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val rows = listOf(image, dir).map { f -> FileEntity(f.name, f.path).apply { fileType = FileUtils.getFileType(picker.fileTypes, f.path) } }
        val adapter = AllFileAdapter(R.layout.item_file_picker, rows.toMutableList())
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // recycled is bound to the image row and then to the folder row, so an image load started
        // for the first bind may land after the second; other binds only the image, and its icon
        // appearing shows that loads have finished.
        val recycled = adapter.onCreateViewHolder(list, 0)
        val other = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(recycled, 0)
        adapter.onBindViewHolder(recycled, 1)
        adapter.onBindViewHolder(other, 0)
        val icon = { holder: BaseViewHolder -> holder.getView<ImageView>(R.id.iv_type).drawable }
        waitFor { icon(other) != null }
        Thread.sleep(300)                                      // a load left running for the recycled row lands by now
        shadowOf(Looper.getMainLooper()).idle()
        // After the late load has had time to land, the recycled row must still show the folder
        // icon.
        assertEquals(R.mipmap.file_picker_folder, shadowOf(icon(recycled)).createdFromResId)
    }

    @Test
    fun sizesReadInTheLargestFittingUnit() {
        // The worked cases: 0 prints as 0KB, not 0B; 1536 prints as 1.5KB; 5 shl 20 prints as 5MB
        // and 2 shl 30 as 2GB.
        assertEquals(listOf("0KB", "500B", "1KB", "1.5KB", "5MB", "2GB"),
            listOf(0L, 500L, 1024L, 1536L, 5L shl 20, 2L shl 30).map { FileUtils.getReadableFileSize(it) })
    }

    @Test
    fun noMoreThanMaxCountFilesArePickedAndUnpickingFreesAPlace() {
        picker.files.clear()
        // The range 0..maxCount gives maxCount + 1 entities, one more than the limit allows.
        val entities = (0..picker.maxCount).map { FileEntity("f$it.pdf", "/sdcard/f$it.pdf") }
        entities.dropLast(1).forEach { assertTrue(picker.toggle(it)) }
        // The extra pick is refused, stays unselected and shows the limit toast.
        assertFalse(picker.toggle(entities.last()))
        assertFalse(entities.last().isSelected)
        assertEquals("最多只能选择${picker.maxCount}个文件", ShadowToast.getTextOfLatestToast())
        // Toggling matches by path, so a new entity with f0's path and a different name unpicks
        // f0.
        assertTrue(picker.toggle(FileEntity("again", "/sdcard/f0.pdf")))       // the same path unpicks
        assertTrue(picker.toggle(entities.last()))
        // After the freed place is used, the list is exactly at the limit again.
        assertEquals(picker.maxCount, picker.files.size)
        picker.files.clear()
    }
}
