// Stand-in for the Turbo ad SDK's splash callbacks (see TurboAd.kt).
package com.engine.turbo.tn

interface SplashAdListener {
    fun onSplashAdLoad(placementId: String?)
    fun onSplashAdDismiss()
    fun onSplashAdError(error: MKError?, placementId: String?)
    fun onSplashAdShow()
}
