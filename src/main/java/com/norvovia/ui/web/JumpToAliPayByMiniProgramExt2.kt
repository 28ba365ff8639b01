/*
 * Shows a toast saying that Alipay is not installed.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.ToastUtil

/**
 * @Description: 提示支付宝未安装
 */
internal fun jumpToAliPayByMiniProgramExt2() {
    ToastUtil.show("支付宝未安装")
}
