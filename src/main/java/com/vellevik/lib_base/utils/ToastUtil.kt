package com.vellevik.lib_base.utils

import android.widget.Toast
import com.vellevik.lib_base.base.AppContextHolder

object ToastUtil {

    /** Shows a short toast; nothing for an empty message. */
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String) = show(msg)
}
