package util;

import java.util.Map;

/** Reads from string maps such as a push message's data. */
public final class MapUtils {
    private MapUtils() {
    }

    /** The value under key, or "" when the map has none. */
    public static String getString(Map<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        return value == null ? "" : value;
    }
}
