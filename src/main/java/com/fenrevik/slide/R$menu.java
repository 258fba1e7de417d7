/*
 * Declares no menu resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$menu {
    private R$menu() {
    }

}
