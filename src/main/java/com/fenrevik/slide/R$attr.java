/*
 * Holds six attribute resource IDs, 2131969331 through 2131969336, as compile-time int constants,
 * rising by one per line, in a class that cannot be instantiated.
 */
package com.fenrevik.slide;

public final class R$attr {
    private R$attr() {
    }

    public static final int mbridge_click = 2130969331;
    public static final int mbridge_data = 2130969332;
    public static final int mbridge_effect = 2130969333;
    public static final int mbridge_effect_strategy = 2130969334;
    public static final int mbridge_report = 2130969335;
    public static final int mbridge_strategy = 2130969336;
}
