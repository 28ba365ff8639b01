/*
 * Emits whether subscribe messages are open; only the string "1" counts as true.
 */
package com.norvovia.ui.web

/**
 * @Description: 设置订阅
 */
suspend fun BaseWebViewFragment<*, *>.setOpenSubscribeMsg(isOpen: String) {
    subscribeMsgState.emit(isOpen == "1")
}
