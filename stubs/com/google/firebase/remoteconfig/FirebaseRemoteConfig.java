// Stand-in for Firebase Remote Config (not on Maven Central). There is no config server: values
// are the in-app defaults (an XML <defaultsMap> resource), and a fetch activates nothing new.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so nothing here is throttled by the minimum fetch
        // interval as the real config would be.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a defaults file: <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser =
                FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText();
                    else if (tag.equals("value")) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        defaults.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            values.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** Defaults from a map, as a fetch would bring them (tests set values this way). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        defaults.forEach((key, value) -> values.put(key, String.valueOf(value)));
        return Tasks.forResult(null);
    }

    /** Nothing newer than the defaults can be fetched, so the task succeeds with false. */
    public Task<Boolean> fetchAndActivate() {
        info.lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        return Tasks.forResult(false);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        // Firebase also reads "t" and "y" as true, ignoring case, but here they give false.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
