// Stand-in for the Turbo ad SDK's log switch (see TurboAd.kt).
package com.engine.turbo

object TurboLog {
    var isEnableLog: Boolean = false
}
