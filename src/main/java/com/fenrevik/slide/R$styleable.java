/*
 * Holds no attribute index arrays, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$styleable {
    private R$styleable() {
    }

}
