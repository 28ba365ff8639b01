/*
 * Thin wrappers over android.util.Log: i and info log at info level, while trace and both log
 * overloads log at debug. The one-argument log uses the tag "LogUtils".
 */
package com.vellevik.lib_base.utils

import android.util.Log

object LogUtils {

    private const val TAG = "LogUtils"

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun trace(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
