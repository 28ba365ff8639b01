/*
 * Shows a toast saying that WeChat was not detected.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.ToastUtil

/**
 * @Description: 提示未安装微信
 */
internal fun jumpWxApplet() {
    ToastUtil.show("没有检测到安装微信")
}
