/*
 * Persists and reads simple values (strings, string sets, ints, longs, booleans) in one private
 * SharedPreferences store, reached through the application-wide context held in
 * HaoYaoApplication.mContext. Every accessor first checks that context and throws
 * NullPointerException if it is missing, so none of them can be called before the application sets
 * it. Writers build an editor, put one value, call apply(), and pass any exception to
 * ExceptionReporter rather than rethrowing. Readers return a fixed default for absent keys. Two
 * standalone helpers check for, or create, a path on disk.
 */
package com.obbevex.oa.utils

import android.content.Context
import com.obbevex.oa.common.HaoYaoApplication
import java.io.File

class SpCacheUtils {


    companion object {

        /**
         * Name of the single preferences file shared by every getter and setter here; values
         * written by one method are only visible to readers using this same name and the same key.
         */
        private const val fileName = "haoYaoShared"

        /**
         * apply() updates the in-memory map at once and writes to disk in the background, so a
         * following getStringValue sees the new value immediately, but the write can still be lost
         * if the process dies first. A null value is passed straight to putString.
         */
        fun saveStringValue(key: String?, value: String?) {
            if (HaoYaoApplication.mContext == null) {
                // The thrown message is built with String.format from a fixed template and the
                // word "context", so it names what was missing.
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.putString(key, value)
                edit.apply()
            } catch (e: Exception) {
                // Failures are reported, not rethrown, so the caller never learns the write
                // failed. The "$" in %1$s is escaped because Kotlin would otherwise read it as a
                // string template, and null key, value or thread name is replaced by an empty
                // string.
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(String.format("Set %1\$s With %2\$s In Thread %3\$s", key ?: "", value ?: "", Thread.currentThread().name ?: ""), e)
                )
            }

        }

        /**
         * Missing keys yield an empty string rather than null, so callers cannot tell an absent
         * key from a stored empty value.
         */
        fun getStringValue(key: String): String? {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            return HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "")
        }

        /**
         * Same save path as saveStringValue, but the report message carries only the key and
         * thread, not the set contents.
         */
        private fun saveStringSetValue(key: String?, value: Set<String>?) {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.putStringSet(key, value)
                edit.apply()
            } catch (e: Exception) {
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(String.format("Set %1\$s In Thread %2\$s", key ?: "", Thread.currentThread().name ?: ""), e)
                )
            }

        }

        /**
         * Unlike the string getter, a missing key yields null here because null is the default
         * passed to getStringSet.
         */
        fun getStringSetValue(key: String?): Set<String>? {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            return HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getStringSet(key, null)
        }

        fun saveIntValue(key: String?, value: Int) {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.putInt(key, value)
                edit.apply()
            } catch (e: Exception) {
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(
                        String.format(
                            "Set %1\$s With %2\$d In Thread %3\$s",
                            key ?: "",
                            value,
                            Thread.currentThread().name ?: ""
                        ), e
                    )
                )
            }
        }

        /**
         * Missing keys return -1, so a stored -1 is indistinguishable from no value. Reading a key
         * written with a different type makes SharedPreferences throw ClassCastException, which is
         * not caught.
         */
        fun getLongValue(key: String?): Long {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            return HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getLong(key, -1)
        }

        fun saveLongValue(key: String?, value: Long) {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.putLong(key, value)
                edit.apply()
            } catch (e: Exception) {
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(
                        String.format(
                            "Set %1\$s With %2\$d In Thread %3\$s",
                            key ?: "",
                            value,
                            Thread.currentThread().name ?: ""
                        ), e
                    )
                )
            }

        }

        /**
         * Same -1 default as getLongValue; for example, an unset key and a key saved with
         * saveIntValue(key, -1) both return -1.
         */
        fun getIntValue(key: String?): Int {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            return HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getInt(key, -1)
        }

        fun saveBooleanValue(key: String?, value: Boolean) {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.putBoolean(key, value)
                edit.apply()
            } catch (e: Exception) {
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(
                        String.format(
                            "Set %1\$s With %2\$b In Thread %3\$s",
                            key ?: "",
                            value,
                            Thread.currentThread().name ?: ""
                        ), e
                    )
                )
            }
        }

        /**
         * Missing keys read as false, the same as an explicitly stored false.
         */
        fun getBooleanValue(key: String?): Boolean {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            return HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getBoolean(key, false)
        }

        /**
         * Removing a key that is not present has no effect, and later reads then fall back to each
         * getter's default.
         */
        fun removeKey(key: String?) {
            if (HaoYaoApplication.mContext == null) {
                throw NullPointerException(String.format("%s无效", "context"))
            }
            try {
                val edit = HaoYaoApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                edit.remove(key)
                edit.apply()
            } catch (e: Exception) {
                ExceptionReporter.report(
                    HaoYaoApplication.mContext,
                    SpCacheUtils::class.java.simpleName,
                    Exception(String.format("Remove %1\$s In Thread %2\$s", key ?: "", Thread.currentThread().name ?: ""), e)
                )
            }
        }


        /**
         * Returns true when the path already exists, even if it is a regular file rather than a
         * directory. mkdir creates only the last path segment, so it returns false when a parent
         * directory is missing.
         */
        fun checkCreateFile(externalFilesDir: String): Boolean {
            val file = File(externalFilesDir)
            if (!file.exists()) {
                Logger.i("准备创建！")
                return file.mkdir()
            }
            return true
        }

        /**
         * Any exception from constructing or checking the File, such as a SecurityException, is
         * treated the same as a missing file and returns false.
         */
        fun fileIsExists(filePath: String): Boolean {
            try {
                val f = File(filePath)
                if (!f.exists()) {
                    return false
                }
            } catch (e: Exception) {
                return false
            }

            return true
        }

    }
}
