/*
 * Application base that loads the native library, wires process lifecycle events and manages
 * shared sound effects, observer lists and analytics setup. onCreate registers the instance with
 * ProcessLifecycleOwner, so the pause and resume handlers run. Pausing releases the sound pool,
 * and resuming rebuilds it on AsyncTask's serial executor under the same lock. The static lists
 * let activities report whether they are active and let views broadcast ApplyEvent and
 * ViewStateBase updates. Subclasses supply the user, sync, migration and music operations.
 */
package com.fenrevik.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import sound.BackgroundMusic;
import app.settings.account.AccountLinkViewModel;
import app.ui.base.ViewStateBase;
import app.util.FontHolder;
import app.util.PreferenceStore;
import app.util.ToastUtils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevik.R;
import com.fenrevik.main.ApplyObserver;
import com.fenrevik.main.settings.detail.account.AccountViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsTracker;

import org.jetbrains.annotations.NotNull;

import model.ApplyEvent;

import timber.log.Timber;

import account.User;

public abstract class BaseApplication extends MultiDexApplication implements LifecycleObserver {

  static {
    // Runs once when the class is initialized; if the native library cannot be found, loadLibrary
    // throws UnsatisfiedLinkError here.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    System.loadLibrary("fenrevik");
  }

  /**
   * Ids of active activities; an empty list means the app counts as in the background. Duplicate
   * adds are ignored.
   */
  private static final List<String> mActiveActivity = new ArrayList<>();
  /**
   * A copy-on-write list iterates over a snapshot, so observers may register or remove during
   * onApply, and an observer removed mid-loop still gets the current event.
   */
  private static final List<ApplyObserver<ApplyEvent>> viewUpdateObservers =
      new CopyOnWriteArrayList<>();
  private static final List<ApplyObserver<ViewStateBase>> puzzleUpdateObservers =
      new CopyOnWriteArrayList<>();

  public static void addActiveActivity(String id) {
    if (!mActiveActivity.contains(id)) {
      mActiveActivity.add(id);
    }
  }

  public static boolean isApplicationInBackground() {
    return mActiveActivity.size() <= 0;
  }

  public static void notifyApplyObserver(ApplyEvent event) {
    for (ApplyObserver<ApplyEvent> observer : viewUpdateObservers) {
      observer.onApply(event);
    }
  }

  /**
   * Duplicates are allowed: an observer registered twice is called twice, and each remove drops
   * one entry.
   */
  public static void registerApplyObserver(ApplyObserver<ApplyEvent> o) {
    viewUpdateObservers.add(o);
  }

  public static void removeActiveActivity(String id) {
    mActiveActivity.remove(id);
  }

  public static void removeApplyObserver(ApplyObserver<ApplyEvent> o) {
    viewUpdateObservers.remove(o);
  }

  public abstract User getUser();

  public User getCurrentUser() {
    return getUser();
  }

  public abstract void migratePuzzleData(String id, @NotNull AccountLinkViewModel.MigrationListener listener);

  public abstract void sync();

  public abstract boolean isNeededSync();


  public abstract void setNeedSync();

  public abstract void postCampaign(boolean adjustEnabled);

  public abstract void removeUserData(AccountViewModel.Completion completion);

  protected BackgroundMusic mSoundEffects;

  @NotNull
  public abstract String getApplicationSpecificShortString();

  protected void initAdjust() {
    String appToken = getString(R.string.w);
    String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
    LogLevel logLevel = LogLevel.SUPRESS;
    // The token comes from a string resource, and logging is suppressed with event buffering
    // turned on.
    AdjustConfig config = new AdjustConfig(this, appToken, environment);
    config.setLogLevel(logLevel);
    config.setEventBufferingEnabled(true);
    config.setDelayStart(10);

    // UUIDをIDとして送信
    config.setExternalDeviceId(getUser().getUuid());
    Adjust.onCreate(config);

    // Register ActivityLifecycleCallbacks implementation class for Adjust.
    registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
  }

  protected void initSe() {
    // Releasing first means a repeat call never leaves an older sound pool alive.
    releaseSe();
    mSoundEffects = new BackgroundMusic();
    for (SoundEffect effect : SoundEffect.values()) {
      mSoundEffects.addSound(effect.resId);
    }
  }

  public abstract void startMusic(BackgroundMusic.BgmType2 bgmType);
  public abstract void stopMusicIfBackground(BackgroundMusic.BgmType2 bgmType);


