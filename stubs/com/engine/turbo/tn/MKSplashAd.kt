// Stand-in for the Turbo ad SDK's splash ad (see TurboAd.kt): a load never fills, so the listener
// hears an error and no ad is ever ready.
package com.engine.turbo.tn

import android.app.Activity
import android.widget.FrameLayout

class MKSplashAd(private val placementId: String, private val listener: SplashAdListener) {

    fun setLocalExtra(extra: HashMap<String, Int>) {}

    fun loadAd() {
        listener.onSplashAdError(MKError(MKError.NO_FILL, "no ad available"), placementId)
    }

    fun isAdReady(): Boolean = false

    fun show(activity: Activity, container: FrameLayout) {}
}
