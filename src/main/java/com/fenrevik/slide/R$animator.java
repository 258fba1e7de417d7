/*
 * Declares no constants, and its private constructor blocks any instantiation.
 */
package com.fenrevik.slide;

public final class R$animator {
    private R$animator() {
    }

}
