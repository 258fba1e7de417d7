/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): names of the movie player states. Plain: shows no ad. */
package com.elvovia.ad.internal.movie;

public final class PlayerState {
    private static final String[] NAMES = {"?", "IDLE", "PREPARING", "READY", "?", "PLAYING", "BUFFERING", "PAUSED_BUFFERING", "ENDED", "REPLAYING", "ERROR"};

    public static String describe(int state) {
        return state > 0 && state < NAMES.length ? NAMES[state] : String.valueOf(state);
    }
}
