/*
 * Hides the middle four digits of each standalone 11-digit number in a text that starts with 1 and
 * then 3-9; for example, 13812345678 becomes 138****5678.
 */
package com.vellevik.lib_base.utils

import kotlin.jvm.JvmStatic

object PhoneMaskUtils {
    // 预编译正则，捕获前3位和后4位
    private val phonePattern = """(?<!\d)(1[3-9]\d)\d{4}(\d{4})(?!\d)""".toRegex()

    // JVM友好的命名函数
    @JvmStatic
    fun maskPhone(text: String?): String? {
        if (text.isNullOrEmpty()) return text

        // The lookarounds skip numbers that sit inside longer digit runs, such as a run of 12
        // digits.
        return phonePattern.replace(text) { match ->
            val prefix = match.groupValues[1]  // 前3位
            val suffix = match.groupValues[2]  // 后4位
            "$prefix****$suffix"
        }
    }
}
