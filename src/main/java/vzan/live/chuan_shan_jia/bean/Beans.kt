package vzan.live.chuan_shan_jia.bean

// Payloads and reports of the short-drama backend.

class PangolinSignBean

class PangolinPointsConfigBean

class UpdateRecordsBean

class ShortPlayBean(val id: Long = 0, val title: String? = null)

class ShortPlayListBean(val list: List<ShortPlayBean>? = null)

class PangolinReportUnlockData(val dramaId: Long = 0)