  /**
   * This is an instance method, but it notifies the static observer list shared by every instance.
   */
  public void notifyPuzzleObserver(ViewStateBase state) {
    for (ApplyObserver<ViewStateBase> observer : puzzleUpdateObservers) {
      observer.onApply(state);
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onApplicationPause() {
    Timber.d("ProcessLifecycle_onPause");
    // Just stop SE.
    releaseSe();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onApplicationResume() {
    Timber.d("ProcessLifecycle_onResume");
    AsyncTask.SERIAL_EXECUTOR.execute(
        () -> {
          PreferenceStore store = PreferenceStore.getPuzzleStore(this);

          // Set Review invalidation flag to existing user.
          final String key = "invalidate_review_for_already_installed_user";
          // The flag is written only once, so the value from the first resume after install stays.
          if (!store.contains(key)) {
            store.putBoolean(key, ToastUtils.isExistingUser(store));
          }

          // Create the sound settings instance if none are stored yet.
          if (!store.contains("sound_settings")) {
            AnalyticsTracker.getInstance(this);
          }

          // It takes the same lock as releaseSe, so a pause cannot release the pool between the
          // null check and the rebuild. initSe calling releaseSe reenters the lock, which Java
          // monitors allow.
          synchronized (this) {
            if (mSoundEffects == null) {
              initSe();
              prepareSe();
            }
          }
        });

    boolean notificationOn = NotificationManagerCompat.from(this).areNotificationsEnabled();
    String status = notificationOn ? "authorized" : "denied";
    FirebaseAnalytics.getInstance(this).setUserProperty("notification_status", status);
    // The property is authorized or denied by the user's special-prize notification setting.
    String audioMuteStatus = getUser().getNotificationSpecialPrize() ? "authorized" : "denied";
    FirebaseAnalytics.getInstance(this).setUserProperty("notify_sp_prize_status", audioMuteStatus);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Without this observer registration, the ON_PAUSE and ON_RESUME handlers never run.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    Timber.plant(new Timber.DebugTree());
    FontHolder.loadFonts(this);

    // Set review request flag to existing user.
    PreferenceStore store = PreferenceStore.getPuzzleStore(this);
    final String key = "should_hide_review_request_after_puzzle";
    // As on resume, the value is stored only if the key is absent.
    if (!store.contains(key)) {
      store.putBoolean(key, ToastUtils.isExistingUser(store));
    }

    // Stetho starts only in builds whose application info has the debuggable flag.
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      // Create an InitializerBuilder
      Stetho.InitializerBuilder initializerBuilder = Stetho.newInitializerBuilder(this);

      // Enable Chrome DevTools
      initializerBuilder.enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this));

      // Enable command line interface
      initializerBuilder.enableDumpapp(
          Stetho.defaultDumperPluginsProvider(this));

      // Use the InitializerBuilder to generate an Initializer
      Stetho.Initializer initializer = initializerBuilder.build();

      // Initialize Stetho with the Initializer
      Stetho.initialize(initializer);
    }
  }

  public void playSe(@NotNull SoundEffect sound, @NotNull BackgroundMusic.BgmType2 bgmType) {
    if (mSoundEffects == null)
        return;

    // Turns the enum's raw resource into the id the sound pool gave it in initSe.
    playSe(mSoundEffects.getSoundId(sound.resId), bgmType);
  }

  protected void prepareSe() {
    if (mSoundEffects != null) {
      mSoundEffects.load(getBaseContext());
    }
  }

  public void registerPuzzleObserver(ApplyObserver<ViewStateBase> observer) {
    puzzleUpdateObservers.add(observer);
  }

  protected void releaseSe() {
    synchronized (this) {
      if (mSoundEffects != null) {
        mSoundEffects.release();
        mSoundEffects = null;
      }
    }
  }

  public void removePuzzleObserver(ApplyObserver<ViewStateBase> observer) {
    puzzleUpdateObservers.remove(observer);
  }

  protected void playSe(int id, @NotNull BackgroundMusic.BgmType2 bgmType) {
      playSe(id, bgmType, 1.0f);
  }

  protected void playSe(int id, @NotNull BackgroundMusic.BgmType2 bgmType, float vol) {
    if (mSoundEffects == null) {
      return;
    }

    AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplicationContext());
    // No effect plays while the tracker reports it is disabled.
    if (!tracker.isEnabled()) {
      return;
    }

    // The final volume is the category volume times vol: if getVolume returns 0.5 and vol is 0.8,
    // the sound plays at 0.4.
    float volume = BackgroundMusic.getVolume(tracker, bgmType);
    mSoundEffects.play(id, volume * vol);
  }

  private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
      Adjust.onPause();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
      Adjust.onResume();
    }
  }

  /**
   * Each constant's resId is registered by initSe and looked up again by playSe.
   */
  public enum SoundEffect {
    TAP(R.raw.e),
    CLEAR(R.raw.a),
    DIALOG_LAUNCH(R.raw.c),
    DIALOG_POINT(R.raw.d),
    DIALOG_ACCENT(R.raw.b),
    ;

    final int resId;

    SoundEffect(int resId) {
      this.resId = resId;
    }

  }

}
