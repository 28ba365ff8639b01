/*
 * Sets up the application process. The application context goes to AppContextHolder first. Then
 * one lifecycle callback keeps ActivityStackUtils and FilingNumberHelper in step with every
 * activity as it is created and destroyed. Only creation and destruction are forwarded; the other
 * five lifecycle events are left empty.
 */
package com.norvovia

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.FilingNumberHelper

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the callbacks are registered, so it is in place by the time the first
        // activity is created.
        AppContextHolder.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The activity joins the stack on creation, and the matching remove in
                // onActivityDestroyed keeps finished activities off it.
                ActivityStackUtils.add(activity)
                FilingNumberHelper.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityDestroyed(activity: Activity) {
                ActivityStackUtils.remove(activity)
                FilingNumberHelper.onActivityDestroyed(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
