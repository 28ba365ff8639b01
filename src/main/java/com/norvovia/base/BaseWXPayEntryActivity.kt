package com.norvovia.base

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusUtils

/**
 * WeChat's pay callback: the result is posted as event 655361, like every response of
 * BaseWXEntryActivity, then the page finishes.
 */
open class BaseWXPayEntryActivity : WXCallbackActivity() {

    override fun onResp(resp: BaseResp?) {
        EventBusUtils.post(MessageEvent(655361, resp, null))
        super.onResp(resp)
    }
}
