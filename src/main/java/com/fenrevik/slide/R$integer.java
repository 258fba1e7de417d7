/*
 * Declares no integer resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$integer {
    private R$integer() {
    }

}
