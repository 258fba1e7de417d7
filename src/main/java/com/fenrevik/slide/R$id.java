/*
 * Maps 159 view identifiers to int IDs that layout views carry and that code matches with lookups
 * such as findViewById. Each field is a compile-time int constant, so javac inlines the literal
 * into every caller and a changed value reaches only recompiled classes. Values run from
 * 2131362621 to 2131362779, one higher per line, and the private constructor leaves the class as a
 * pure constant holder.
 */
package com.fenrevik.slide;

public final class R$id {
    private R$id() {
    }

    /**
     * The three camel-case IDs mbridgeAttached, mbridgeClicked and mbridgeDetached (2131362621 to
     * 2131362623) start the run. View.setTag(int, Object) accepts only application resource IDs
     * like these as keys and throws IllegalArgumentException for other ints.
     */
    public static final int mbridgeAttached = 2131362621;
    public static final int mbridgeClicked = 2131362622;
    public static final int mbridgeDetached = 2131362623;
    /**
     * findViewById returns null when no view in the searched hierarchy carries the ID, so an ID
     * from this class resolves only inside a layout that assigns it.
     */
    public static final int mbridge_animation_click_view = 2131362624;
    /**
     * The bottom_ group (2131362625 to 2131362631) has a top_ counterpart with matching suffixes
     * at 2131362738 to 2131362744; every pair member has its own value, so swapping top for bottom
     * finds a different view.
     */
    public static final int mbridge_bottom_finger_bg = 2131362625;
    public static final int mbridge_bottom_icon_iv = 2131362626;
    public static final int mbridge_bottom_item_rl = 2131362627;
    public static final int mbridge_bottom_iv = 2131362628;
    public static final int mbridge_bottom_play_bg = 2131362629;
    public static final int mbridge_bottom_ration = 2131362630;
    public static final int mbridge_bottom_title_tv = 2131362631;
    /**
     * mbridge_bt_container here (2131362632) is a view ID, while R$layout.mbridge_bt_container
     * (2131558570) names a layout, so passing the layout constant to findViewById would not find
     * this view.
     */
    public static final int mbridge_bt_container = 2131362632;
    public static final int mbridge_bt_container_root = 2131362633;
    public static final int mbridge_center_view = 2131362634;
    public static final int mbridge_choice_frl = 2131362635;
    public static final int mbridge_choice_one_countdown_tv = 2131362636;
    public static final int mbridge_cta_layout = 2131362637;
    public static final int mbridge_ec_layout_center = 2131362638;
    public static final int mbridge_ec_layout_top = 2131362639;
    /**
     * The full_ IDs form one run of thirteen, 2131362640 to 2131362652. Within it,
     * mbridge_full_iv_close and mbridge_full_rl_close are separate IDs at 2131362642 and
     * 2131362645.
     */
    public static final int mbridge_full_animation_content = 2131362640;
    public static final int mbridge_full_animation_player = 2131362641;
    public static final int mbridge_full_iv_close = 2131362642;
    public static final int mbridge_full_pb_loading = 2131362643;
    public static final int mbridge_full_player_parent = 2131362644;
    public static final int mbridge_full_rl_close = 2131362645;
    public static final int mbridge_full_rl_playcontainer = 2131362646;
    public static final int mbridge_full_tv_display_content = 2131362647;
    public static final int mbridge_full_tv_display_description = 2131362648;
    public static final int mbridge_full_tv_display_icon = 2131362649;
    public static final int mbridge_full_tv_display_title = 2131362650;
    public static final int mbridge_full_tv_feeds_star = 2131362651;
    public static final int mbridge_full_tv_install = 2131362652;
    public static final int mbridge_interstitial_iv_close = 2131362653;
    public static final int mbridge_interstitial_pb = 2131362654;
    public static final int mbridge_interstitial_wv = 2131362655;
    public static final int mbridge_iv_adbanner = 2131362656;
    public static final int mbridge_iv_adbanner_bg = 2131362657;
    public static final int mbridge_iv_appicon = 2131362658;
    /**
     * Several close IDs coexist, such as mbridge_iv_close (2131362659),
     * mbridge_interstitial_iv_close (2131362653), mbridge_order_view_iv_close (2131362699) and
     * mbridge_vec_iv_close (2131362758), and each matches only the view carrying that exact value.
     */
    public static final int mbridge_iv_close = 2131362659;
    public static final int mbridge_iv_flag = 2131362660;
    public static final int mbridge_iv_icon = 2131362661;
    public static final int mbridge_iv_iconbg = 2131362662;
    public static final int mbridge_iv_link = 2131362663;
    public static final int mbridge_iv_logo = 2131362664;
    public static final int mbridge_iv_pause = 2131362665;
    public static final int mbridge_iv_play = 2131362666;
    public static final int mbridge_iv_playend_pic = 2131362667;
    public static final int mbridge_iv_sound = 2131362668;
    public static final int mbridge_iv_sound_animation = 2131362669;
    public static final int mbridge_iv_vastclose = 2131362670;
    public static final int mbridge_iv_vastok = 2131362671;
    public static final int mbridge_layout_bottomLayout = 2131362672;
    public static final int mbridge_ll_loading = 2131362673;
    public static final int mbridge_ll_playerview_container = 2131362674;
    /**
     * The lv_ IDs from 2131362675 to 2131362684 reuse suffixes such as icon_iv and title_tv from
     * the top_ and bottom_ groups under their own values, so a lookup written for one group does
     * not match views of another.
     */
    public static final int mbridge_lv_desc_tv = 2131362675;
    public static final int mbridge_lv_icon_iv = 2131362676;
    public static final int mbridge_lv_item_rl = 2131362677;
    public static final int mbridge_lv_iv = 2131362678;
    public static final int mbridge_lv_iv_bg = 2131362679;
    public static final int mbridge_lv_iv_burl = 2131362680;
    public static final int mbridge_lv_iv_cover = 2131362681;
    public static final int mbridge_lv_sv_starlevel = 2131362682;
    public static final int mbridge_lv_title_tv = 2131362683;
    public static final int mbridge_lv_tv_install = 2131362684;
    public static final int mbridge_more_offer_ll_item = 2131362685;
    public static final int mbridge_moreoffer_hls = 2131362686;
    public static final int mbridge_my_big_img = 2131362687;
    public static final int mbridge_native_ec_controller = 2131362688;
    public static final int mbridge_native_ec_layer_layout = 2131362689;
    public static final int mbridge_native_ec_layout = 2131362690;
    public static final int mbridge_native_endcard_feed_btn = 2131362691;
    public static final int mbridge_native_order_camp_controller = 2131362692;
    public static final int mbridge_native_order_camp_feed_btn = 2131362693;
    public static final int mbridge_native_pb = 2131362694;
    public static final int mbridge_native_rl_root = 2131362695;
    public static final int mbridge_nativex_webview_layout = 2131362696;
    public static final int mbridge_nativex_webview_layout_webview = 2131362697;
    public static final int mbridge_order_view_h_lv = 2131362698;
    public static final int mbridge_order_view_iv_close = 2131362699;
    public static final int mbridge_order_view_lv = 2131362700;
    public static final int mbridge_order_viewed_tv = 2131362701;
    public static final int mbridge_playercommon_ll_loading = 2131362702;
    public static final int mbridge_playercommon_ll_sur_container = 2131362703;
    public static final int mbridge_playercommon_rl_root = 2131362704;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three IDs in a row,
     * 2131362705 to 2131362707, and all three differ from mbridge_interstitial_pb,
     * mbridge_native_pb and mbridge_full_pb_loading.
     */
    public static final int mbridge_progress = 2131362705;
    public static final int mbridge_progressBar = 2131362706;
    public static final int mbridge_progressBar1 = 2131362707;
    /**
     * The reward_ view IDs span 2131362708 to 2131362724, seventeen values in listing order.
     */
    public static final int mbridge_reward_bottom_widget = 2131362708;
    public static final int mbridge_reward_choice_one_like_iv = 2131362709;
    public static final int mbridge_reward_click_tv = 2131362710;
    public static final int mbridge_reward_cta_layout = 2131362711;
    public static final int mbridge_reward_desc_tv = 2131362712;
    public static final int mbridge_reward_end_card_item_iv = 2131362713;
    public static final int mbridge_reward_end_card_item_title_tv = 2131362714;
    public static final int mbridge_reward_end_card_like_tv = 2131362715;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131362716;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131362717;
    public static final int mbridge_reward_icon_riv = 2131362718;
    public static final int mbridge_reward_logo_iv = 2131362719;
    public static final int mbridge_reward_popview = 2131362720;
    public static final int mbridge_reward_root_container = 2131362721;
    public static final int mbridge_reward_segment_progressbar = 2131362722;
    public static final int mbridge_reward_stars_mllv = 2131362723;
    public static final int mbridge_reward_title_tv = 2131362724;
    public static final int mbridge_rl_content = 2131362725;
    public static final int mbridge_rl_mediaview_root = 2131362726;
    public static final int mbridge_rl_playing_close = 2131362727;
    public static final int mbridge_sound_switch = 2131362728;
    public static final int mbridge_sv_starlevel = 2131362729;
    public static final int mbridge_tag_icon = 2131362730;
    public static final int mbridge_tag_title = 2131362731;
    /**
     * mbridge_textView, mbridge_text_layout and mbridge_textureview are neighbors at 2131362733 to
     * 2131362735; despite their close names they are distinct values that match different views.
     */
    public static final int mbridge_temp_container = 2131362732;
    public static final int mbridge_textView = 2131362733;
    public static final int mbridge_text_layout = 2131362734;
    public static final int mbridge_textureview = 2131362735;
    public static final int mbridge_title_layout = 2131362736;
    public static final int mbridge_top_control = 2131362737;
    public static final int mbridge_top_finger_bg = 2131362738;
    public static final int mbridge_top_icon_iv = 2131362739;
    public static final int mbridge_top_item_rl = 2131362740;
    public static final int mbridge_top_iv = 2131362741;
    public static final int mbridge_top_play_bg = 2131362742;
    public static final int mbridge_top_ration = 2131362743;
    public static final int mbridge_top_title_tv = 2131362744;
    public static final int mbridge_tv_appdesc = 2131362745;
    public static final int mbridge_tv_apptitle = 2131362746;
    public static final int mbridge_tv_count = 2131362747;
    public static final int mbridge_tv_cta = 2131362748;
    public static final int mbridge_tv_desc = 2131362749;
    public static final int mbridge_tv_install = 2131362750;
    public static final int mbridge_tv_number = 2131362751;
    public static final int mbridge_tv_number_layout = 2131362752;
    public static final int mbridge_tv_reward_status = 2131362753;
    public static final int mbridge_tv_title = 2131362754;
    public static final int mbridge_tv_vasttag = 2131362755;
    public static final int mbridge_tv_vasttitle = 2131362756;
    public static final int mbridge_vec_btn = 2131362757;
    public static final int mbridge_vec_iv_close = 2131362758;
    public static final int mbridge_vec_iv_icon = 2131362759;
    public static final int mbridge_vec_tv_desc = 2131362760;
    public static final int mbridge_vec_tv_title = 2131362761;
    public static final int mbridge_vfpv = 2131362762;
    public static final int mbridge_vfpv_fl = 2131362763;
    /**
     * The video_common_alertview IDs from 2131362764 to 2131362769 share a prefix with entries in
     * R$color and R$dimen, yet each class assigns its own values; for example, alertview_bg is
     * 2131099962 in R$color.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131362764;
    public static final int mbridge_video_common_alertview_confirm_button = 2131362765;
    public static final int mbridge_video_common_alertview_contentview = 2131362766;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131362767;
    public static final int mbridge_video_common_alertview_private_action_button = 2131362768;
    public static final int mbridge_video_common_alertview_titleview = 2131362769;
    public static final int mbridge_video_progress_bar = 2131362770;
    public static final int mbridge_video_templete_container = 2131362771;
    public static final int mbridge_video_templete_progressbar = 2131362772;
    public static final int mbridge_video_templete_videoview = 2131362773;
    public static final int mbridge_video_templete_webview_parent = 2131362774;
    public static final int mbridge_videoview_bg = 2131362775;
    public static final int mbridge_view_cover = 2131362776;
    public static final int mbridge_viewgroup_ctaroot = 2131362777;
    /**
     * The last two IDs end the run at 2131362779, and 2131362779 minus 2131362621 plus one gives
     * the 159 fields, confirming there are no gaps.
     */
    public static final int mbridge_windwv_close = 2131362778;
    public static final int mbridge_windwv_content_rl = 2131362779;
}
