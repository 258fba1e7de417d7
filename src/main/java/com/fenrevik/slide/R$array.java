/*
 * Declares no array resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$array {
    private R$array() {
    }

}
