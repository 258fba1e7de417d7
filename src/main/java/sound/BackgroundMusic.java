package sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's sound effects: raw resources are registered with addSound or load(int), loaded into a
 * SoundPool by load(Context), and played by their SoundPool id (getSoundId or getEffect of the raw
 * id). BgmType2 is the kind of screen, which picks the background music SoundService plays.
 */
public class BackgroundMusic {

    public enum BgmType2 {
        PUZZLE,
        OTHER,
    }

    private static final int MAX_STREAMS = 4;

    private final List<Integer> resIds = new ArrayList<>();
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private SoundPool soundPool;
    private Context context;

    /** Effects play at full volume while effects are on, whatever the screen's music type. */
    public static float getVolume(AnalyticsTracker tracker, BgmType2 bgmType) {
        return tracker.isSeEnabled() ? 1.0f : 0.0f;
    }

    public synchronized void addSound(int resId) {
        if (!resIds.contains(resId)) {
            resIds.add(resId);
        }
    }

    /** Loads every registered sound; sounds registered later with load(int) load at once. */
    public synchronized void load(Context context) {
        this.context = context;
        if (soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
        }
        for (int resId : resIds) {
            loadSound(resId);
        }
    }

    public synchronized void load(int resId) {
        addSound(resId);
        if (soundPool != null) {
            loadSound(resId);
        }
    }

    private void loadSound(int resId) {
        if (!soundIds.containsKey(resId)) {
            soundIds.put(resId, soundPool.load(context, resId, 1));
        }
    }

    /** The SoundPool id of a loaded raw resource, or 0 when it is not loaded. */
    public synchronized int getSoundId(int resId) {
        Integer soundId = soundIds.get(resId);
        return soundId == null ? 0 : soundId;
    }

    public int getEffect(int resId) {
        return getSoundId(resId);
    }

    /** Returns the stream id, or 0 when nothing was played. */
    public synchronized int play(int soundId, float volume) {
        if (soundPool == null || soundId == 0) {
            return 0;
        }
        return soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundIds.clear();
    }
}
