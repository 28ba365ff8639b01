// Stand-in for JPush's Android SDK (no registry serves it): no push service is reached; it keeps the
// push state and tags the app sets, in the preferences file "jpush".
package cn.jpush.android.api

import android.content.Context

object JPushInterface {

    private fun prefs(context: Context) = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)

    fun resumePush(context: Context) {
        prefs(context).edit().putBoolean("stopped", false).apply()
    }

    fun setTags(context: Context, sequence: Int, tags: Set<String>) {
        prefs(context).edit().putStringSet("tags", tags).apply()
    }
}
