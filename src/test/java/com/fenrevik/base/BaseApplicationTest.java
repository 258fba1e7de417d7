/*
 * Exercises BaseApplication's own behaviour through a small Application subclass: an in-app
 * message deep link that is reopened over https, and sound effects that load when the app comes to
 * the foreground. App answers the account, sync and music hooks with no-ops and provides a user
 * built as a dynamic proxy, so the code under test reads a fixed uuid. The sound test polls the
 * main looper until an effect id has been loaded, then inspects the SoundPool through its
 * Robolectric shadow.
 */
package com.fenrevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import account.User;
import analytics.AnalyticsTracker;
import app.settings.account.AccountLinkViewModel;
import com.fenrevik.R;
import com.fenrevik.messaging.InAppMessagingActivity;
import com.fenrevik.main.settings.detail.account.AccountViewModel;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import sound.BackgroundMusic;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.App.class)
public class BaseApplicationTest {

    /** The app's own Application is FenreVikApplication; this one keeps only BaseApplication's jobs. */
    public static class App extends BaseApplication {
        /**
         * The proxy answers getUuid with a fixed string, every boolean method with false, and
         * everything else with null; a method returning another primitive type such as int would
         * throw NullPointerException when null is unboxed.
         */
        final User user = (User) Proxy.newProxyInstance(User.class.getClassLoader(), new Class<?>[] {User.class},
                (proxy, method, args) -> method.getName().equals("getUuid") ? "user-uuid-0123"
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);

        @Override public User getUser() { return user; }
        @Override public void migratePuzzleData(String id, AccountLinkViewModel.MigrationListener listener) {}
        @Override public void sync() {}
        @Override public boolean isNeededSync() { return false; }
        @Override public void setNeedSync() {}
        @Override public void postCampaign(boolean b) {}
        @Override public void removeUserData(AccountViewModel.Completion completion) {}
        @Override public String getApplicationSpecificShortString() { return "test"; }
        @Override public void startMusic(BackgroundMusic.BgmType2 bgmType) {}
        @Override public void stopMusicIfBackground(BackgroundMusic.BgmType2 bgmType) {}
    }

    @Test
    public void inAppMessageLinkOpensOverHttpsWithTheUsersShortUuidForTheAppsServerOnly() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("fenrevik://localhost:18089/campaign?uid=UUID&from=iam"));
        // The trampoline reads the link during setup, starts the rewritten https intent and
        // finishes itself.
        Activity trampoline = Robolectric.buildActivity(InAppMessagingActivity.class, link).setup().get();
        Intent opened = shadowOf(trampoline).getNextStartedActivity();
        // Worked value: the scheme becomes https, host, port, path and from=iam are kept, and
        // uid=UUID becomes "user-uuid-0", the first eleven characters of the proxy's
        // "user-uuid-0123".
        assertEquals(Uri.parse("https://localhost:18089/campaign?uid=user-uuid-0&from=iam"), opened.getData());
        assertTrue(trampoline.isFinishing());

        // The same link on another host is still switched to https, but its UUID placeholder is
        // left as it is.
        link.setData(Uri.parse("fenrevik://example.com/campaign?uid=UUID&from=iam"));
        trampoline = Robolectric.buildActivity(InAppMessagingActivity.class, link).setup().get();
        opened = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/campaign?uid=UUID&from=iam"), opened.getData());
    }

    @Test
    public void soundEffectsLoadWhenTheAppComesForwardAndPlay() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The == check shows that getCurrentUser returns the very proxy held by getUser.
        assertTrue(app.getCurrentUser() == app.getUser());
        // playSe reads this stored setting, so it has to be on before the first effect is played.
        AnalyticsTracker.getInstance(app).setSoundEffectsEnabled(true);
        // The process comes to the foreground (ProcessLifecycleOwner's ON_RESUME on a phone).
        app.onApplicationResume();
        // Up to 500 passes with 10 ms sleeps, about 5 s in all; each pass idles the looper, and
        // the loop stops once the effects object exists and R.raw.e has a nonzero id.
        for (int i = 0; i < 500 && (app.mSoundEffects == null || app.mSoundEffects.getSoundId(R.raw.e) == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(app.mSoundEffects);
        int tap = app.mSoundEffects.getSoundId(R.raw.e);
        assertNotEquals(0, tap);
        // Reflection reads BackgroundMusic's private soundPool field so that its Robolectric
        // shadow can be inspected.
        java.lang.reflect.Field poolField = BackgroundMusic.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((android.media.SoundPool) poolField.get(app.mSoundEffects));

        app.playSe(BaseApplication.SoundEffect.TAP, BackgroundMusic.BgmType2.OTHER);
        assertTrue(pool.wasResourcePlayed(R.raw.e));
        // TAP plays R.raw.e at full left volume, compared with zero tolerance.
        assertEquals(1.0f, pool.getResourcePlaybacks(R.raw.e).get(0).leftVolume, 0f);

        // Effects switched off in the stored settings: nothing plays.
        pool.clearPlayed();
        AnalyticsTracker.getInstance(app).setSoundEffectsEnabled(false);
        // CLEAR's resource is R.raw.a; with effects disabled in settings, it must not be played.
        app.playSe(BaseApplication.SoundEffect.CLEAR, BackgroundMusic.BgmType2.PUZZLE);
        assertFalse(pool.wasResourcePlayed(R.raw.a));
    }
}
