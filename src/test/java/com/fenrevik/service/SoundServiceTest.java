/*
 * Drives SoundService by hand through Robolectric. The test creates the service, registers its
 * binder for the component, holds one screen as active and turns puzzle music on. startBgm must
 * then record a start intent carrying the bgm type. Delivering that intent makes the service play
 * the tracker's puzzle keys under a foreground notification that opens the launcher. With music
 * switched off, stopIfBackground must record a stop while the service is listed as running, and a
 * later startBgm must record no start.
 */
package com.fenrevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import analytics.AnalyticsTracker;
import com.fenrevik.base.BaseApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sound.BackgroundMusic.BgmType2;

/** Robolectric runs no service by itself: the test plays the system's part (create, bind, start command). */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {
    @Test
    public void musicStartsForTheTypeAsTheSettingsSayAndStopsWhenSwitchedOff() {
        Application app = ApplicationProvider.getApplicationContext();
        // Every MediaPlayer source reports a 1000 ms duration and no preparation delay, so players
        // can prepare without a real media file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ComponentName component = new ComponentName(app, SoundService.class);
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create();
        // Any bindService to this component now gets this same service's binder, so the state
        // asserted below belongs to the instance that is bound.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.get().onBind(new Intent()));
        // The active-screen entry stays for the whole test and is removed at its end, so it does
        // not leak into later tests in the same JVM.
        BaseApplication.addActiveActivity("screen");
        AnalyticsTracker.getInstance(app).setPuzzleBgmEnabled(true); // puzzle music on

        SoundService.startBgm(app, BgmType2.PUZZLE);
        // Running the main looper's queued work is what lets startBgm's start request get
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes and returns the oldest recorded start intent.
        Intent started = shadowOf(app).getNextStartedService();
        // The default of -1 makes a missing bgm_type extra fail the comparison.
        assertEquals(BgmType2.PUZZLE.ordinal(), started.getIntExtra("bgm_type", -1));
        // Delivers the recorded intent with flags 0 and start id 1, as the system would, because
        // Robolectric does not do this by itself.
        service.withIntent(started).startCommand(0, 1);
        assertEquals(AnalyticsTracker.getInstance(app).getPuzzleBgmKeys(), service.get().getPlayerKeys());
        // A tap on its notification opens the app.
        Intent opened = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        // The notification's pending intent must point at the same component as the package's
        // launcher intent.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());

        // ActivityManager reports the service component as running only for the stop step; the
        // list is emptied again before the final start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        AnalyticsTracker.getInstance(app).setPuzzleBgmEnabled(false);
        SoundService.stopIfBackground(app, BgmType2.PUZZLE);
        assertNotNull(shadowOf(app).getNextStoppedService());

        // Emptying the running list and clearing earlier start records means the null check below
        // shows that this call started nothing.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.emptyList());
        shadowOf(app).clearStartedServices();
        SoundService.startBgm(app, BgmType2.PUZZLE);
        assertNull(shadowOf(app).getNextStartedService());
        BaseApplication.removeActiveActivity("screen");
    }
}
