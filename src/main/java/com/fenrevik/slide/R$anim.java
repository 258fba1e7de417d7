/*
 * Holds two animation resource IDs as compile-time int constants; the class cannot be
 * instantiated.
 */
package com.fenrevik.slide;

public final class R$anim {
    private R$anim() {
    }

    public static final int mbridge_reward_activity_open = 2130772002;
    public static final int mbridge_reward_activity_stay = 2130772003;
}
