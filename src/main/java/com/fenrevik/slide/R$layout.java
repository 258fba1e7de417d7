/*
 * Maps 38 layout resources to int IDs that inflation calls such as LayoutInflater.inflate or
 * Activity.setContentView accept. The fields are compile-time int constants that javac inlines
 * into callers, so changed values reach only recompiled code. Values run from 2131558570 to
 * 2131558607 with no gap, and the class cannot be instantiated.
 */
package com.fenrevik.slide;

public final class R$layout {
    private R$layout() {
    }

    public static final int mbridge_bt_container = 2131558570;
    public static final int mbridge_cm_alertview = 2131558571;
    public static final int mbridge_cm_feedback_notice_layout = 2131558572;
    public static final int mbridge_cm_feedbackview = 2131558573;
    public static final int mbridge_cm_loading_layout = 2131558574;
    public static final int mbridge_interstitial_activity = 2131558575;
    public static final int mbridge_more_offer_activity = 2131558576;
    public static final int mbridge_nativex_fullbasescreen = 2131558577;
    public static final int mbridge_nativex_fullscreen_top = 2131558578;
    public static final int mbridge_nativex_mbmediaview = 2131558579;
    public static final int mbridge_nativex_playerview = 2131558580;
    public static final int mbridge_order_layout_item = 2131558581;
    /**
     * Landscape and portrait variants are separate layout IDs one apart, for example 2131558582
     * and 2131558583 for the order list, so the caller picks the constant to inflate.
     */
    public static final int mbridge_order_layout_list_landscape = 2131558582;
    public static final int mbridge_order_layout_list_portrait = 2131558583;
    public static final int mbridge_playercommon_player_view = 2131558584;
    public static final int mbridge_reward_activity_video_templete = 2131558585;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131558586;
    public static final int mbridge_reward_clickable_cta = 2131558587;
    public static final int mbridge_reward_end_card_layout_landscape = 2131558588;
    public static final int mbridge_reward_end_card_layout_portrait = 2131558589;
    public static final int mbridge_reward_end_card_more_offer_item = 2131558590;
    public static final int mbridge_reward_endcard_h5 = 2131558591;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131558592;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131558593;
    public static final int mbridge_reward_endcard_native_hor = 2131558594;
    public static final int mbridge_reward_endcard_native_land = 2131558595;
    public static final int mbridge_reward_endcard_vast = 2131558596;
    /**
     * The layer_floor entries are five IDs, 2131558597 to 2131558601. The numbers 302, 802 and 904
     * are parts of the names, not offsets: 2131558597 plus 302 is not 2131558598.
     */
    public static final int mbridge_reward_layer_floor = 2131558597;
    public static final int mbridge_reward_layer_floor_302 = 2131558598;
    public static final int mbridge_reward_layer_floor_802 = 2131558599;
    public static final int mbridge_reward_layer_floor_904 = 2131558600;
    public static final int mbridge_reward_layer_floor_bottom = 2131558601;
    public static final int mbridge_reward_more_offer_view = 2131558602;
    public static final int mbridge_reward_videoend_cover = 2131558603;
    public static final int mbridge_reward_videoview_item = 2131558604;
    public static final int mbridge_reward_view_tag_item = 2131558605;
    public static final int mbridge_same_choice_one_layout_landscape = 2131558606;
    public static final int mbridge_same_choice_one_layout_portrait = 2131558607;
}
