// Stand-in for the Turbo ad SDK, which no registry serves: no ad network is reached, and every splash
// ad request is answered with "no ad available".
package com.engine.turbo

import android.app.Activity
import android.content.Context
import com.engine.turbo.tn.MKSplashAd
import com.engine.turbo.tn.SplashAdListener

object TurboAd {

    fun startWithAppId(context: Context, appId: String) {}

    fun closeCollectInfo(context: Context, appId: String) {}

    fun createSplashAd(activity: Activity, placementId: String, listener: SplashAdListener): MKSplashAd? =
        MKSplashAd(placementId, listener)
}
