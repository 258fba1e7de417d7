/*
 * Maps 22 string resources to int IDs, 2131886672 to 2131886693, for lookups such as
 * Resources.getString. The fields are compile-time constants that javac inlines, so a changed
 * value reaches only recompiled callers. The private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$string {
    private R$string() {
    }

    /**
     * An ID is not text: concatenating one of these ints into a string yields digits such as
     * 2131886672, so the value has to go through a string lookup first.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131886672;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886673;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886674;
    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131886675;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131886676;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131886677;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886678;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131886679;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131886680;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131886681;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131886682;
    public static final int mbridge_cm_feedback_dialog_title = 2131886683;
    public static final int mbridge_reward_appdesc = 2131886684;
    public static final int mbridge_reward_apptitle = 2131886685;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886686;
    public static final int mbridge_reward_endcard_ad = 2131886687;
    public static final int mbridge_reward_endcard_vast_notice = 2131886688;
    public static final int mbridge_reward_heat_count_unit = 2131886689;
    public static final int mbridge_reward_install = 2131886690;
    /**
     * Resources.getString throws Resources.NotFoundException when an ID is missing from the
     * packaged table, rather than returning null or empty text.
     */
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886691;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886692;
    public static final int mbridge_reward_viewed_text_str = 2131886693;
}
