/*
 * Declares no interpolator resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$interpolator {
    private R$interpolator() {
    }

}
