/*
 * Mutable version record; each field defaults to zero or an empty string.
 */
package com.obbevex.oa.bean

class UpdateVersionDto {
    var isMust = 0
    var versionNumber = 0
    var osType = ""
    var version = ""
    var versionDesc = ""
    var packageUrl = ""
}
