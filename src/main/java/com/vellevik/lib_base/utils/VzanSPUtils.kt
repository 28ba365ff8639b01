package com.vellevik.lib_base.utils

import android.content.Context
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MsgSettingBean

/**
 * The app's settings, kept in the preferences file "vzan_sp".
 */
object VzanSPUtils {

    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("vzan_sp", Context.MODE_PRIVATE)

    /** Whether diagnostic logs are uploaded; off unless set. */
    fun isLogUploadEnabled(): Boolean = prefs.getBoolean("log_upload_enabled", false)

    /** Whether the app runs as the demo account. */
    fun isDemo(): Boolean = prefs.getBoolean("is_demo", false)

    fun getMsgSetting(): MsgSettingBean? = prefs.getString("msg_setting", null)?.let { GsonUtils.fromJson<MsgSettingBean>(it) }

    fun setMsgSetting(setting: MsgSettingBean) {
        prefs.edit().putString("msg_setting", GsonUtils.toJson2(setting)).apply()
    }

    fun setHomeNative(native: Boolean) {
        prefs.edit().putBoolean("home_native", native).apply()
    }

    fun setPersonalCenterNative(native: Boolean) {
        prefs.edit().putBoolean("personal_center_native", native).apply()
    }
}
