/*
 * Wraps one lazily created Gson instance to turn objects into JSON and back, returning strings
 * unchanged and turning parse failures into null.
 */
package com.vellevik.lib_base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    private fun createGson(): Gson {
        return Gson()
    }

    val gson by lazy { createGson() }

    /**
     * 将对象转换成json
     */
    fun toJson2(anything: Any?): String {
        // Null input gives an empty string, and a String is returned as-is rather than encoded as
        // a quoted JSON string.
        var json = ""
        anything?.let {
            if (anything is String) {
                return anything
            }
            json = gson.toJson(anything)
        }
        return json
    }

    /**
     * 将json转换成bean对象
     */
    inline fun <reified T> fromJson(jsonString: String): T? {
        return try {
            gson.fromJson(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
