// Stand-in for Umeng share's WeChat callback activity (the Umeng SDK is not served by any registry): it
// hands its intent to the real WeChat OpenSDK, which calls onReq or onResp, and those finish it.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WXCallbackActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        finish()
    }
}
