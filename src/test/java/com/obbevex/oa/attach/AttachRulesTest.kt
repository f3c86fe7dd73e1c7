package com.obbevex.oa.attach

import com.obbevex.oa.ui.filepicker.PickerManager
import com.obbevex.oa.ui.filepicker.bean.FileEntity
import com.obbevex.oa.ui.filepicker.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the attachment job rests on: file type by suffix, readable sizes, the max-count limit. */
@RunWith(RobolectricTestRunner::class)
class AttachRulesTest {
    private val picker = PickerManager.getInstance()

    @Test
    fun fileTypeComesFromTheSuffixInAnyCase() {
        val types = picker.fileTypes
        val titles = listOf("a/B.DOCX", "x.dot", "r.Pdf", "p.JPG", "n.txt", "s.xltx", "t.ppsx").map { FileUtils.getFileType(types, it)?.title }
        assertEquals(listOf("DOC", "DOC", "PDF", "IMG", "TXT", "XLS", "PPT"), titles)
        assertNull(FileUtils.getFileType(types, "archive.zip"))
        assertNull(FileUtils.getFileType(types, "folder/pdf"))
    }

    @Test
    fun sizesReadInTheLargestFittingUnit() {
        assertEquals(listOf("0KB", "500B", "1KB", "1.5KB", "5MB", "2GB"),
            listOf(0L, 500L, 1024L, 1536L, 5L shl 20, 2L shl 30).map { FileUtils.getReadableFileSize(it) })
    }

    @Test
    fun noMoreThanMaxCountFilesArePickedAndUnpickingFreesAPlace() {
        picker.files.clear()
        val entities = (0..picker.maxCount).map { FileEntity("f$it.pdf", "/sdcard/f$it.pdf") }
        entities.dropLast(1).forEach { assertTrue(picker.toggle(it)) }
        assertFalse(picker.toggle(entities.last()))
        assertFalse(entities.last().isSelected)
        assertEquals("最多只能选择${picker.maxCount}个文件", ShadowToast.getTextOfLatestToast())
        assertTrue(picker.toggle(FileEntity("again", "/sdcard/f0.pdf")))       // the same path unpicks
        assertTrue(picker.toggle(entities.last()))
        assertEquals(picker.maxCount, picker.files.size)
        picker.files.clear()
    }
}
