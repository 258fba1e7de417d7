/*
 * Declares no XML resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$xml {
    private R$xml() {
    }

}
