/*
 * Reads a JSON string from the web page, builds a WeChat mini program launch request from it and
 * sends it through the WeChat OpenSDK. The order id is stored in the shared WebViewConfig.orderId
 * before sending. When log upload is enabled, the launch parameters and the sendReq result are
 * reported.
 */
package com.norvovia.ui.web

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.WebViewConfig
import org.json.JSONObject

/**
 * @Description 微信小程序跳转
 */
internal fun jumpToMiniProgramPay(params: String?) {
    // A null params string returns before any request is built; malformed JSON throws from the
    // JSONObject constructor.
    params ?: return
    val obj = JSONObject(params)
    val userName = obj.optString("username")
    val path = obj.optString("path")
    // If miniprogramType is missing, the release type is used.
    val miniprogramType = obj.optInt("miniprogramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)
    WebViewConfig.orderId = obj.optString("orderId")
    val iwxapi = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WECHAT_APP_ID")
    val req = WXLaunchMiniProgram.Req()
    req.userName = userName
    req.path = path
    req.miniprogramType = miniprogramType
    req.extData = ""
    // The boolean from sendReq is only used in the log line below.
    val ret = iwxapi.sendReq(req)
    if (VzanSPUtils.isLogUploadEnabled()) {
        try {
            // Any exception from the upload is caught here, so it never reaches the caller.
            LogUploadInfoUtils.uploadInfo(7111,"0",0,"&event=jumpToMiniProgramPay&path=${path}&miniprogramType=${miniprogramType}&orderId=${WebViewConfig.orderId}&username=$userName&appId=YOUR_WECHAT_APP_ID&ret=$ret")
        } catch (e: Exception) {

        }
    }
}
