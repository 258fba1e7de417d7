/*
 * Maps 135 named drawable resources to int IDs so code can request images and shapes through
 * Android drawable lookups. Each field is a static final int with a literal initializer, which
 * makes it a compile-time constant that javac inlines at every use. A changed value therefore
 * reaches only recompiled callers. Values run from 2131231319 to 2131231453 and grow by one per
 * line with no gaps, while the private constructor keeps the class a pure constant holder.
 */
package com.fenrevik.slide;

public final class R$drawable {
    private R$drawable() {
    }

    /**
     * A drawable ID is only a handle: an ID absent from the packaged resource table makes
     * Resources.getDrawable throw Resources.NotFoundException rather than return null.
     */
    public static final int mbridge_banner_close = 2131231319;
    public static final int mbridge_bottom_media_control = 2131231320;
    /**
     * The cm_alertview group spans 2131231321 to 2131231327, and each base name and its _nor and
     * _pressed variants is a separate ID, so setting one on a view does not bring in the others.
     */
    public static final int mbridge_cm_alertview_bg = 2131231321;
    public static final int mbridge_cm_alertview_cancel_bg = 2131231322;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231323;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231324;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231325;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231326;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231327;
    /**
     * The backward, forward, refresh and exits groups each hold a base ID plus variants with
     * values of their own; for example, mbridge_cm_forward is 2131231344 and
     * mbridge_cm_forward_disabled is 2131231345.
     */
    public static final int mbridge_cm_backward = 2131231328;
    public static final int mbridge_cm_backward_disabled = 2131231329;
    public static final int mbridge_cm_backward_nor = 2131231330;
    public static final int mbridge_cm_backward_selected = 2131231331;
    public static final int mbridge_cm_btn_shake = 2131231332;
    public static final int mbridge_cm_circle_50black = 2131231333;
    public static final int mbridge_cm_end_animation = 2131231334;
    public static final int mbridge_cm_exits = 2131231335;
    public static final int mbridge_cm_exits_nor = 2131231336;
    public static final int mbridge_cm_exits_selected = 2131231337;
    public static final int mbridge_cm_feedback_btn_bg = 2131231338;
    public static final int mbridge_cm_feedback_choice_btn_bg = 2131231339;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131231340;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131231341;
    public static final int mbridge_cm_feedback_dialog_view_bg = 2131231342;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131231343;
    public static final int mbridge_cm_forward = 2131231344;
    public static final int mbridge_cm_forward_disabled = 2131231345;
    public static final int mbridge_cm_forward_nor = 2131231346;
    public static final int mbridge_cm_forward_selected = 2131231347;
    public static final int mbridge_cm_head = 2131231348;
    public static final int mbridge_cm_highlight = 2131231349;
    public static final int mbridge_cm_progress = 2131231350;
    public static final int mbridge_cm_progress_drawable = 2131231351;
    public static final int mbridge_cm_progress_icon = 2131231352;
    public static final int mbridge_cm_refresh = 2131231353;
    public static final int mbridge_cm_refresh_nor = 2131231354;
    public static final int mbridge_cm_refresh_selected = 2131231355;
    public static final int mbridge_cm_tail = 2131231356;
    public static final int mbridge_demo_star_nor = 2131231357;
    public static final int mbridge_demo_star_sel = 2131231358;
    public static final int mbridge_download_message_dialog_star_sel = 2131231359;
    public static final int mbridge_download_message_dilaog_star_nor = 2131231360;
    public static final int mbridge_finger_media_control = 2131231361;
    public static final int mbridge_icon_click_circle = 2131231362;
    public static final int mbridge_icon_click_hand = 2131231363;
    public static final int mbridge_icon_play_bg = 2131231364;
    /**
     * mbridge_interstitial_close (2131231365), mbridge_nativex_close (2131231368) and
     * mbridge_reward_close (2131231394) are three distinct IDs, and each resolves only to its own
     * drawable.
     */
    public static final int mbridge_interstitial_close = 2131231365;
    public static final int mbridge_interstitial_over = 2131231366;
    public static final int mbridge_native_bg_loading_camera = 2131231367;
    public static final int mbridge_nativex_close = 2131231368;
    public static final int mbridge_nativex_cta_land_nor = 2131231369;
    public static final int mbridge_nativex_cta_land_pre = 2131231370;
    public static final int mbridge_nativex_cta_por_nor = 2131231371;
    public static final int mbridge_nativex_cta_por_pre = 2131231372;
    public static final int mbridge_nativex_full_land_close = 2131231373;
    public static final int mbridge_nativex_full_protial_close = 2131231374;
    public static final int mbridge_nativex_fullview_background = 2131231375;
    public static final int mbridge_nativex_pause = 2131231376;
    public static final int mbridge_nativex_play = 2131231377;
    public static final int mbridge_nativex_play_bg = 2131231378;
    public static final int mbridge_nativex_play_progress = 2131231379;
    /**
     * The eight numbered sound drawables run from 2131231380 to 2131231387 without a gap, so code
     * that steps through them by adding an offset to mbridge_nativex_sound1 depends on this
     * spacing staying in place whenever the values change.
     */
    public static final int mbridge_nativex_sound1 = 2131231380;
    public static final int mbridge_nativex_sound2 = 2131231381;
    public static final int mbridge_nativex_sound3 = 2131231382;
    public static final int mbridge_nativex_sound4 = 2131231383;
    public static final int mbridge_nativex_sound5 = 2131231384;
    public static final int mbridge_nativex_sound6 = 2131231385;
    public static final int mbridge_nativex_sound7 = 2131231386;
    public static final int mbridge_nativex_sound8 = 2131231387;
    /**
     * mbridge_nativex_sound_animation (2131231388) and mbridge_nativex_sound_bg (2131231389)
     * directly follow the numbered run, so an offset of 8 from mbridge_nativex_sound1 (2131231380
     * + 8) lands on the animation ID, not on a ninth sound image.
     */
    public static final int mbridge_nativex_sound_animation = 2131231388;
    public static final int mbridge_nativex_sound_bg = 2131231389;
    public static final int mbridge_nativex_sound_close = 2131231390;
    public static final int mbridge_nativex_sound_open = 2131231391;
    public static final int mbridge_order_layout_list_bg = 2131231392;
    /**
     * The reward entries from 2131231393 to 2131231439 form the largest prefix block in this
     * class, 47 IDs in listing order.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231393;
    public static final int mbridge_reward_close = 2131231394;
    public static final int mbridge_reward_close_ec = 2131231395;
    public static final int mbridge_reward_end_close_shape_oval = 2131231396;
    public static final int mbridge_reward_end_land_shape = 2131231397;
    public static final int mbridge_reward_end_pager_logo = 2131231398;
    public static final int mbridge_reward_end_shape_oval = 2131231399;
    public static final int mbridge_reward_flag_cn = 2131231400;
    public static final int mbridge_reward_flag_en = 2131231401;
    public static final int mbridge_reward_more_offer_default_bg = 2131231402;
    public static final int mbridge_reward_notice = 2131231403;
    public static final int mbridge_reward_popview_close = 2131231404;
    public static final int mbridge_reward_shape_choice = 2131231405;
    public static final int mbridge_reward_shape_choice_rl = 2131231406;
    public static final int mbridge_reward_shape_end_pager = 2131231407;
    public static final int mbridge_reward_shape_mf_selector = 2131231408;
    public static final int mbridge_reward_shape_mof_like_normal = 2131231409;
    public static final int mbridge_reward_shape_mof_like_pressed = 2131231410;
    public static final int mbridge_reward_shape_order = 2131231411;
    public static final int mbridge_reward_shape_order_history = 2131231412;
    public static final int mbridge_reward_shape_progress = 2131231413;
    public static final int mbridge_reward_shape_videoend_buttonbg = 2131231414;
    public static final int mbridge_reward_sound_close = 2131231415;
    public static final int mbridge_reward_sound_open = 2131231416;
    /**
     * The two_title IDs come in _land and _por pairs one apart, such as 2131231419 and 2131231420
     * for en, while zh (2131231431) and zh_trad (2131231432) have no such pair.
     */
    public static final int mbridge_reward_two_title_arabia_land = 2131231417;
    public static final int mbridge_reward_two_title_arabia_por = 2131231418;
    public static final int mbridge_reward_two_title_en_land = 2131231419;
    public static final int mbridge_reward_two_title_en_por = 2131231420;
    public static final int mbridge_reward_two_title_france_land = 2131231421;
    public static final int mbridge_reward_two_title_france_por = 2131231422;
    public static final int mbridge_reward_two_title_germany_land = 2131231423;
    public static final int mbridge_reward_two_title_germany_por = 2131231424;
    public static final int mbridge_reward_two_title_japan_land = 2131231425;
    public static final int mbridge_reward_two_title_japan_por = 2131231426;
    public static final int mbridge_reward_two_title_korea_land = 2131231427;
    public static final int mbridge_reward_two_title_korea_por = 2131231428;
    public static final int mbridge_reward_two_title_russian_land = 2131231429;
    public static final int mbridge_reward_two_title_russian_por = 2131231430;
    public static final int mbridge_reward_two_title_zh = 2131231431;
    public static final int mbridge_reward_two_title_zh_trad = 2131231432;
    public static final int mbridge_reward_user = 2131231433;
    /**
     * mbridge_reward_vast_end_close and mbridge_reward_vast_end_ok are neighbors at 2131231434 and
     * 2131231435, and mixing them up compiles without warning because both are plain ints.
     */
    public static final int mbridge_reward_vast_end_close = 2131231434;
    public static final int mbridge_reward_vast_end_ok = 2131231435;
    public static final int mbridge_reward_video_icon = 2131231436;
    public static final int mbridge_reward_video_progress_bg = 2131231437;
    public static final int mbridge_reward_video_progressbar_bg = 2131231438;
    public static final int mbridge_reward_video_time_count_num_bg = 2131231439;
    /**
     * The shape, slide and splash entries from 2131231440 to 2131231450 sit between the reward
     * block and the three video_common star IDs that close the class at 2131231451 to 2131231453.
     */
    public static final int mbridge_shape_btn = 2131231440;
    public static final int mbridge_shape_line = 2131231441;
    public static final int mbridge_shape_splash_corners_14 = 2131231442;
    public static final int mbridge_slide_hand = 2131231443;
    public static final int mbridge_slide_rightarrow = 2131231444;
    public static final int mbridge_splash_adchoice = 2131231445;
    public static final int mbridge_splash_button_bg_gray = 2131231446;
    public static final int mbridge_splash_button_bg_gray_55 = 2131231447;
    public static final int mbridge_splash_button_bg_green = 2131231448;
    public static final int mbridge_splash_close_bg = 2131231449;
    public static final int mbridge_splash_notice = 2131231450;
    public static final int mbridge_video_common_full_star = 2131231451;
    public static final int mbridge_video_common_full_while_star = 2131231452;
    public static final int mbridge_video_common_half_star = 2131231453;
}
