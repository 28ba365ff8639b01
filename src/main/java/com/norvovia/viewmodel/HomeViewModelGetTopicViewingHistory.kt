/*
 * Fetches one page of topic viewing history with the stored vz_encryid value and the demo flag. On
 * success it sends the list to the topic history flow. On failure it sends an error text to the
 * error flow and shows a toast.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager

suspend fun HomeViewModel.getTopicViewingHistory(pageIndex: Int, pageSize: Int) {
    val paramsMap = HashMap<String, String>()
    paramsMap["pageindex"] = pageIndex.toString()
    paramsMap["pagesize"] = pageSize.toString()
    val cookieVal = PreferenceUtils.getString("vz_encryid", "")
    paramsMap["cookieVal"] = cookieVal.toString()
    if (VzanSPUtils.isDemo()) paramsMap["isDemo"] = "1"
    val response = AppManager.getTopicViewingHistory(paramsMap)
    // Only the first page hides the loading indicator, so loading later pages leaves it as it is.
    if (pageIndex == 1) dismissLoading()
    if (response.isSuccess()) {
        val listBean = response.dataObj
        if (listBean != null) {
            getTopicHistoryFlow().emit(listBean)
        } else {
            // A success without data still emits an empty list, so collectors get a result on
            // every successful call.
            getTopicHistoryFlow().emit(emptyList())
        }
    } else {
        if (response.msg != null) {
            getErrorMsgFlow().emit(response.msg!!)
        } else getErrorMsgFlow().emit("接口异常")
        ToastUtil.show(response.msg)
    }
}
