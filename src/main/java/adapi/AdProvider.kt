package adapi

import android.app.Activity
import android.widget.FrameLayout

/**
 * An ad network behind the app's splash screen.
 */
interface AdProvider {

    fun initialize()

    /**
     * onAdFinished runs when no ad is shown; onAmpsAdDismiss after a shown ad is closed.
     */
    fun loadSplashAd(activity: Activity, adsContainer: FrameLayout, onAdFinished: () -> Unit, onAmpsAdDismiss: () -> Unit)

    fun destroy()
}
