/*
 * Checks the app's sound code under Robolectric. It covers BackgroundMusic registering and playing
 * effects around load(context) and release, the sound flags that AnalyticsTracker stores and
 * BackgroundMusic.getVolume turns into a volume, and SoundPlayer preparing and starting a raw
 * track.
 */
package sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import analytics.AnalyticsTracker;
import app.util.PreferenceStore;

import com.fenrevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void effectsRegisteredBeforeAndAfterLoadPlay() {
        BackgroundMusic music = new BackgroundMusic();
        music.addSound(R.raw.e);
        music.load(R.raw.se_puzzle_slide);
        // Before load(context), a registered sound has no id yet, so the lookup gives 0.
        assertEquals(0, music.getSoundId(R.raw.e));

        music.load(context);
        music.load(R.raw.se_hint_losange);
        int tap = music.getSoundId(R.raw.e);
        assertNotEquals(0, tap);
        assertNotEquals(0, music.getEffect(R.raw.se_puzzle_slide));
        assertNotEquals(0, music.play(music.getEffect(R.raw.se_hint_losange), 1.0f));
        assertNotEquals(0, music.play(tap, 1.0f));

        music.release();
        // After release, play gives 0, even for an id that played before.
        assertEquals(0, music.play(tap, 1.0f));
    }

    @Test
    public void soundSettingsAreStoredAndSetTheEffectVolume() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
        assertTrue(PreferenceStore.getPuzzleStore(context).contains("sound_settings"));
        tracker.setPuzzleBgmEnabled(true);
        assertEquals(1.0f, BackgroundMusic.getVolume(tracker, BackgroundMusic.BgmType2.PUZZLE), 0f);

        tracker.setPuzzleBgmEnabled(false);
        tracker.setSoundEffectsEnabled(false);
        // sharedInstance is expected to read back what the setters stored: effects off, puzzle
        // music off, other music still on.
        AnalyticsTracker stored = AnalyticsTracker.sharedInstance(context);
        assertFalse(stored.isEnabled());
        assertFalse(stored.isPuzzleBgmEnabled());
        assertTrue(stored.isOtherBgmEnabled());
        // OTHER's volume is 0.0 although other music stays enabled, so the volume follows the
        // effects flag that was turned off above.
        assertEquals(0.0f, BackgroundMusic.getVolume(stored, BackgroundMusic.BgmType2.OTHER), 0f);
    }

    @Test
    public void backgroundTrackLoopsFromTheStart() {
        int raw = context.getResources().getIdentifier(
                AnalyticsTracker.getInstance(context).getOtherBgmKeys().get(0), "raw", context.getPackageName());
        // MediaInfo(1000, 0) gives each source a 1000 ms duration and no preparation delay, so
        // create can report prepared and playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundPlayer player = SoundPlayer.create(context, raw);
        assertTrue(player.isPrepared());
        assertTrue(player.isPlaying());
        player.release();
        // Raw id 0 yields an unprepared player rather than an exception.
        assertFalse(SoundPlayer.create(context, 0).isPrepared());
    }
}
