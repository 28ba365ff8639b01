package com.vellevik.lib_base.network

/**
 * The backend's envelope: {"success": true, "code": "0", "msg": "...", "data": ..., "extra": ...}.
 * The payload is read as data, dataObj or dataBean.
 */
open class BaseResponse<T>(
    isSuccess: Boolean = false,
    var code: String? = null,
    var data: T? = null,
    var msg: String? = null,
    var extra: Any? = null
) {
    private var success: Boolean = isSuccess

    constructor(success: Boolean, code: String?, msg: String?) : this(success, code, null, msg, null)

    fun isSuccess(): Boolean = success

    val dataObj: T? get() = data

    val dataBean: T? get() = data
}
