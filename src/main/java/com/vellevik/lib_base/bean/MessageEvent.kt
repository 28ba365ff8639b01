package com.vellevik.lib_base.bean

/**
 * An event on the app's EventBus: its code, a payload and an optional message.
 */
class MessageEvent<T>(val code: Int, val data: T?, val message: String? = null)
