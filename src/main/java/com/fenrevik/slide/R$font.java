package com.fenrevik.slide;

/**
 * No font resources are declared here, so this class holds no fields.
 */
public final class R$font {
    private R$font() {
    }

}
