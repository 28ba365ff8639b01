package com.norvovia.bean

// Payloads of the backend's responses; the app reads no member of most of them.

class AgentCardResponseBean

class AgentCenterGrayStatusBean

class CheckPhoneAuthDataBean

class MineAfterSalePhoneByIpBean

class MineAfterSalePhonePageBean

class MineMemberPayRecordPageBean

class MineOrderBadgeBean

class BroadcastReminderSwitchBean

class BusinessManagerInfoBean

class ChannelBean

class IsNewLoginBean

class JdtAreaBean

class JdtCategoryBean

class JdtProjectListBean

class JdtShopLinkBean

class JoinJdtBean

class NewUserBean

class ShopBean

class TopicBean

class WxTokenBean

class HistoryTopicBean(val url: String? = null)

class H52PangolinPageUIBean(val pageName: String? = null)

class FollowInfoBean

class LiveRoomInfoBean

class SiteInfoModuleBean(val liveRoomInfo: LiveRoomInfoBean? = null)

class NativeUserInfoBean(val followInfo: FollowInfoBean? = null)

/** One component of the native home page's template. */
class TempJsonBean
