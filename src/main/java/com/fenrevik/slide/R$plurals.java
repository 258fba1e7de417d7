/*
 * Declares no plurals resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$plurals {
    private R$plurals() {
    }

}
