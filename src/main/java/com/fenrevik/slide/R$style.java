/*
 * Holds four style resource IDs, 2131952546 to 2131952549, as compile-time int constants for theme
 * and style lookups.
 */
package com.fenrevik.slide;

public final class R$style {
    private R$style() {
    }

    public static final int mbridge_common_activity_style = 2131952546;
    public static final int mbridge_reward_theme = 2131952547;
    public static final int mbridge_transparent_common_activity_style = 2131952548;
    public static final int mbridge_transparent_theme = 2131952549;
}
