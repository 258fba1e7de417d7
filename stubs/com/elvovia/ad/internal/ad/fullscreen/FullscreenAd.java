/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a full-screen ad definition: its formats, background and overlay content. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.fullscreen;

import androidx.annotation.Nullable;
import com.elvovia.ad.internal.ad.AdContent;

public final class FullscreenAd {
    /** 0: text, 1: cached content. */
    public final int type;
    @Nullable public final Text text;
    @Nullable public final AdContent content;
    @Nullable public final String backgroundColor;
    @Nullable public final Format defaultFormat;
    @Nullable public final Format secondaryFormat;
    @Nullable public final Config config;

    public FullscreenAd(int type, @Nullable Text text, @Nullable AdContent content, @Nullable String backgroundColor,
                        @Nullable Format defaultFormat, @Nullable Format secondaryFormat, @Nullable Config config) {
        this.type = type;
        this.text = text;
        this.content = content;
        this.backgroundColor = backgroundColor;
        this.defaultFormat = defaultFormat;
        this.secondaryFormat = secondaryFormat;
        this.config = config;
    }

    public static final class Text {
        public final String text;
        public final String textColor;
        public final String backgroundColor;

        public Text(String text, String textColor, String backgroundColor) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    /** The layout shown first, or after the movie ends. */
    public static final class Format {
        public final FullscreenConfig type;

        public Format(FullscreenConfig type) {
            this.type = type;
        }
    }

    /** The layout shown after the movie ends. */
    public static final class Config {
        public final FullscreenAdConfig orientation;

        public Config(FullscreenAdConfig orientation) {
            this.orientation = orientation;
        }
    }
}
