package com.vellevik.lib_base.utils

import android.util.Log

object LogUtils {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
