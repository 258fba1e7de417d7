/*
 * Declares no boolean resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$bool {
    private R$bool() {
    }

}
