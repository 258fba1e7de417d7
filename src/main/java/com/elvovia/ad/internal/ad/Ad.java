/*
 * Holds one ad's identity, media content, URLs, beacons and format configuration as a mostly
 * immutable value. The constructor stores each argument and derives two values: cacheKey, which is
 * the adId, and contents, which lists every non-null piece of content followed by the extra items.
 * findFormatConfig resolves a named overlay entry to a FormatConfig in two lookups, first name to
 * id and then id to config. collectBeacons gathers the distinct Beacon objects from the two beacon
 * lists. Four fields stay mutable so they can be set after construction.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.BeaconEntry;
import com.elvovia.ad.internal.ad.beacon.BeaconInfo;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.third_party.ThirdPartyInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class Ad {
    @NonNull public final String adId;
    @NonNull public final CreativeType creativeType;
    @NonNull public final String creativeId;
    @NonNull public final Long timestampMs;
    /**
     * Identifier of the ad in its AdId form, separate from the string adId.
     */
    @NonNull public final AdId ccId;
    @NonNull public final Long expiryMs;
    @NonNull
    public final Integer formatId;
    @Nullable public final AdMeta meta;
    @Nullable public final AdInfo info;

    @NonNull public final int width;
    @NonNull public final int height;

    @NonNull public final int displayMode;

    @Nullable public final String title;
    @Nullable public final String description;
    @Nullable public final List<String> urls;
    @Nullable public final List<String> clickUrls;
    public final int duration;

    @NonNull public final AdContent content;
    @Nullable public final Long timeoutMs;
    @Nullable public final AdContent endCard;


    @Nullable public final AdContent skipContent;
    @Nullable public final AdContent outroContent;

    @Nullable public final String iconUrl;
    @Nullable public final String bannerUrl;
    @Nullable public final String videoUrl;
    @Nullable public final String landingUrl;

    @NonNull
    public final List<PuzzleListViewModel> overlays;
    @NonNull
    public final List<FormatConfig> formatConfigs;

    /**
     * May be null. collectBeacons then skips it.
     */
    @Nullable public final List<BeaconEntry> beacons;

    public final double aspectRatio;

    @NonNull public final BeaconInfo impressionBeacon;
    @NonNull public final BeaconInfo clickBeacon;
    @Nullable public final List<BeaconInfo> extraBeacons;

    @Nullable public final ThirdPartyInfo thirdParty;

    @Nullable public final String viewabilityId;

    @NonNull public final List<AdContent> extraItems;

    // Read by MovieAdView and ClickOpenTask with these defaults: fit sizing 0, any visible area
    // counts, click type 0 (no link), no app url.
    public int sizing;
    public double viewableRatioThreshold;
    public int clickType;
    @Nullable public String appUrl;

    // Every piece of content the ad uses, and the name of its cached files (CacheInvalidator).
    @NonNull public final List<AdContent> contents = new ArrayList<>();
    /**
     * Always equal to adId, assigned in the constructor.
     */
    @NonNull public final String cacheKey;

    // Looks up the format config whose id is referenced by the entry with the given name.
    @Nullable
    public static FormatConfig findFormatConfig(@Nullable Ad ad, @Nullable String formatName) {
        // Returns null when either argument is null, when no overlay entry has the name, or when
        // no config has the referenced id.
        if (ad != null && formatName != null) {
            Integer formatId = null;
            for (PuzzleListViewModel ref : ad.overlays) {
                if (formatName.equals(ref.name)) {
                    // The loop does not stop at a match, so with duplicate names the last entry's
                    // formatId wins. Example: entries ("a", 3) then ("a", 5) resolve to the config
                    // with id 5.
                    formatId = ref.formatId;
                }
            }
            if (formatId == null) return null;
            for (FormatConfig f : ad.formatConfigs) {
                // Integer.equals compares by value, so boxed ids outside the small cached range
                // still match.
                if (formatId.equals(f.id)) {
                    return f;
                }
            }
        }
        return null;
    }

    public Ad(
            @NonNull String adId,
            @NonNull CreativeType creativeType,
            @NonNull String creativeId,
            @NonNull Long timestampMs,
            @NonNull AdId ccId,
            @NonNull Long expiryMs,
            @NonNull Integer formatId,
            @NonNull int width,
            @NonNull int height,
            @Nullable AdMeta meta,
            @Nullable AdInfo info,
            @NonNull int displayMode,
            @Nullable String title,
            @Nullable String description,
            @Nullable List<String> urls,
            @Nullable List<String> clickUrls,
            int duration,
            @NonNull AdContent content,
            @Nullable Long timeoutMs,
            @Nullable AdContent endCard,
            @Nullable AdContent skipContent,
            @Nullable AdContent outroContent,
            @Nullable String iconUrl,
            @Nullable String bannerUrl,
            @Nullable String videoUrl,
            @Nullable String landingUrl,
            @NonNull List<PuzzleListViewModel> overlays,
            @NonNull List<FormatConfig> formatConfigs,
            @Nullable List<BeaconEntry> beacons,
            double aspectRatio,
            @NonNull BeaconInfo impressionBeacon,
            @NonNull BeaconInfo clickBeacon,
            @Nullable List<BeaconInfo> extraBeacons,
            @Nullable ThirdPartyInfo thirdParty,
            @Nullable String viewabilityId,
            @NonNull ArrayList<AdContent> extraItems
            ) {
        this.adId = adId;
        this.creativeType = creativeType;
        this.creativeId = creativeId;
        this.timestampMs = timestampMs;
        this.ccId = ccId;
        this.expiryMs = expiryMs;
        this.formatId = formatId;
        this.width = width;
        this.height = height;
        this.meta = meta;
        this.info = info;
        this.displayMode = displayMode;
        this.title = title;
        this.description = description;
        this.urls = urls;
        this.clickUrls = clickUrls;
        this.duration = duration;
        this.content = content;
        this.timeoutMs = timeoutMs;
        this.endCard = endCard;
        this.skipContent = skipContent;
        this.outroContent = outroContent;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.videoUrl = videoUrl;
        this.landingUrl = landingUrl;
        this.overlays = overlays;
        this.formatConfigs = formatConfigs;
        this.beacons = beacons;
        this.aspectRatio = aspectRatio;
        this.impressionBeacon = impressionBeacon;
        this.clickBeacon = clickBeacon;
        this.extraBeacons = extraBeacons;
        this.thirdParty = thirdParty;
        this.viewabilityId = viewabilityId;
        this.extraItems = extraItems;
        this.cacheKey = adId;
        // Order is content, endCard, skipContent, outroContent, with nulls skipped. Example: a
        // null endCard with the other three present and two extra items gives five entries.
        for (AdContent c : new AdContent[] {content, endCard, skipContent, outroContent}) {
            if (c != null) {
                contents.add(c);
            }
        }
        // extraItems go in after the fixed slots, so every extra item appears in contents too.
        contents.addAll(extraItems);
    }

    @NonNull
    public final HashSet<Beacon> collectBeacons() {
        HashSet<Beacon> result = new HashSet<>();
        // Either list may be null. Each one is checked on its own, so one missing list still lets
        // the other contribute.
        if (this.extraBeacons != null) {
            for (BeaconInfo b : this.extraBeacons) {
                Beacon bb = b.beacon;
                if (bb != null) {
                    result.add(bb);
                }
            }
        }
        if (this.beacons != null) {
            for (BeaconEntry b : this.beacons) {
                Beacon bb = b.beacon;
                if (bb != null) {
                    result.add(bb);
                }
            }
        }
        return result;
    }
}
