package com.daldeto.ad;

public final class R {

    public static final class ViewId {
        private ViewId() {
        }

        public static int ad_container = 2131361886;
        public static int ad_sdk_h5_back_iv = 2131361893;
        public static int ad_sdk_h5_title_tv = 2131361894;
        public static int ad_sdk_h5_wv = 2131361895;
        public static int channel_banner_close_iv = 2131362517;
        public static int channel_banner_ic_iv = 2131362518;
        public static int channel_banner_iv = 2131362519;
        public static int channel_insert_close_iv = 2131362520;
        public static int channel_insert_pic_iv = 2131362521;
        public static int channel_native_ad_iv = 2131362522;
        public static int channel_native_close_iv = 2131362523;
        public static int channel_native_desc_tv = 2131362524;
        public static int channel_native_iv = 2131362525;
        public static int channel_native_name_tv = 2131362526;
        public static int channel_pic_iv = 2131362527;
        public static int flShake = 2131363029;
        public static int iv = 2131363145;
        public static int ivCover = 2131363155;
        public static int ivLogo = 2131363160;
        public static int ivShake = 2131363168;
        public static int iv_ad_icon = 2131363176;
        public static int iv_voice = 2131363245;
        public static int layoutAd = 2131364058;
        public static int layoutClick = 2131364059;
        public static int layoutJump = 2131364060;
        public static int layoutTop = 2131364061;
        public static int layout_auto_close = 2131364063;
        public static int layout_click = 2131364065;
        public static int layout_native_ad_pop_close_iv = 2131364070;
        public static int layout_native_ad_pop_close_iv_bottom = 2131364071;
        public static int layout_native_container = 2131364072;
        public static int layout_skip = 2131364080;
        public static int layout_skip_temp = 2131364081;
        public static int llPopClick = 2131364126;
        public static int llRoot = 2131364128;
        public static int rc_glide_imageid = 2131365042;
        public static int rootTouchGroup = 2131365102;
        public static int rootView = 2131365103;
        public static int tvSkip = 2131365849;
        public static int tv_close_time = 2131365887;
        public static int videoView = 2131366074;
    }

    public static final class layout {
        private layout() {
        }

        public static int zf_activity_ad_rc_videoplay = 2131559500;
        public static int zf_activity_ad_sdk_h5 = 2131559501;
        public static int zf_layout_channel_banner = 2131559502;
        public static int zf_layout_channel_insert = 2131559503;
        public static int zf_layout_channel_native = 2131559504;
        public static int zf_layout_channel_native_pop = 2131559505;
        public static int zf_layout_native_ad_pop = 2131559506;
        public static int zf_layout_splash_custom = 2131559507;
    }

    public static final class style {
        private style() {
        }

        public static int ZFCustomButtonBarButton = 2131952882;
        public static int ZFCustomDialogTitle = 2131952883;
        public static int ZFDownloadAlertDialogStyle = 2131952884;
        public static int ZFInsertDialogStyle = 2131952885;
        public static int ZF_Theme_Translucent_NoTitleBar = 2131952881;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ad_sdk_icon_close = 2131689472;
        public static int ad_sdk_volume_close = 2131689473;
        public static int ad_sdk_volume_open = 2131689474;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ad_sdk_ic_back = 2131230842;
        public static int ad_sdk_icon = 2131230843;
        public static int ad_sdk_icon_click_open = 2131230844;
        public static int ad_sdk_icon_insert_close = 2131230845;
        public static int rc_ad_shape_corner = 2131232344;
        public static int rc_ad_shape_corner_native = 2131232345;
        public static int slide_lr_layout_select = 2131232563;
        public static int zf_bg_download_dialog = 2131232696;
        public static int zf_bg_pop_bottom_close = 2131232697;
        public static int zf_bg_pop_bottom_close_black = 2131232698;
        public static int zf_icon_splash_shake = 2131232699;
        public static int zf_icon_splash_shake_bg = 2131232700;
    }

    public static final class anim {
        private anim() {
        }

        public static int zf_anim_splash_shake = 2130772083;
    }
}
