package com.norvarel.qukan.common;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static final int app_name = 2131689503;
    }
    public static final class style {
        private style() {}
        public static final int AlphaDialog = 2131755012;
        public static final int Animation_Translucent_Style = 2131755019;
        public static final int Translucent = 2131755544;
        public static final int TransDialog = 2131755543;
    }
    public static final class layout {
        private layout() {}
        public static final int dialog_confirm_result = 2131427452;
        public static final int dialog_net_notice = 2131427454;
        public static final int fragment_base = 2131427498;
    }
    public static final class id {
        private id() {}
        public static final int dcr_lin_content = 2131231043;
        public static final int dcr_img_close = 2131231041;
        public static final int dcr_img_title = 2131231042;
        public static final int dcr_text_title = 2131231045;
        public static final int dcr_text_desc = 2131231044;
        public static final int dcr_view_btn_top_diving = 2131231046;
        public static final int du_btn_cancel = 2131231088;
        public static final int du_view_btn_diving = 2131231090;
        public static final int du_btn_confirm = 2131231089;
        public static final int dialognn_img_bg = 2131231065;
        public static final int dialognn_text_content = 2131231066;
        public static final int fragment_base_tip = 2131231225;
    }
    public static final class drawable {
        private drawable() {}
        public static final int bg_6d63a0a = 2131165302;
        public static final int bg_94faad4 = 2131165303;
        public static final int corner_white_bg = 2131165344;
        public static final int dialog_confirm_result_bt_normal = 2131165356;
        public static final int dialog_confirm_result_bt_selected = 2131165357;
        public static final int dialog_confirm_result_btn_left_normal = 2131165358;
        public static final int dialog_confirm_result_btn_left_selected = 2131165359;
        public static final int dialog_confirm_result_btn_normal = 2131165360;
        public static final int dialog_confirm_result_btn_right_normal = 2131165361;
        public static final int dialog_confirm_result_btn_right_selected = 2131165362;
        public static final int dialog_confirm_result_btn_selected = 2131165363;
        public static final int net_notice_bg = 2131165494;
        public static final int selector_confirm_result = 2131165542;
        public static final int selector_confirm_result_left = 2131165543;
        public static final int selector_confirm_result_one = 2131165544;
        public static final int selector_confirm_result_right = 2131165545;
        public static final int selector_confirm_white = 2131165546;
    }
    public static final class dimen {
        private dimen() {}
        public static final int text_15dp = 2131100138;
        public static final int text_big_20dp = 2131100139;
        public static final int text_big_24dp = 2131100140;
        public static final int text_big_30dp = 2131100141;
        public static final int text_l_16dp = 2131100142;
        public static final int text_m_12dp = 2131100143;
        public static final int text_normal_18dp = 2131100144;
    }
    public static final class color {
        private color() {}
        public static final int color_image_load_error = 2131034193;
        public static final int color_image_loading = 2131034194;
        public static final int dialog_desc_color = 2131034233;
        public static final int gray = 2131034249;
        public static final int gray_63 = 2131034250;
        public static final int gray_9b = 2131034252;
        public static final int gray_999999 = 2131034251;
        public static final int gray_a1 = 2131034253;
        public static final int gray_a3a3a3 = 2131034254;
        public static final int gray_a9 = 2131034255;
        public static final int gray_b1 = 2131034256;
        public static final int gray_d2 = 2131034257;
        public static final int gray_d5 = 2131034258;
        public static final int gray_dadada = 2131034259;
        public static final int gray_f2 = 2131034260;
        public static final int gray_f7 = 2131034261;
        public static final int gray_fa = 2131034262;
        public static final int gray_stroke = 2131034263;
        public static final int green_main_35AF5D = 2131034264;
        public static final int green_main_35AF5D_30 = 2131034265;
        public static final int textGray = 2131034451;
        public static final int textNormal = 2131034452;
        public static final int trans = 2131034455;
        public static final int white = 2131034522;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int icon_close_notify_open = 2131492970;
        public static final int icon_success_green_big = 2131492973;
        public static final int img_loading = 2131492975;
        public static final int img_loading_default = 2131492976;
    }
}
