package com.fenrevik.ad;

/** What play() did: the ad shows now, shows once it has loaded, or can't be shown (limit reached). */
public enum AdAvailability {
    PLAYABLE,
    NOT_PLAYABLE,
    PLAYABLE_AFTER_LOADING,
}
