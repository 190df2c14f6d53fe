/*
 * Holds int resource identifiers grouped by resource type in nested classes. Each group repeats
 * the names of the matching group in R but with different values. R's mipmap group has no
 * counterpart here, and no two constants in this class share a value. Being static final ints set
 * from literals, they are compile-time constants and can serve as switch case labels and
 * annotation arguments.
 */
package com.norvarel.qukan.common;

public final class R2 {

    /**
     * Empty group; no attribute identifiers are declared.
     */
    public static final class attr {
    }

    /**
     * Color identifiers; gray_999999 precedes gray_9b here, the reverse of R, which does not
     * matter because members are found by name.
     */
    public static final class color {
        public static final int color_image_load_error = 2131034112;
        public static final int color_image_loading = 2131034113;
        public static final int dialog_desc_color = 2131034114;
        public static final int gray = 2131034115;
        public static final int gray_63 = 2131034116;
        public static final int gray_999999 = 2131034117;
        public static final int gray_9b = 2131034118;
        public static final int gray_a1 = 2131034119;
        public static final int gray_a3a3a3 = 2131034120;
        public static final int gray_a9 = 2131034121;
        public static final int gray_b1 = 2131034122;
        public static final int gray_d2 = 2131034123;
        public static final int gray_d5 = 2131034124;
        public static final int gray_dadada = 2131034125;
        public static final int gray_f2 = 2131034126;
        public static final int gray_f7 = 2131034127;
        public static final int gray_fa = 2131034128;
        public static final int gray_stroke = 2131034129;
        public static final int green_main_35AF5D = 2131034130;
        public static final int green_main_35AF5D_30 = 2131034131;
        public static final int textGray = 2131034132;
        public static final int textNormal = 2131034133;
        public static final int trans = 2131034134;
        public static final int white = 2131034135;
    }

    public static final class dimen {
        public static final int text_15dp = 2131099648;
        public static final int text_big_20dp = 2131099649;
        public static final int text_big_24dp = 2131099650;
        public static final int text_big_30dp = 2131099651;
        public static final int text_l_16dp = 2131099652;
        public static final int text_m_12dp = 2131099653;
        public static final int text_normal_18dp = 2131099654;
    }

    public static final class drawable {
        public static final int bg_6d63a0a = 2130837504;
        public static final int bg_94faad4 = 2130837505;
        public static final int corner_white_bg = 2130837506;
        public static final int dialog_confirm_result_bt_normal = 2130837507;
        public static final int dialog_confirm_result_bt_selected = 2130837508;
        public static final int dialog_confirm_result_btn_left_normal = 2130837509;
        public static final int dialog_confirm_result_btn_left_selected = 2130837510;
        public static final int dialog_confirm_result_btn_normal = 2130837511;
        public static final int dialog_confirm_result_btn_right_normal = 2130837512;
        public static final int dialog_confirm_result_btn_right_selected = 2130837513;
        public static final int dialog_confirm_result_btn_selected = 2130837514;
        public static final int net_notice_bg = 2130837515;
        public static final int selector_confirm_result = 2130837516;
        public static final int selector_confirm_result_left = 2130837517;
        public static final int selector_confirm_result_one = 2130837518;
        public static final int selector_confirm_result_right = 2130837519;
        public static final int selector_confirm_white = 2130837520;
    }

    /**
     * View identifiers listed by name, not by value: dcr_img_close comes first, while
     * dcr_lin_content holds the smallest value.
     */
    public static final class id {
        public static final int dcr_img_close = 2131296264;
        public static final int dcr_img_title = 2131296257;
        public static final int dcr_lin_content = 2131296256;
        public static final int dcr_text_desc = 2131296259;
        public static final int dcr_text_title = 2131296258;
        public static final int dcr_view_btn_top_diving = 2131296260;
        public static final int dialognn_img_bg = 2131296265;
        public static final int dialognn_text_content = 2131296266;
        public static final int du_btn_cancel = 2131296261;
        public static final int du_btn_confirm = 2131296263;
        public static final int du_view_btn_diving = 2131296262;
        public static final int fragment_base_tip = 2131296267;
    }

    public static final class layout {
        public static final int dialog_confirm_result = 2130968576;
        public static final int dialog_net_notice = 2130968577;
        public static final int fragment_base = 2130968578;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    /**
     * Style identifiers; TransDialog precedes Translucent here, the reverse of R's order.
     */
    public static final class style {
        public static final int AlphaDialog = 2131230720;
        public static final int Animation_Translucent_Style = 2131230721;
        public static final int TransDialog = 2131230722;
        public static final int Translucent = 2131230723;
    }
}
