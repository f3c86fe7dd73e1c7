/*
 * Wraps the PictureSelector library for three jobs: opening a multi-select image gallery from an
 * Activity or a Fragment, opening a full-screen preview of already chosen media, and classifying
 * attachment items by their fileType. The gallery calls return nothing; the chosen media arrive
 * later through the caller's onActivityResult under PictureConfig.CHOOSE_REQUEST. Classification
 * relies on the extension arrays in the companion. fileTypeImage walks them group by group, and
 * isImageFile reuses the image list, so a change to that list affects both methods.
 */
package com.obbevex.oa.utils

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.fragment.app.Fragment

import com.obbevex.oa.R
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.http.glide.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.SdkVersionUtils

class PictureSelectorUtils {
    companion object {
        /**
         * Extension lists are matched with exact, case-sensitive ==, which is why each spelling is
         * listed in both lower and upper case; "Pdf" or "Docx" matches nothing. They are mutable
         * vars, so reassigning one changes both fileTypeImage and isImageFile.
         */
        var pdfs: Array<String> = arrayOf(
            "pdf",
            "PDF")
        var docs: Array<String> = arrayOf(
            "doc",
            "docx",
            "dot",
            "dotx",
            "DOC",
            "DOCX",
            "DOT",
            "DOTX")
        var ppts: Array<String> = arrayOf(
            "ppt",
            "pptx",
            "PPT",
            "PPTX")
        var xlss: Array<String> = arrayOf(
            "xls",
            "xlt",
            "xlsx",
            "xltx",
            "XLS",
            "XLT",
            "XLSX",
            "XLTX")
        /**
         * Both "txt" and "text" count as text files, each spelled in lower and upper case.
         */
        var txts: Array<String> = arrayOf(
            "txt",
            "TXT",
            "text",
            "TEXT")
        /**
         * This list alone decides isImageFile, and it is also the last group fileTypeImage tries.
         */
        var imgs: Array<String> = arrayOf(
            "png",
            "jpg",
            "jpeg",
            "gif",
            "PNG",
            "JPG",
            "JPEG",
            "GIF")

        /**
         * A compile-time constant of 8. The openPicture methods do not read it; their limit comes
         * only from maxImgCount.
         */
        const val MAX_IMAGE_COUNT: Int = 8
        fun openPicture(
            activity: Activity,
            maxImgCount: Int,
            selectionData: List<LocalMedia>?
        ) {
            // Builds the whole picker configuration in one chain and launches it with forResult.
            // selectionData, which may be null, is passed as the already selected items, and
            // maxImgCount becomes the selection cap.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .theme(R.style.picture_default_style)// 主题样式设置
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)// 列表动画效果
                .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxImgCount)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(true)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                .isPreviewImage(true)// 是否可预览 boolean
                .isCamera(true)// 是否显示拍照按钮  boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪 boolean
                .isCompress(true)// 是否压缩 boolean
                .synOrAsy(true)// 同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片 boolean
                .selectionData(selectionData)// 是否传入已选图片 List<LocalMedia> list
                .cutOutQuality(90)// 裁剪输出质量 int
                .minimumCompressSize(100)// 压缩图片大小 int
                .forResult(PictureConfig.CHOOSE_REQUEST)// 结果回调 onActivityResult 请求码
        }

        /**
         * Same chain as the Activity overload, but created from the Fragment, so the result is
         * delivered to that Fragment's onActivityResult. An option changed in one overload has to
         * be changed in the other to keep both pickers alike.
         */
        fun openPicture(
            fragment: Fragment,
            maxImgCount: Int,
            selectionData: List<LocalMedia>?
        ) {
            PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .theme(R.style.picture_default_style)// 主题样式设置
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)// 列表动画效果
                .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxImgCount)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(true)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                .isPreviewImage(true)// 是否可预览 boolean
                .isCamera(true)// 是否显示拍照按钮  boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪 boolean
                .isCompress(true)// 是否压缩 boolean
                .synOrAsy(true)// 同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片 boolean
                .selectionData(selectionData)// 是否传入已选图片 List<LocalMedia> list
                .cutOutQuality(90)// 裁剪输出质量 int
                .minimumCompressSize(100)// 压缩图片大小 int
                .forResult(PictureConfig.CHOOSE_REQUEST)// 结果回调 onActivityResult 请求码
        }

        /**
         * 预览图片
         */
        fun openImagePreView(activity: Activity, position: Int, localMediaList: List<LocalMedia>) {
            // position is the index in localMediaList of the item shown first. The preview opens
            // with download disabled and, unlike openPicture, is not launched for a result.
            PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, localMediaList)
        }

        /**
         *  文件类型iamge
         */
        fun fileTypeImage(item: ImageOrFileList): Int {
            // Stays file_unkonwn when no list matches, for example for "zip".
            var resId = R.mipmap.file_unkonwn
            // isHaveSuffix records that a group matched, so every later group's loop is skipped
            // and the first matching group wins. For "XLSX", pdfs, docs and ppts find nothing,
            // xlss matches and sets file_picker_excle, and the txts and imgs loops never run.
            var isHaveSuffix = false
            // The loops do not break on a match. No spelling repeats inside a list, so at most one
            // entry per group can match.
            for (pdfType in pdfs) {
                if (item.fileType == pdfType) {
                    resId = R.mipmap.file_picker_pdf
                    isHaveSuffix = true
                }
            }
            if (!isHaveSuffix)
                for (docType in docs) {
                    if (item.fileType == docType) {
                        resId = R.mipmap.file_picker_word
                        isHaveSuffix = true
                    }
                }
            if (!isHaveSuffix)
                for (pptType in ppts) {
                    if (item.fileType == pptType) {
                        resId = R.mipmap.file_picker_ppt
                        isHaveSuffix = true
                    }
                }
            if (!isHaveSuffix)
                for (xlsType in xlss) {
                    if (item.fileType == xlsType) {
                        resId = R.mipmap.file_picker_excle
                        isHaveSuffix = true
                    }
                }
            if (!isHaveSuffix)
                for (txtType in txts) {
                    if (item.fileType == txtType) {
                        resId = R.mipmap.file_picker_txt
                        isHaveSuffix = true
                    }
                }
            if (!isHaveSuffix)
                // The image group is tried last. No earlier list holds an image spelling, so an
                // image extension always reaches this loop and maps to file_picker_show_jpg, which
                // agrees with isImageFile.
                for (imgType in imgs) {
                    if (item.fileType == imgType) {
                        resId = R.mipmap.file_picker_show_jpg
                        isHaveSuffix = true
                    }
                }
            return resId
        }

        /**
         * 是否是图片
         */
        fun isImageFile(item: ImageOrFileList): Boolean {
            // Checks imgs alone, so it returns true exactly when fileTypeImage would return
            // file_picker_show_jpg. "JPG" gives true, while "Jpg" and "pdf" give false.
            var isHaveSuffix = false
            for (imgType in imgs) {
                if (item.fileType == imgType) {
                    isHaveSuffix = true
                }
            }
            return isHaveSuffix
        }

    }
}
