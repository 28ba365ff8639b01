package vzan.live.chuan_shan_jia.utils

import com.pangolin.drama.DramaSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager

object PangolinLoginUtils {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Logs the drama SDK in with the backend's sign, unless it already is. */
    fun initLogin() {
        if (DramaSdk.isLoggedIn()) return
        scope.launch {
            val sign = PangolinManager.getSign()
            if (sign.isSuccess()) DramaSdk.login(sign.data)
        }
    }
}
