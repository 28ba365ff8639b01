// Stand-in for the Turbo ad SDK's error (see TurboAd.kt).
package com.engine.turbo.tn

data class MKError(val code: Int, val message: String) {
    companion object {
        const val NO_FILL = 204
    }
}
