/*
 * Maps each named color resource to an int ID that Android color lookups such as
 * Resources.getColor accept. The 58 fields are static final int constants with literal values, so
 * javac copies the numbers into every class that reads them. A changed value therefore takes
 * effect only in callers that are recompiled. Values run from 2131099915 to 2131099972, one higher
 * per line.
 */
package com.fenrevik.slide;

public final class R$color {
    private R$color() {
    }

    /**
     * Plain int IDs carry no resource-type check, so passing a color ID where a drawable or string
     * ID is expected still compiles and the mismatch shows only at runtime.
     */
    public static final int mbridge_black = 2131099915;
    public static final int mbridge_black_66 = 2131099916;
    public static final int mbridge_black_alpha_50 = 2131099917;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131099918;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131099919;
    public static final int mbridge_color_999999 = 2131099920;
    public static final int mbridge_color_cc000000 = 2131099921;
    /**
     * mbridge_common_white (2131099922) and mbridge_white (2131099972) are separate IDs 50 apart,
     * so a call that reads one never picks up changes made to the other's resource.
     */
    public static final int mbridge_common_white = 2131099922;
    public static final int mbridge_cpb_blue = 2131099923;
    public static final int mbridge_cpb_blue_dark = 2131099924;
    public static final int mbridge_cpb_green = 2131099925;
    public static final int mbridge_cpb_green_dark = 2131099926;
    public static final int mbridge_cpb_grey = 2131099927;
    public static final int mbridge_cpb_red = 2131099928;
    public static final int mbridge_cpb_red_dark = 2131099929;
    public static final int mbridge_cpb_white = 2131099930;
    public static final int mbridge_dd_grey = 2131099931;
    public static final int mbridge_ee_grey = 2131099932;
    public static final int mbridge_interstitial_black = 2131099933;
    public static final int mbridge_interstitial_white = 2131099934;
    public static final int mbridge_more_offer_list_bg = 2131099935;
    public static final int mbridge_nativex_cta_txt_nor = 2131099936;
    public static final int mbridge_nativex_cta_txt_pre = 2131099937;
    public static final int mbridge_nativex_land_cta_bg_nor = 2131099938;
    public static final int mbridge_nativex_por_cta_bg_nor = 2131099939;
    public static final int mbridge_nativex_por_cta_bg_pre = 2131099940;
    /**
     * This field shares its name with R$drawable.mbridge_nativex_sound_bg, but the values differ
     * (2131099941 here, 2131231389 there), so the class prefix decides which resource a call gets.
     */
    public static final int mbridge_nativex_sound_bg = 2131099941;
    public static final int mbridge_purple_200 = 2131099942;
    public static final int mbridge_purple_500 = 2131099943;
    public static final int mbridge_purple_700 = 2131099944;
    public static final int mbridge_reward_black = 2131099945;
    public static final int mbridge_reward_cta_bg = 2131099946;
    public static final int mbridge_reward_desc_textcolor = 2131099947;
    public static final int mbridge_reward_endcard_hor_bg = 2131099948;
    public static final int mbridge_reward_endcard_land_bg = 2131099949;
    public static final int mbridge_reward_endcard_line_bg = 2131099950;
    public static final int mbridge_reward_endcard_vast_bg = 2131099951;
    public static final int mbridge_reward_kiloo_background = 2131099952;
    public static final int mbridge_reward_layer_text_bg = 2131099953;
    public static final int mbridge_reward_minicard_bg = 2131099954;
    /**
     * The three six_black_transparent entries are 2131099955, 2131099956 and 2131099957; the
     * trailing digit is part of each name, and adding it to the first ID works only while this
     * exact spacing holds.
     */
    public static final int mbridge_reward_six_black_transparent = 2131099955;
    public static final int mbridge_reward_six_black_transparent1 = 2131099956;
    public static final int mbridge_reward_six_black_transparent2 = 2131099957;
    public static final int mbridge_reward_title_textcolor = 2131099958;
    public static final int mbridge_reward_white = 2131099959;
    public static final int mbridge_teal_200 = 2131099960;
    public static final int mbridge_teal_700 = 2131099961;
    /**
     * The alertview colors form one run of ten consecutive IDs, 2131099962 to 2131099971, in the
     * same order as the names listed here.
     */
    public static final int mbridge_video_common_alertview_bg = 2131099962;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131099963;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131099964;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131099965;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131099966;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131099967;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131099968;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131099969;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131099970;
    public static final int mbridge_video_common_alertview_title_textcolor = 2131099971;
    public static final int mbridge_white = 2131099972;
}
