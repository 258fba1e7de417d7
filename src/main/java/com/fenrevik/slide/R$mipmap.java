/*
 * Declares no mipmap resource IDs, and its private constructor blocks instantiation.
 */
package com.fenrevik.slide;

public final class R$mipmap {
    private R$mipmap() {
    }

}
