/*
 * Handles callbacks from the WeChat Open SDK, built on the Umeng callback activity, and turns them
 * into navigation, event-bus messages and toasts. onReq opens HomeActivity with the messageExt of
 * a show-message request as its data URI, then passes the request to the superclass. onResp
 * branches on errCode. Auth responses post a login result event and finish the activity, returning
 * before the superclass sees them. Successful mini-program launches are logged and may be
 * uploaded, and the listed failure codes show a toast. Any response that does not return early is
 * posted as event 655361 with the response object and then forwarded to the superclass.
 */
package com.norvovia.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.lib_base.utils.LogUtils
import com.norvovia.ui.HomeActivity
import com.norvovia.uploadtool.LogUploadInfoUtils


open class BaseWXEntryActivity : WXCallbackActivity() {

    val logTag = "EntryWX ==>"
    /**
     * Each auth branch compares resp.type with this command constant, so only login responses
     * produce the login result event and finish the activity.
     */
    val authRequestType = ConstantsAPI.COMMAND_SENDAUTH

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LogUtils.trace(logTag, "")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.trace(logTag, "[req]$req")
        // Both the class check and the type check must pass. Any other request skips navigation
        // but still reaches super.onReq.
        if (req is ShowMessageFromWX.Req && req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            val messageExt = req.message.messageExt
            LogUtils.info("zhibo==>", "[WXEntryActivity] >>> onReq: $messageExt")
            LogUtils.info("zhibo==>", "[WXEntryActivity] >>> StudentHomeActivity: ")
            val intent = Intent(this, HomeActivity::class.java)
            // messageExt is parsed only when it is non-null, so a null extension gives an intent
            // with no data.
            intent.data = messageExt?.let { Uri.parse(it) }
            startActivity(intent)
        }
        super.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        LogUtils.trace(logTag, "[resp]$resp")
        // Login result event 655365 carries 0 on success and -1 when denied or cancelled
        when {
            resp?.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                if (authRequestType == resp.type) {
                    val event = MessageEvent(655365, -1, null)
                    EventBusUtils.post(event)
                    finish()
                    // Returning here skips the 655361 post and super.onResp, so those run only for
                    // responses that are not auth results.
                    return
                }
            }
            resp?.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (authRequestType == resp.type) {
                    val event = MessageEvent(655365, -1, null)
                    EventBusUtils.post(event)
                    finish()
                    return
                }
            }
            resp?.errCode == BaseResp.ErrCode.ERR_OK -> {
                if (resp.type == authRequestType) {
                    // The cast depends on the type check above: only a response whose type is the
                    // auth command is treated as SendAuth.Resp, and its code becomes the event
                    // payload.
                    val code = (resp as SendAuth.Resp).code
                    val event = MessageEvent(655365, 0, code)
                    EventBusUtils.post(event)
                    finish()
                    return
                }
                // A successful mini-program launch result is only logged, and the activity is not
                // finished here.
                if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) { //拉起小程序
                    resp as WXLaunchMiniProgram.Resp
                    LogUtils.log("[WXEntryActivity] 拉起小程序结果 errCode=${resp.errCode}, errStr=${resp.errStr}, extMsg=${resp.extMsg}")
                    // The upload runs only when log upload is enabled. The message is a
                    // query-string fragment holding the errCode, errStr and extMsg.
                    if (VzanSPUtils.isLogUploadEnabled()) {
                        try {
                            val msg = "&event=COMMAND_LAUNCH_WX_MINIPROGRAM&errCode=${resp.errCode}&errStr=${resp.errStr}&extMsg=${resp.extMsg}"
                            LogUploadInfoUtils.uploadInfo(7112, "0", 0, msg)
                        } catch (e: Exception) {
                            // upload failure is ignored
                        }
                    }
                }
            }
            resp?.errCode == BaseResp.ErrCode.ERR_UNSUPPORT -> {
                // The failure branches only show a toast. They do not finish the activity and
                // continue to the 655361 post.
                ToastUtil.show("微信登录失败: 不支持(${resp.errCode})")
            }
            resp?.errCode == BaseResp.ErrCode.ERR_SENT_FAILED -> {
                ToastUtil.show("微信登录失败: 发送失败: ${resp.errCode}, ${resp.errStr}")
            }
            resp?.errCode == BaseResp.ErrCode.ERR_BAN -> {
                ToastUtil.show("微信登录失败: 被屏蔽所有操作，可能由于签名不正确或无权(${resp.errCode})")
            }
            resp?.errCode == BaseResp.ErrCode.ERR_COMM -> {
                ToastUtil.show("微信登录失败: 一般错误(${resp.errCode})")
            }
            resp?.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ToastUtil.show("微信登录失败: 用户取消(${resp.errCode})")
            }
            resp?.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                ToastUtil.show("微信登录失败: 认证被否决(${resp.errCode})")
            }
        }

        EventBusUtils.post(MessageEvent(655361, resp, null))
        super.onResp(resp)
    }
}
