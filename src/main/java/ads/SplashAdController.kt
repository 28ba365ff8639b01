/*
 * Shows a splash ad through the TurboAd library and reports back through one of two callbacks.
 * initialize registers the app with the library. loadSplashAd creates an MKSplashAd, attaches the
 * screen size and requests it; its listener then shows the ad in the given container or hands
 * control back. The ad is kept in splashAd so the listener can check it is ready before showing
 * it. onAdFinished means no ad was shown (not ready, error or empty placement), and
 * onAmpsAdDismiss means a shown ad was closed.
 */
package ads

import adapi.AdProvider
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.engine.turbo.TurboAd
import com.engine.turbo.TurboLog
import com.engine.turbo.tn.MKError
import com.engine.turbo.tn.MKSplashAd
import com.engine.turbo.tn.SplashAdListener
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils

class SplashAdController : AdProvider {

    companion object {
        const val TAG = "YutuoTurboAd"
    }

    /**
     * Assigned before loadAd so the listener can read it when the load completes; a second
     * loadSplashAd call replaces it.
     */
    private var splashAd: MKSplashAd? = null

    /**
     * Only drops the reference: if a load then completes, splashAd is null, the readiness check
     * fails and the listener calls onAdFinished.
     */
    override fun destroy() {
        splashAd = null
    }

    override fun loadSplashAd(
        activity: Activity,
        adsContainer: FrameLayout,
        onAdFinished: () -> Unit,
        onAmpsAdDismiss: () -> Unit
    ) {
        val adSlotId = "YOUR_SPLASH_PLACEMENT_ID"
        if (adSlotId.isEmpty()) {
            LogUtils.i(TAG, "loadSplashAd skipped, empty placementId")
            // The caller still gets onAdFinished, so it continues without an ad instead of
            // waiting.
            onAdFinished()
            return
        }
        LogUtils.i(TAG, "loadSplashAd start, appId=YOUR_APP_ID, placementId=$adSlotId")
        val listener = object : SplashAdListener {
            override fun onSplashAdLoad(placementId: String?) {
                LogUtils.i(TAG, "splash onLoad, placementId=$placementId")
                // A null ad or one not ready falls through to onAdFinished; once shown, control
                // returns later through onSplashAdDismiss or onSplashAdError.
                if (splashAd?.isAdReady() == true) {
                    adsContainer.visibility = View.VISIBLE
                    splashAd?.show(activity, adsContainer)
                    return
                }
                LogUtils.i(TAG, "splash loaded but not ready")
                onAdFinished()
            }

            override fun onSplashAdDismiss() {
                LogUtils.i(TAG, "splash onDismiss")
                // The container is emptied and hidden before the caller is told, on both the
                // dismiss and the error path.
                adsContainer.run {
                    removeAllViews()
                    visibility = View.GONE
                }
                // Dismissal uses its own callback, so the caller can tell a shown ad apart from
                // one that never appeared.
                onAmpsAdDismiss()
            }

            override fun onSplashAdError(error: MKError?, placementId: String?) {
                LogUtils.i(TAG, "splash onError, placementId=$placementId, error=$error")
                adsContainer.run {
                    removeAllViews()
                    visibility = View.GONE
                }
                onAdFinished()
            }

            override fun onSplashAdShow() {
                LogUtils.i(TAG, "splash onShow")
            }
        }
        val width = activity.resources.displayMetrics.widthPixels
        // 开屏广告高度包含状态栏高度
        val height = activity.resources.displayMetrics.heightPixels + getStatusBarHeight(activity)
        val localExtra = hashMapOf("key_width" to width, "key_height" to height)
        val ad = TurboAd.createSplashAd(activity, adSlotId, listener)
        splashAd = ad
        // Set before loadAd so the size travels with the request.
        ad?.setLocalExtra(localExtra)
        splashAd?.loadAd()
        LogUtils.i(TAG, "loadSplashAd request submitted, size=${width}x${height}")
    }

    /**
     * getIdentifier returns 0 when the system dimension is not found, so the height falls back to
     * 0.
     */
    fun getStatusBarHeight(activity: Activity): Int {
        val resourceId: Int = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
    }

    override fun initialize() {
        if ("YOUR_APP_ID".isEmpty()) {
            LogUtils.i(TAG, "initialize skipped, empty appId")
            return
        }
        LogUtils.i(TAG, "initialize start, appId=YOUR_APP_ID")
        // Library logging is turned off, and closeCollectInfo is called before startWithAppId.
        TurboLog.isEnableLog = false
        TurboAd.closeCollectInfo(AppContextHolder.getContext(), "YOUR_APP_ID")
        TurboAd.startWithAppId(AppContextHolder.getContext(), "YOUR_APP_ID")
    }
}
