/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the media settings of the cache. Plain: shows no ad. */
package com.elvovia.ad.internal.media_config;

public final class MediaConfig {
}
