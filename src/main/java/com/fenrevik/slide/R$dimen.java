/*
 * Holds eleven dimension resource IDs, 2131165699 to 2131165709, as compile-time int constants in
 * a class that cannot be instantiated. The numbers identify dimension resources and are not sizes
 * themselves.
 */
package com.fenrevik.slide;

public final class R$dimen {
    private R$dimen() {
    }

    /**
     * Pass these to a dimension lookup such as Resources.getDimensionPixelSize; using the int
     * directly as a width or padding would apply a value in the billions.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 2131165699;
    public static final int mbridge_video_common_alertview_button_height = 2131165700;
    public static final int mbridge_video_common_alertview_button_margintop = 2131165701;
    public static final int mbridge_video_common_alertview_button_radius = 2131165702;
    public static final int mbridge_video_common_alertview_button_textsize = 2131165703;
    public static final int mbridge_video_common_alertview_button_width = 2131165704;
    public static final int mbridge_video_common_alertview_content_margintop = 2131165705;
    public static final int mbridge_video_common_alertview_content_size = 2131165706;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165707;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165708;
    public static final int mbridge_video_common_alertview_title_size = 2131165709;
}
