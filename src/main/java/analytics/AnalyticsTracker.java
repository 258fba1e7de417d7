package analytics;

import android.content.Context;

import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored sound settings, kept as JSON under "sound_settings" in the puzzle store: sound
 * effects on or off, background music on or off for puzzle screens and for the other screens, and
 * the raw resource names of the tracks each kind of screen plays. getInstance stores the defaults
 * the first time; every setter stores the settings at once.
 */
public class AnalyticsTracker {
    private static final String KEY = "sound_settings";

    private boolean seEnabled = true;
    private boolean bgmPuzzleEnabled = true;
    private boolean bgmOtherEnabled = true;
    private List<String> puzzleBgmKeys = new ArrayList<>(Collections.singletonList("bgm_puzzle"));
    private List<String> otherBgmKeys = new ArrayList<>(Collections.singletonList("bgm_other"));

    private transient PreferenceStore store;

    public static AnalyticsTracker getInstance(Context context) {
        PreferenceStore store = PreferenceStore.getPuzzleStore(context);
        AnalyticsTracker settings = store.getObject(KEY, AnalyticsTracker.class);
        if (settings == null) {
            settings = new AnalyticsTracker();
            store.putJson(KEY, settings);
        }
        settings.store = store;
        return settings;
    }

    public static AnalyticsTracker sharedInstance(Context context) {
        return getInstance(context);
    }

    private void save() {
        store.putJson(KEY, this);
    }

    /** Sound effects on. */
    public boolean isEnabled() {
        return seEnabled;
    }

    public boolean isSeEnabled() {
        return seEnabled;
    }

    /** Music on puzzle screens: the puzzle screen's music switch. */
    public boolean isSoundEnabled() {
        return bgmPuzzleEnabled;
    }

    public void setPuzzleBgmEnabled(boolean enabled) {
        bgmPuzzleEnabled = enabled;
        save();
    }

    /** Music on puzzle screens. */
    public boolean isBgmPuzzleEnabled() {
        return bgmPuzzleEnabled;
    }

    public boolean isPuzzleBgmEnabled() {
        return bgmPuzzleEnabled;
    }

    /** Sound effects on: the puzzle screen's sound-effects switch. */
    public boolean isSoundEffectsEnabled() {
        return seEnabled;
    }

    public void setSoundEffectsEnabled(boolean enabled) {
        seEnabled = enabled;
        save();
    }

    public boolean isBgmOtherEnabled() {
        return bgmOtherEnabled;
    }

    public boolean isOtherBgmEnabled() {
        return bgmOtherEnabled;
    }

    public List<String> getPuzzleBgmKeys() {
        return new ArrayList<>(puzzleBgmKeys);
    }

    public List<String> getOtherBgmKeys() {
        return new ArrayList<>(otherBgmKeys);
    }
}
