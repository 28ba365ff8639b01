package com.vellevik.lib_base.base

import android.content.Context

/**
 * Holds the application context, set once by the Application.
 */
object AppContextHolder {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
