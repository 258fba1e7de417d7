/*
 * Runs a five-tab pager screen (puzzle list, prizes, lottery, share, settings) and coordinates the
 * ad SDKs, a serial dialog queue, tab-history back navigation and saved scroll and sub-tab
 * positions around it. onCreate sets up the pager, tabs, notifications, remote config and
 * listeners. It then starts ad SDK initialisation, and the interstitial and rewarded controllers
 * exist only once that callback runs. Dialogs go through addDialog, showDialog and onCloseDialog,
 * so only one is attached at a time; when the startup sequence ends,
 * didPresentAllAutomaticallyOpenedDialogs fires. Point changes on the shared user object fan out
 * to every tab fragment through mPointChangeListener, which onDestroy detaches unless the activity
 * is restarting itself.
 */
package com.fenrevik.main;

import databinding.MainActivityBinding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.lottery.Coupon;
import model.LoseLottery;
import app.lottery.LotteryAlreadyRead;
import app.lottery.LotteryResponse;
import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.ad.AdAvailability;
import com.fenrevik.ad.InterstitialAdController;
import com.fenrevik.ad.InterstitialAdListener;
import com.fenrevik.ad.RewardedAdController;
import com.fenrevik.ad.RewardedAdListener;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseFragmentPagerAdapter;
import com.fenrevik.fcm.FcmManager;
import com.fenrevik.main.result.ResultActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.PlayableTutorialHelper;
import com.fenrevik.playabletutorial.TrackingEvent;
import com.fenrevik.service.SoundService;

import share.ShareFragment;
import api.AccountApi;
import analytics.EventLogger;
import app.permission.PermissionRequester;
import receiver.WakeLockCallback;
import receiver.WakeLockReceiver;
import list.ListRefreshable;
import lottery.LotteryView;
import list.ScreenCallbacks;
import lottery.LotteryFragment2;
import lottery.LotteryLoader;
import dialog.AutoPresentDialog;
import dialog.ChangeLogDialog;
import dialog.DialogFactoryExt;
import dialog.InfoDialogs;
import dialog.RewardEarnedDialog;
import reward.WaitingRewardDialog;
import analytics.AnalyticsTracker;
import prize.tabs.PrizeFragment;
import model.Prize;
import settings.SettingsFragment;
import account.User;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Abstract: a subclass supplies the pager adapter, must assign mListFragment before the pager asks
 * for page 0, and implements the series, help and campaign hooks.
 */
public abstract class MainActivity2 extends BaseActivity
    implements InfoDialogs.Listener,
        DialogFactoryExt.Listener,
        RewardEarnedDialog.Listener,
        ChangeLogDialog.Listener,
        WaitingRewardDialog.Listener,
        PrizeTabVisibility {

  /**
   * Keys under which onSaveInstanceState stores tab, sub-tab and scroll state so that onCreate can
   * restore it after recreation.
   */
  private static final String BUNDLE_KEY_TAB_POSITION = "selected_tab_position";
  private static final String BUNDLE_KEY_POSITION_LIST = "selected_position_list";
  private static final String BUNDLE_KEY_POSITION_PRIZE = "selected_position_prize";
  private static final String BUNDLE_KEY_POSITION_LOTTERY = "selected_position_lottery";
  private static final String BUNDLE_KEY_SCROLL_POSITION_LIST = "scroll_position_list";

  /**
   * Page indices of the pager; MainPagerAdapter.getCount returns 5 to match indices 0 to 4, and
   * tab views, names and fragments are all looked up by these values.
   */
  public static final int TAB_PUZZLE = 0;
  public static final int TAB_PRIZE = 1;
  public static final int TAB_LOTTERY = 2;
  public static final int TAB_SHARE = 3;
  public static final int TAB_SETTINGS = 4;

  protected Fragment mListFragment;
  protected MainActivityBinding mBinding;
  private PrizeFragment mPrizeFragment;
  private LotteryFragment2 mLotteryFragment;
  private ShareFragment mShareFragment;
  private SettingsFragment mSettingsFragment;
  /**
   * Positions of tabs the user left, pushed by addHistory and popped by onBackPressed to walk back
   * through tab visits.
   */
  private Stack<Integer> mHistory = new Stack<>();
  /**
   * Set by onBackPressed just before it switches pages, so the onTabUnselected callback that the
   * switch triggers does not push the tab being left back onto the history.
   */
  private boolean mIsBackPressed = false;
  /**
   * Dialogs waiting to be shown one at a time, in FIFO order; set to null in onDestroy, which
   * makes addDialog and showDialog return early afterwards.
   */
  private Deque<DialogFragment> mDialogQueue = new ArrayDeque<>();
  /**
   * The dialog currently attached; while non-null, showDialog does nothing, and onCloseDialog
   * clears it before showing the next one.
   */
  private DialogFragment mCurrentDialog = null;

  private PreferenceStore mPref;
  private MainPagerAdapter mPagerAdapter;
  /**
   * Per-sub-tab scroll offsets of the list screen, persisted as JSON under
   * main_list_scroll_position on every write.
   */
  private ArrayList<Integer> mScrollPositionList;

  /**
   * True between the interstitial's displayed and hidden callbacks.
   */
  private boolean mIsShowingInterstitial;
  private InterstitialAdController mMaxInterstitial;
  private RewardedAdController mMaxRewarded;

  /**
   * Starts true and is updated from the daily bonus dialog when it closes; passed to
   * RewardEarnedDialog, and while true, onCloseDialog leaves the orientation locked when the queue
   * runs empty.
   */
  private boolean mNeedToShowHintBonusEarnedDialog = true;
  private boolean mIsPlayingReward; // 報酬動画を流していたら true, ホームボタンを押して離脱した場合はこの変数はリセットされない

  private int mSelectedTabIndexList = 0;
  private int mSelectedTabIndexPrize = 0;
  private int mSelectedTabIndexLottery = 0;

  /**
   * Guards checkLotteryData so that only one lottery request is in flight; both network callbacks
   * reset it.
   */
  private boolean lotteryDataChecking = false;
  /**
   * Set only when the activity finishes itself to relaunch, so onDestroy leaves the user's point
   * listener, already replaced by the new instance, in place.
   */
  private boolean mIsRestarting = false;
  private WakeLockReceiver mWakeLockBroadcastReceiver;

  /**
   * Launcher for the runtime permission prompt in onResume; the result is ignored.
   */
  private final ActivityResultLauncher<String> requestPermissionLauncher =
      registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
      });

  /**
   * The splash screen is installed before super.onCreate, as the splash screen library requires.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen.installSplashScreen(this);
    super.onCreate(savedInstanceState);
    mBinding = DataBindingUtil.setContentView(this, R.layout.main_activity);

    initAds();

    mPref = PreferenceStore.getPuzzleStore(getApplicationContext());
    final User user = getFenrevikApplication().getUser();

    // Notification registration and channel setup run only on a fresh launch, not when the
    // activity is recreated after rotation or process restore.
    if (savedInstanceState == null) {
      FcmManager.register(user, getApplicationContext());
      FcmManager.NotificationSync.start(user, getApplication());
      FcmManager.Channels.create(getApplicationContext());
      FcmManager.Channels.refresh(getApplicationContext());
    }

    ViewModelProvider provider = new ViewModelProvider(this);

    // The view model is scoped to this activity, so a config fetch started here survives
    // recreation.
    RemoteConfigViewModel remoteConfigViewModel = provider.get(RemoteConfigViewModel.class);
    remoteConfigViewModel.fetchConfig();

    setMainBackground();

    // ViewPager にフラグメントをセットする
    mPagerAdapter = getPagerAdapter();
    mBinding.viewPager.setAdapter(mPagerAdapter);
    mBinding.viewPager.addOnPageChangeListener(mPagerAdapter);
    // A limit of 4 keeps all five pages (the current one plus four) alive, so the fragment fields
    // stay valid while the user switches tabs.
    mBinding.viewPager.setOffscreenPageLimit(4);

    mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);

    // tabLayoutのクリックリスナー設定時にサウンドを鳴らす
    for (int i = 0; i < mPagerAdapter.getCount(); i++) {
      // Child 0 of the TabLayout holds the tab views; each one has its system click sound turned
      // off and gets a click listener that plays the app's own tap sound.
      View tabChild = ((ViewGroup) mBinding.tabLayout.getChildAt(0)).getChildAt(i);
      tabChild.setSoundEffectsEnabled(false);
      tabChild.setOnClickListener(v -> playTapSound());
    }

    final List<String> mainTabNames = getMainTabNames();

    // getTabAt can return null, so each tab is decorated only if present, with its label taken
    // from getMainTabNames at the same index.
    TabLayout.Tab tabPuzzle = mBinding.tabLayout.getTabAt(TAB_PUZZLE);
    TabLayout.Tab tabPrize = mBinding.tabLayout.getTabAt(TAB_PRIZE);
    TabLayout.Tab tabLottery = mBinding.tabLayout.getTabAt(TAB_LOTTERY);
    TabLayout.Tab tabShare = mBinding.tabLayout.getTabAt(TAB_SHARE);
    TabLayout.Tab tabSettings = mBinding.tabLayout.getTabAt(TAB_SETTINGS);

    if (tabPuzzle != null) {
      tabPuzzle.setCustomView(R.layout.main_tab_item);
      tabPuzzle.setIcon(R.drawable.ic_tab_puzzle);
      tabPuzzle.setText(mainTabNames.get(TAB_PUZZLE));
    }
    if (tabPrize != null) {
      tabPrize.setCustomView(R.layout.main_tab_item);
      tabPrize.setIcon(R.drawable.ic_tab_prize);
      tabPrize.setText(mainTabNames.get(TAB_PRIZE));
    }
    if (tabLottery != null) {
      tabLottery.setCustomView(R.layout.main_tab_item);
      tabLottery.setIcon(R.drawable.ic_tab_lottery);
      tabLottery.setText(mainTabNames.get(TAB_LOTTERY));
    }
    if (tabShare != null) {
      tabShare.setCustomView(R.layout.main_tab_item);
      tabShare.setIcon(R.drawable.ic_tab_share);
      tabShare.setText(mainTabNames.get(TAB_SHARE));
    }
    if (tabSettings != null) {
      tabSettings.setCustomView(R.layout.main_tab_item);
      tabSettings.setIcon(R.drawable.ic_tab_settings);
      tabSettings.setText(mainTabNames.get(TAB_SETTINGS));
    }

    if (savedInstanceState != null) {
      // The pager is moved back to the saved page before the fragment fields are fetched again.
      int position = savedInstanceState.getInt(BUNDLE_KEY_TAB_POSITION);
      mBinding.viewPager.setCurrentItem(position);
      Timber.d("onCreate MainActivity position:%d", position);
      // 選択状態を復元する
      mSelectedTabIndexList = savedInstanceState.getInt(BUNDLE_KEY_POSITION_LIST);
      mSelectedTabIndexPrize = savedInstanceState.getInt(BUNDLE_KEY_POSITION_PRIZE);
      mSelectedTabIndexLottery = savedInstanceState.getInt(BUNDLE_KEY_POSITION_LOTTERY);
      mScrollPositionList =
          (ArrayList<Integer>) savedInstanceState.getSerializable(BUNDLE_KEY_SCROLL_POSITION_LIST);
      // 保存されている状態を復元する
      mListFragment = mPagerAdapter.getFragmentAt(mBinding.viewPager, TAB_PUZZLE);
      // After recreation, each tab fragment is fetched again from the adapter for the current
      // pager, and the fields are cast to each tab's expected type.
      mPrizeFragment = (PrizeFragment) mPagerAdapter.getFragmentAt(mBinding.viewPager, TAB_PRIZE);
      mLotteryFragment = (LotteryFragment2) mPagerAdapter.getFragmentAt(mBinding.viewPager, TAB_LOTTERY);
      mShareFragment = (ShareFragment) mPagerAdapter.getFragmentAt(mBinding.viewPager, TAB_SHARE);
      mSettingsFragment = (SettingsFragment) mPagerAdapter.getFragmentAt(mBinding.viewPager, TAB_SETTINGS);
    }

    // Scroll positions come from the saved bundle first, then from the JSON stored in preferences,
    // and finally fall back to an empty list, so mScrollPositionList is never null after onCreate.
    if (mScrollPositionList == null) {
      TypeToken<ArrayList<Integer>> typeToken =
          new TypeToken<ArrayList<Integer>>() {
          };
      Type type = typeToken.getType();
      mScrollPositionList =
          (ArrayList<Integer>) mPref.getObjectByType("main_list_scroll_position", type);
    }
    if (mScrollPositionList == null) {
      mScrollPositionList = new ArrayList<>();
    }

    // A launch that carries a prize intent cancels and clears any pending playable tutorial before
    // the launch intent is handled.
    if (PrizeDialogs.isPrizeIntent(getIntent())) {
      Application application = getApplication();
      if (PlayableTutorialHelper.isTutorialHost(application)) {
        PlayableTutorialHelper.asTutorialHost(application).cancel();
        PlayableTutorialHelper.asTutorialHost(application).clear();
      }
    }

    // The launch intent is routed to a tab only when the tutorial flag is off in preferences and
    // the activity is not being recreated.
    if (!PlayableTutorialHelper.isTutorialEnabledInPrefs(getApplication())) {
      if (savedInstanceState == null) {
        PrizeDialogs.handleLaunchIntent(
            getIntent(), mPagerAdapter, getMainTabAndSubTabMap(), this, this);
      } // ローテーションなどでの復元時は実行しない
    }

    // ポイントの変更を検知して View を更新するためのリスナー
    user.setPointChangeListener(mPointChangeListener);
    // The user object keeps this listener. onDestroy removes it unless the activity is restarting.
    FirebaseAnalytics.getInstance(this).setUserId(user.getUuid());

    // Tab selection logs an event, leaving a tab records it in the back history, and tapping the
    // current tab again resets its sub-tabs.
    mBinding.tabLayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            EventTracker.track(new TrackingEvent("OnTapMainTab"));
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
            addHistory(tab.getPosition());
          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {
            final int position = tab.getPosition();
            resetSubTabPosition(position);
          }
        });

    // Background sound follows the screen state: it pauses when the screen turns off and resumes
    // when it turns on; the receiver is unregistered in onDestroy.
    mWakeLockBroadcastReceiver =
        new WakeLockReceiver(
            this,
            new WakeLockCallback() {
              @Override
              public void onScreenOn() {
                SoundService.resumeSound(getFenrevikApplication());
              }

              @Override
              public void onScreenOff() {
                SoundService.pauseSound(getFenrevikApplication());
              }
            });

    AnalyticsLogger.logViewItemWithId(this, "Main List", "MainTab-0");

    // Marks a user who has zero points, no applications and a zero point count with the
    // day_0_action analytics property; the point listener may later overwrite this value.
    if (getFenrevikApplication().getUser().getPoint() == 0
        && mPref.getInt("apply_count_all", 0) == 0
        && ToastUtils.getPointCount(getApplicationContext()) == 0) {
      FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
      mFirebaseAnalytics.setUserProperty("day_0_action", "not_get_point");
      Timber.d("set Firebase User Property. [day_0_action:not_get_point]");
    }

    // Runs on every create; the migration itself checks whether it is needed.
    migrateAlreadyReadListIfNeeded(mPref);
  }

  /**
   * Starts the ad SDKs. The ad controllers are created asynchronously in the initialisation
   * callback, so mMaxInterstitial and mMaxRewarded stay null until then, and every user of them
   * checks for null.
   */
  private void initAds() {
    MobileAds.initialize(this);

    String userId = getFenrevikApplication().getUser().getUuid();

    // These settings are applied before initializeSdk, so the SDK starts muted, without verbose
    // logs and tagged with the user's UUID.
    AppLovinSdk.getInstance(this).setMediationProvider("max");
    AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(false);
    AppLovinSdk.getInstance(this).getSettings().setMuted(true);
    AppLovinSdk.getInstance(this).setUserIdentifier(userId);

    AppLovinSdk.initializeSdk(
        this,
        configuration -> {
          mMaxInterstitial =
              new InterstitialAdController(
                  MainActivity2.this,
                  "apply",
                  getString(R.string.applovin_interstitial_ad_unit_id),
                  true,
                  new InterstitialAdListener() {
                    // Failure to display and a normal close both refresh the prize tab and restore
                    // sound, so the apply flow continues whether or not the ad appeared.
                    @Override
                    public void onAdFailedToDisplay() {
                      showApplicationCompleteDialog();
                      SoundService.resumeSound(getApplicationContext());
                    }

                    @Override
                    public void onAdDisplayed() {
                      mIsShowingInterstitial = true;
                      SoundService.pauseSound(getApplicationContext());
                    }

                    @Override
                    public void onAdHidden() {
                      mIsShowingInterstitial = false;
                      showApplicationCompleteDialog();
                      SoundService.resumeSound(getApplicationContext());
                    }
                  });

          // Rewarded ads are tagged with the user ID and the daily_bonus placement; the callbacks
          // keep the list fragment's reward-limit state and the dialog sequence in step with ad
          // playback.
          mMaxRewarded =
              new RewardedAdController(
                  MainActivity2.this,
                  userId,
                  "daily_bonus",
                  getString(R.string.applovin_rewarded_ad_unit_id),
                  new RewardedAdListener() {
                    @Override
                    public void onRewardLimitUpdated() {
                      Fragment f = MainActivity2.this.mListFragment;
                      if (f instanceof ScreenCallbacks) {
                        ((ScreenCallbacks) f)
                            .changeRewardLimitExceeded(mMaxRewarded.isLimitExceeded());
                      }
                    }

                    @Override
                    public void onRewardLimitChanged(boolean isLimitExceeded) {
                      Fragment f = MainActivity2.this.mListFragment;
                      if (f instanceof ScreenCallbacks) {
                        ((ScreenCallbacks) f).changeRewardLimitExceeded(isLimitExceeded);
                      }
                    }

                    @Override
                    public void onRewardEarned(@NotNull String placement, int rewardPoints) {
                      // The reward can arrive after the activity is gone; the guard stops points
                      // being added through a destroyed screen.
                      if (isDestroyed()) return;
                      getFenrevikApplication().getUser().addPoint(rewardPoints);
                      EventLogger.log("OnEarnedDailyBonusReward");
                    }

                    @Override
                    public void onRewardAdClosed() {
                      // NOOP
                    }

                    @Override
                    public void onRewardCompleted(
                        @NotNull String placement, boolean isSuccess, int rewardPoints) {
                      // Playback is over, so the flag is cleared before sound resumes and the next
                      // dialog is chosen.
                      MainActivity2.this.mIsPlayingReward = false;
                      SoundService.resumeSound(getApplicationContext());
                      // On success the earned dialog is queued with the user's updated total; on
                      // failure nothing is queued, so the startup sequence is closed here if the
                      // hint dialog was still pending.
                      if (isSuccess) {
                        User user = getFenrevikApplication().getUser();
                        addDialog(
                            RewardEarnedDialog.newInstance(
                                MainActivity2.this,
                                MainActivity2.this.mNeedToShowHintBonusEarnedDialog,
                                rewardPoints,
                                user.getPoint()));
                      } else {
                        if (MainActivity2.this.mNeedToShowHintBonusEarnedDialog) {
                          didPresentAllAutomaticallyOpenedDialogs();
                        }
                      }
                      Fragment f = MainActivity2.this.mListFragment;
                      if (f instanceof ScreenCallbacks) {
                        ((ScreenCallbacks) f)
                            .changeRewardLimitExceeded(mMaxRewarded.isLimitExceeded());
                      }
                    }

                    @Override
                    public void onRewardAdDismissed() {
                      if (isDestroyed()) return;
                      // Closes the dialog currently shown (such as the waiting dialog) when the ad
                      // goes away, then pauses sound.
                      if (mCurrentDialog != null) mCurrentDialog.dismiss();
                      SoundService.pauseSound(MainActivity2.this.getFenrevikApplication());
                    }
                  });
        });
  }

  /**
   * One-time preference migration: it runs only when the new lottery_already_read key is missing
   * and the old lose_prize key exists, copies the old prize IDs into the new structure and leaves
   * the old key in place. Once the new key is written, later calls do nothing.
   */
  public static void migrateAlreadyReadListIfNeeded(PreferenceStore prefs) {
    if (!prefs.contains("lottery_already_read") && prefs.contains("lose_prize")) {
      final LoseLottery oldList = prefs.getObject("lose_prize", LoseLottery.class);
      LotteryAlreadyRead newList = new LotteryAlreadyRead();
      newList.getPrizes().addAll(oldList.prizes);
      prefs.putJson("lottery_already_read", newList);
    }
  }

  /**
   * Called once in onCreate and again by deepLinkToPrize.
   */
  abstract protected MainPagerAdapter getPagerAdapter();

  /**
   * Resets sub-tab selection when a main tab is tapped again: lottery only returns to its first
   * tab, prize shows all and then lottery returns to its first tab, and puzzle also resets the
   * list's sub-tab. Share, settings and unknown positions return without any change.
   */
  private void resetSubTabPosition(final int position) {
    switch (position) {
      case TAB_LOTTERY:
        break;
      case TAB_PRIZE:
        mPrizeFragment.showAllTab();
        break;
      case TAB_PUZZLE:
        Fragment listFragment = mListFragment;
        if (listFragment instanceof LotteryView) {
          ((LotteryView) listFragment).resetSubTab();
        }
        mPrizeFragment.showAllTab();
        break;
      default:
        return;
    }
    mLotteryFragment.showFirstTab();
  }

  /**
   * Shows or hides the tab_badge view inside a tab's custom view; it does nothing if the tab, the
   * custom view or the badge is missing.
   */
  private void setMainTabBadgeVisibility(int position, boolean visibility) {
    TabLayout.Tab tab = mBinding.tabLayout.getTabAt(position);
    if (tab == null) return;
    View view = tab.getCustomView();
    if (view == null) return;
    view = view.findViewById(R.id.tab_badge);
    if (view == null) return;
    view.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows the info dialog only when the error_user_init flag was stored in preferences.
   */
  public void showUserInitErrorDialog() {
    if (mPref.getBoolean("error_user_init", false)) {
      InfoDialogs.show(this);
    }
  }

  /**
   * Display names in TAB_ index order, so names.get(TAB_PRIZE) is the prize tab's label.
   */
  @NotNull
  private List<String> getMainTabNames() {
    return Arrays.asList(
        getResources().getString(R.string.tab_puzzle) /* PUZZLE */,
        getResources().getString(R.string.tab_prize) /* PRIZE */,
        getResources().getString(R.string.tab_lottery) /* LOTTERY */,
        getResources().getString(R.string.tab_share) /* SHARE */,
        getResources().getString(R.string.tab_settings) /* SETTING */);
  }

  /**
   * Builds an ordered map from the puzzle and prize tab labels to their sub-tab names, used by the
   * launch-intent handling. Both pager items must implement ApplyListener, or the casts throw.
   */
  @NotNull
  private LinkedHashMap<String, List<String>> getMainTabAndSubTabMap() {
    final List<String> infoTab =
        ((ApplyListener) mPagerAdapter.getItem(TAB_PUZZLE)).getTabNames(MainActivity2.this);
    final List<String> prizeTab =
        ((ApplyListener) mPagerAdapter.getItem(TAB_PRIZE)).getTabNames(MainActivity2.this);
    final List<String> mainTabName = getMainTabNames();
    return new LinkedHashMap<String, List<String>>() {
      {
        put(mainTabName.get(0), infoTab);
        put(mainTabName.get(1), prizeTab);
      }
    };
  }

  /**
   * Saves the current page, the three sub-tab indices and the scroll list that onCreate reads back
   * after recreation.
   */
  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // 表示していたタブのポジション
    outState.putInt(BUNDLE_KEY_TAB_POSITION, mBinding.viewPager.getCurrentItem());
    // 選択状態を保存する
    outState.putInt(BUNDLE_KEY_POSITION_LIST, mSelectedTabIndexList);
    outState.putInt(BUNDLE_KEY_POSITION_PRIZE, mSelectedTabIndexPrize);
    outState.putInt(BUNDLE_KEY_POSITION_LOTTERY, mSelectedTabIndexLottery);
    outState.putSerializable(BUNDLE_KEY_SCROLL_POSITION_LIST, mScrollPositionList);
  }

  /**
   * Reports sound settings and the current ring and media volumes as user properties; both volumes
   * are reported as 0 if the audio service is unavailable.
   */
  private void setUserPropertyForSound() {
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this);
    AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    int ringVolume = 0;
    int mediaVolume = 0;
    if (manager != null)
    {
      ringVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
      mediaVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    firebaseAnalytics.setUserProperty("sound_enable_se", analyticsTracker.isSeEnabled() ? "on" : "off");
    firebaseAnalytics.setUserProperty("sound_enable_bgm_puzzle", analyticsTracker.isBgmPuzzleEnabled() ? "on" : "off");
    firebaseAnalytics.setUserProperty("sound_enable_bgm_other", analyticsTracker.isBgmOtherEnabled() ? "on" : "off");
    firebaseAnalytics.setUserProperty("sound_bgm_puzzle", StringUtils.join(analyticsTracker.getPuzzleBgmKeys(), ","));
    firebaseAnalytics.setUserProperty("sound_bgm_other", StringUtils.join(analyticsTracker.getOtherBgmKeys(), ","));
    firebaseAnalytics.setUserProperty("volume_ring", String.valueOf(ringVolume));
    firebaseAnalytics.setUserProperty("volume_media", String.valueOf(mediaVolume));
  }

  /**
   * Locks the screen to its current physical orientation. naturalOrientation is true when the
   * device's natural orientation is landscape: a tablet at 1920x1080 with ROTATION_0 gets
   * landscape, and with ROTATION_90 it gets reverse portrait. On a portrait-natural phone,
   * ROTATION_90 (width greater than height) maps to landscape, ROTATION_270 to reverse landscape,
   * and both 0 and 180 to portrait.
   */
  public void fixOrientation() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    final int w = dm.widthPixels;
    final int h = dm.heightPixels;

    // 端末の自然な向きが横画面かどうか
    final int rotation = getWindowManager().getDefaultDisplay().getRotation();
    final Boolean naturalOrientation =
        (w > h && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
            || (h > w && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270));

    if (naturalOrientation) {
      if (rotation == Surface.ROTATION_0) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else if (rotation == Surface.ROTATION_90) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
      } else if (rotation == Surface.ROTATION_180) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } else {
      if (rotation == Surface.ROTATION_90) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else if (rotation == Surface.ROTATION_270) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  /**
   * Each resume clears the spinner, resumes ads and the banner, syncs and re-reports sound
   * properties; the lottery badge is checked unless the lottery tab is showing.
   */
  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onResume");
    dismissProgress();

    if (mMaxInterstitial != null) {
      mMaxInterstitial.resume();
    }

    sync();

    // The lottery tab reloads its own data when selected in onPageSelected, so the badge check
    // here is skipped while that tab is current.
    if (getCurrentTab() != TAB_LOTTERY) {
      checkLotteryData();
    }

    mBinding.banner.resume();
    setUserPropertyForSound();

    PermissionRequester.request(getApplicationContext(), requestPermissionLauncher);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    Timber.d("onRestart");
  }

  @Override
  protected void onStart() {
    super.onStart();
    Timber.d("onStart");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * The current dialog is dismissed and forgotten rather than queued again, so it does not
   * reappear on resume.
   */
  @Override
  public void onPause() {
    Timber.d("onPause");
    mBinding.banner.pause();

    if (mCurrentDialog != null) {
      mCurrentDialog.dismiss();
      mCurrentDialog = null;
    }
    if (mMaxInterstitial != null) {
      mMaxInterstitial.pause();
    }

    super.onPause();
  }

  /**
   * Tears down the receiver, ad controllers and banner, then drops the references to fragments,
   * dialogs and history; the null queue makes late addDialog and showDialog calls return early.
   */
  @Override
  public void onDestroy() {
    Timber.d("onDestroy");

    setUserPropertyForSound();

    if (mWakeLockBroadcastReceiver != null) {
      mWakeLockBroadcastReceiver.unregister();
    }

    if (mMaxInterstitial != null) {
      mMaxInterstitial.destroy();
      mMaxInterstitial = null;
    }
    if (mMaxRewarded != null) {
      mMaxRewarded.destroy();
      mMaxRewarded = null;
    }

    // The banner is destroyed here in step with the pause and resume calls made in onPause and
    // onResume.
    mBinding.banner.destroy();

    // The user outlives this activity, so the listener is cleared to stop callbacks into a
    // destroyed screen. On a restart the new instance has already set its own listener.
    if (!mIsRestarting) {
      getFenrevikApplication().getUser().setPointChangeListener(null);
    }

    mHistory.clear();
    mDialogQueue.clear();
    mPagerAdapter = null;
    mListFragment = null;
    mPrizeFragment = null;
    mLotteryFragment = null;
    mShareFragment = null;
    mSettingsFragment = null;
    mPointChangeListener = null;
    mHistory = null;
    mDialogQueue = null;
    mCurrentDialog = null;

    super.onDestroy();
  }

  /**
   * Request 9 with result 1 switches to the prize tab; request 6 with result 1 or 2 relaunches
   * this activity with the same intent and no animation.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Timber.d("called. requestCode:%s resultCode:%s", requestCode, resultCode);

    if (requestCode == 9) {
      if (resultCode == 1) {
        changeSelectedTab(TAB_PRIZE);
      }
    } else if (requestCode == 6
        && (resultCode == 1
            || resultCode == 2)) {
      // このActivity自体を再起動させる
      final Intent intent = getIntent();
      // The action is cleared on the reused intent, so the relaunched instance does not see the
      // original launch action.
      intent.setAction(null);

      // Transitions are suppressed on both sides of finish, together with the NO_ANIMATION flag,
      // so the relaunch appears seamless.
      overridePendingTransition(0, 0);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      // Must be set before finish so that onDestroy, which may run after the new instance has
      // registered its point listener, leaves that listener in place.
      mIsRestarting = true;
      finish();
      overridePendingTransition(0, 0);

      startActivitySafely(this, intent);
      EventTracker.track(new TrackingEvent("OnRestartedAfterDataMigration"));
    }
  }

  /**
   * Back does nothing while the tutorial is active, apart from the tap sound. Otherwise it first
   * pops a child fragment, then returns to the previous tab from history, and only then falls back
   * to the default behaviour.
   */
  @Override
  public void onBackPressed() {
    playTapSound();
    if (PlayableTutorialHelper.isTutorialActive(getApplication())) {
      return;
    }
    int count = getSupportFragmentManager().getBackStackEntryCount();
    Timber.d("onBackPressed() getBackStackEntryCount:%d history:%d", count, mHistory.size());
    if (count > 0) {
      // 子 Fragment があった場合
      getSupportFragmentManager().popBackStackImmediate();
    } else if (!mHistory.isEmpty()) {
      // タブの履歴があった場合
      int position = mHistory.pop();
      // Set before the page switch, so the onTabUnselected callback that the switch triggers does
      // not add the tab being left back onto the history.
      mIsBackPressed = true;
      Timber.d("onBackPressed() position:%d", position);
      mBinding.viewPager.setCurrentItem(position);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Opens a mail app addressed to support with device model, OS release, app version and the
   * stored and current UUIDs joined by a slash; any failure, including a missing mail app, shows a
   * toast instead.
   */
  @Override
  public void sendEmail() {
    try {
      final User user = getFenrevikApplication().getUser();
      final String originalUuid = PreferenceStore.getPuzzleStore(this).getString("uuid", "");
      Intent i = new Intent();
      i.setAction(Intent.ACTION_SEND);
      i.setType("message/rfc822");
      i.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.support_email)});
      i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_mail_subject));

      String text =
          getString(
              R.string.support_mail_body,
              Build.MODEL,
              Build.VERSION.RELEASE,
              user.getAppVersion(),
              originalUuid + "/" + user.getUuid());
      i.putExtra(Intent.EXTRA_TEXT, text);
      startActivitySafely(this, i);
    } catch (Exception e) {
      ToastUtils.showToast(this, R.string.error_mail_app_not_found);
    }
  }

  /**
   * タブ位置変更
   *
   * @param position タブポジション
   */
  public void changeSelectedTab(int position) {
    // Ignores the current page and any position outside 0 to count minus 1, so invalid indices
    // leave the pager unchanged.
    if (position == mBinding.viewPager.getCurrentItem()) return;
    if (position >= 0 && position <= mPagerAdapter.getCount() - 1) {
      mBinding.viewPager.setCurrentItem(position);
    }
  }

  /**
   * Unlike changeSelectedTab, no range check is made here.
   */
  @Override
  public void changeTabWithoutAnimation(int position) {
    mBinding.viewPager.setCurrentItem(position, false);
  }

  /**
   * Each fragment is refreshed only if it has been created.
   */
  public void refreshPrize() {
    if (mPrizeFragment != null) mPrizeFragment.refreshPoints();
    if (mLotteryFragment != null) mLotteryFragment.reloadLotteryData();
  }

  /**
   * Records a tab being left. A position equal to the top of the stack is not pushed again (for
   * example, leaving tab 1 with history [0, 1] keeps [0, 1]), and nothing is pushed right after a
   * back-navigation switch. The flag is reset on every call.
   */
  public void addHistory(int position) {
    // 直前と同じ位置は履歴に積まない
    if (mHistory.isEmpty() || position != mHistory.lastElement()) {
      Timber.d("addHistory() position:%d", position);
      if (!mIsBackPressed) {
        mHistory.push(position);
      }
    }

    mIsBackPressed = false;
  }

  /**
   * Returns the pager's page index, which matches a TAB_ constant.
   */
  public int getCurrentTab() {
    return mBinding.viewPager.getCurrentItem();
  }

  /**
   * Returns true only if the tutorial is neither enabled in preferences nor active, and the
   * is_shown_tutorial flag has been stored.
   */
  public boolean isEndedTutorial() {
    if (PlayableTutorialHelper.isTutorialEnabledInPrefs(getApplication())) {
      return false;
    } else if (PlayableTutorialHelper.isTutorialActive(getApplication())) {
      return false;
    }

    // すでに表示したことがあるか
    return mPref.getBoolean("is_shown_tutorial", false);
  }

  /**
   * Zeroes every stored offset while keeping the list's length, then persists the result.
   */
  public void clearScrollPositionList() {
    int size = mScrollPositionList.size();
    for (int i = 0; i < size; i++) {
      mScrollPositionList.set(i, 0);
    }
    mPref.putJson("main_list_scroll_position", mScrollPositionList);
  }

  /**
   * runOnUiThread lets these be called from any thread, and the binding check covers calls that
   * arrive before the view is bound.
   */
  public void hideBanner() {
    runOnUiThread(
        () -> {
          if (mBinding != null) {
            mBinding.banner.setVisibility(View.INVISIBLE);
          }
        });
  }

  public void showBanner() {
    runOnUiThread(
        () -> {
          if (mBinding != null) {
            mBinding.banner.setVisibility(View.VISIBLE);
          }
        });
  }

  /**
   * Makes the overlay visible when the animation starts, then fades it to full opacity over 200
   * ms.
   */
  public void showProgress() {
    runOnUiThread(
        () -> ViewCompat.animate(mBinding.progress)
            .setDuration(200)
            .alpha(1)
            .withStartAction(() -> mBinding.progress.setVisibility(View.VISIBLE)));
  }

  /**
   * Fades the overlay out over 200 ms and sets it to GONE only at the end, so isLoading still
   * reports true during the fade.
   */
  public void dismissProgress() {
    runOnUiThread(
        () -> ViewCompat.animate(mBinding.progress)
            .setDuration(200)
            .alpha(0)
            .withEndAction(
                () -> {
                  mBinding.progress.setVisibility(View.GONE);
                }));
  }

  /**
   * Goes by visibility rather than alpha.
   */
  public boolean isLoading() {
    return (mBinding.progress.getVisibility() == View.VISIBLE);
  }

  /**
   * Appends the dialog to the end of the queue and tries to show one right away; null dialogs are
   * ignored, and so is any call after onDestroy.
   */
  public void addDialog(DialogFragment dialog) {
    if (mDialogQueue == null) return;
    if (dialog == null) return;
    mDialogQueue.addLast(dialog);
    Timber.d("addDialog() %s added", dialog.getClass().getCanonicalName());
    showDialog();
  }

  /**
   * Shows the next queued dialog. It returns true if a dialog is already showing, one was just
   * shown, or one was requeued for retry, and false if the queue is empty or gone or the activity
   * is finishing.
   */
  public boolean showDialog() {
    if (mCurrentDialog != null) return true;
    if (mDialogQueue == null) return false;
    if (isFinishing()) return false;

    DialogFragment dialog = mDialogQueue.pollFirst();

    if (dialog == null) return false;

    // 対象の Fragment がまだ追加されていなければ、キューに戻して後で再試行する
    if (dialog.getTargetFragment() != null && !dialog.getTargetFragment().isAdded()) {
      // push puts the dialog back at the head, so it keeps its turn, and the retry runs after 500
      // ms.
      mDialogQueue.push(dialog);
      new Handler().postDelayed(this::showDialog, 500);
    } else {
      // Orientation is locked while a dialog is up; it is released again through onCloseDialog or
      // didPresentAllAutomaticallyOpenedDialogs.
      fixOrientation();
      mCurrentDialog = dialog;
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(dialog, dialog.getClass().getName());
      // Committing while allowing state loss lets a dialog queued from an async callback attach
      // even after state was saved.
      ft.commitAllowingStateLoss();
    }

    Timber.d("showDialog() %s shown", dialog.getClass().getCanonicalName());
    return true;
  }

  /**
   * True while a dialog is showing or still waiting in the queue.
   */
  public boolean hasPresentedDialog() {
    return mCurrentDialog != null || (mDialogQueue != null && !mDialogQueue.isEmpty());
  }

  /**
   * Ends the automatic startup dialog sequence with an in-app messaging trigger, an event log and
   * orientation unlock; it does nothing while the tutorial is active.
   */
  void didPresentAllAutomaticallyOpenedDialogs() {
    if (PlayableTutorialHelper.isTutorialActive(getApplication())) return;

    FirebaseInAppMessaging.getInstance().triggerEvent("iam_startup_last_dialog_closed");

    EventLogger.log("OnClosedStartupLastDialog");

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  /**
   * Called by each dialog close callback: it frees the slot, shows the next queued dialog, and
   * unlocks orientation if nothing new appeared and no hint dialog is pending. The sequence is
   * ended only when nothing remains queued or showing, no reward ad is playing, and the closed
   * dialog, if it is an AutoPresentDialog, allows continuing.
   */
  public void onCloseDialog() {
    boolean didPresent = true;

    // Dialogs that are not AutoPresentDialog count as allowing continuation.
    if (mCurrentDialog instanceof AutoPresentDialog) {
      AutoPresentDialog d = (AutoPresentDialog) mCurrentDialog;
      didPresent = d.shouldPresentNext();
    }
    mCurrentDialog = null;
    boolean presented = showDialog();

    if (!(presented || mNeedToShowHintBonusEarnedDialog)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    if (didPresent && !(hasPresentedDialog() || mIsPlayingReward)) {
      didPresentAllAutomaticallyOpenedDialogs();
    }
  }

  /**
   * The daily bonus dialog decides whether the hint bonus dialog should follow; that choice is
   * read before onCloseDialog clears mCurrentDialog.
   */
  @Override
  public void onCloseDailyBonus() {
    Timber.d("onCloseLoginBonus");
    if (mCurrentDialog instanceof DialogFactoryExt) {
      mNeedToShowHintBonusEarnedDialog =
          ((DialogFactoryExt) mCurrentDialog).needsHintBonusEarnedDialog();
    }
    onCloseDialog();
  }

  @Override
  public void onCloseDailyBonusEarned() {
    Timber.d("onCloseDailyBonusEarned");
    onCloseDialog();
  }

  public void onClosePuzzleAdd() {
    Timber.d("onClosePuzzleAdd");
    onCloseDialog();
  }

  @Override
  public void onCloseChangeLog() {
    Timber.d("onCloseChangeLog");
    onCloseDialog();
  }

  /**
   * Cancels waiting for the rewarded ad; if no ad is playable, the flag is cleared so closing
   * dialogs can end the startup sequence.
   */
  @Override
  public void onDismissWaitingRewardLoad() {
    if (mMaxRewarded != null) mMaxRewarded.cancelWait();

    if (mMaxRewarded != null && mMaxRewarded.getAvailability() != AdAvailability.PLAYABLE) {
      mIsPlayingReward = false;
    }
  }

  /**
   * Fills the list with listSize zeros only when it is empty, so restored or stored offsets are
   * kept.
   */
  public void initScrollPositionList(int listSize) {
    if (mScrollPositionList.size() > 0) return;
    for (int i = 0; i < listSize; i++) {
      mScrollPositionList.add(0);
    }
  }

  /**
   * Out-of-range indices are ignored; for example, with three entries, index 3 changes nothing.
   * Valid writes are persisted at once.
   */
  public void setScrollPositionList(int tabIndex, int scrollY) {
    if (tabIndex < 0) return;
    if (mScrollPositionList.size() <= tabIndex) return;
    mScrollPositionList.set(tabIndex, scrollY);
    mPref.putJson("main_list_scroll_position", mScrollPositionList);
    Timber.d("setScrollPositionList tabIndex:%d value:%d", tabIndex, scrollY);
  }

  /**
   * Returns 0 for any index that has no entry.
   */
  public int getScrollPositionList(int tabIndex) {
    if (tabIndex < 0) return 0;
    if (mScrollPositionList.size() <= tabIndex) return 0;
    return mScrollPositionList.get(tabIndex);
  }

  public Fragment getListFragment() {
    return mListFragment;
  }

  public PrizeFragment getPrizeFragment() {
    return mPrizeFragment;
  }

  public abstract void openSeries();

  public abstract void openHelpFaq();

  public abstract boolean canApplyCampaign(int tabIndex);

  /**
   * Until the SDK callback has created the rewarded controller, the reward counts as exceeded, and
   * getRewardPoint returns 0.
   */
  public boolean exceededReward() {
    if (mMaxRewarded == null) {
      return true;
    } else {
      return mMaxRewarded.isLimitExceeded();
    }
  }

  public int getRewardPoint() {
    if (mMaxRewarded == null) {
      return 0;
    }

    return mMaxRewarded.getRewardPoints();
  }

  public boolean isShowingInterstitial() {
    return mIsShowingInterstitial;
  }

  /**
   * Skips when any dialog is showing; the factory may return null, in which case nothing is
   * queued.
   */
  public void showDailyBonusDialog() {
    if (mCurrentDialog != null) return;

    final DialogFactoryExt dialog = DialogFactoryExt.createDailyBonusDialog(this, false);
    if (dialog != null) {
      dismissProgress();
      addDialog(dialog);
      showDialog();
    }
  }

  /**
   * The remote config flag named by remote_config_hide_interstitial suppresses the ad when true;
   * nothing is shown before the SDK has initialised.
   */
  public void showInterstitialApply() {
    FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    boolean hide = firebaseRemoteConfig.getBoolean(getString(R.string.remote_config_hide_interstitial));
    Timber.d("showInterstitialApply() hideInterstitial:%b", hide);

    if (mMaxInterstitial != null) {
      if (!hide) { // フラグが立っていなければ広告を表示
        mMaxInterstitial.show();
      }
    }
  }

  /**
   * Any result other than NOT_PLAYABLE marks a reward as in progress, which delays the end of the
   * startup sequence until onRewardCompleted or onDismissWaitingRewardLoad clears the flag.
   */
  public void showDailyBonusReward() {
    if (mMaxRewarded == null) {
      return;
    }

    AdAvailability availability = mMaxRewarded.play();
    if (availability != AdAvailability.NOT_PLAYABLE) {
      mIsPlayingReward = true;
    }
  }

  /**
   * The lottery badge is shown if any prize with status Done has an ID not yet in the stored
   * already-read list; the first match returns early.
   */
  public void updateLotteryTabBadge(@NotNull LotteryResponse lotteryResponse) {
    final LotteryAlreadyRead list =
        mPref.getObject("lottery_already_read", LotteryAlreadyRead.class);
    // With no stored list, every Done prize counts as unread.
    final Collection<String> prizesAlreadyRead = list != null ? list.getPrizes() : new ArrayList<>();

    for (final Prize prize : lotteryResponse.prizes) {
      if (prize.getStatus() == Prize.Status.Done && !prizesAlreadyRead.contains(prize.id)) {
        setMainTabBadgeVisibility(TAB_LOTTERY, true);
        return;
      }
    }

    setMainTabBadgeVisibility(TAB_LOTTERY, false);
  }

  /**
   * Sub-tab indices are kept here so that onSaveInstanceState can preserve them across recreation.
   */
  public void setSelectedTabIndexList(int selectedIndex) {
    mSelectedTabIndexList = selectedIndex;
  }

  public int getSelectedTabIndexList() {
    return mSelectedTabIndexList;
  }

  public void setSelectedTabIndexPrize(int selectedIndex) {
    mSelectedTabIndexPrize = selectedIndex;
  }

  public int getSelectedTabIndexPrize() {
    return mSelectedTabIndexPrize;
  }

  public void setSelectedTabIndexLottery(int selectedIndex) {
    mSelectedTabIndexLottery = selectedIndex;
  }

  public int getSelectedTabIndexLottery() {
    return mSelectedTabIndexLottery;
  }

  /**
   * Called by the interstitial listener after the ad closes or fails; it only refreshes the prize
   * tab's current page.
   */
  private void showApplicationCompleteDialog() {
    if (mPrizeFragment != null) mPrizeFragment.refreshCurrentTab();
  }

  @Override
  public void showMigration() {
    SettingsDetailActivity.start(
        MainActivity2.this, SettingsDetailActivity.SettingsDetailType.Login);
  }

  public void openResult(Prize prize, @Nullable Coupon coupon) {
    ResultActivity.launch(MainActivity2.this, prize, coupon);
  }

  /**
   * Switches to the prize tab without animation, then asks the prize fragment to change sub-tab
   * and scroll to the item with the given internal ID.
   */
  public void deepLinkToPrize(int position, @NonNull String internalId) {
    mBinding.viewPager.setCurrentItem(TAB_PRIZE, false);
    Fragment f = getPagerAdapter().getItem(TAB_PRIZE);
    if (f instanceof PrizeFragment) {
      ((PrizeFragment) f).changeTabAndScrollToItem(position, internalId);
    }
  }

  // SafeDK による startActivity のラップ。Intent が null なら何もしない
  public static void startActivitySafely(Activity activity, Intent intent) {
    // Exceptions thrown by startActivity, such as a missing handler, reach the caller, which is
    // why sendEmail wraps this call.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  /**
   * Fetches lottery data for the user's UUID and updates the lottery tab badge. Calls made while a
   * request is in flight return at once.
   */
  private void checkLotteryData() {
    Timber.d("checkLotteryData enter:%s", lotteryDataChecking);
    if (lotteryDataChecking) return;
    lotteryDataChecking = true;

    AccountApi.getInstance()
        .getLotteryData(getFenrevikApplication().getUser().getUuid())
        .enqueue(
            new Callback<LotteryResponse>() {
              @Override
              public void onResponse(
                  @NonNull Call<LotteryResponse> call,
                  @NonNull Response<LotteryResponse> response) {
                // The guard is cleared first, so an error response still allows the next check.
                lotteryDataChecking = false;

                if (!response.isSuccessful() || response.body() == null) {
                  Timber.d("checkLotteryData error:%s", response.errorBody());
                  return;
                }

                final LotteryResponse res = response.body();
                // Extra prizes are added to the response before the badge is computed.
                LotteryLoader.addDummyPrizes(getApplicationContext(), res);

                updateLotteryTabBadge(res);
              }

              @Override
              public void onFailure(@NonNull Call<LotteryResponse> call, @NonNull Throwable t) {
                lotteryDataChecking = false;
                Timber.d("checkLotteryData failure:%s", t.getMessage());
              }
            });
  }

  /**
   * Field initialisers run before onCreate, so this listener already exists when onCreate
   * registers it on the user. Each point change refreshes whichever tab fragments exist.
   */
  private User.PointChangeListener mPointChangeListener =
      new User.PointChangeListener() {
        @Override
        public void onPointChanged(int newPoint) {
          if (mListFragment != null && mListFragment instanceof ListRefreshable) {
            ((ListRefreshable) mListFragment).refresh();
          }
          if (mPrizeFragment != null) {
            mPrizeFragment.refreshPointsIfReady();
          }
          if (mLotteryFragment != null) {
            mLotteryFragment.refreshPoints();
          }
          if (mShareFragment != null) {
            mShareFragment.refreshPoints();
          }
          if (mSettingsFragment != null) {
            mSettingsFragment.refresh();
          }

          // A user who gained points but has no applications and a zero point count is re-tagged
          // in analytics.
          if (mPref.getInt("apply_count_all", 0) == 0
              && ToastUtils.getPointCount(getApplicationContext()) == 0) {
            FirebaseAnalytics mFirebaseAnalytics =
                FirebaseAnalytics.getInstance(getApplicationContext());
            mFirebaseAnalytics.setUserProperty("day_0_action", "get_point_not_apply");
            Timber.d("set Firebase User Property. [day_0_action:get_point_not_apply]");
          }
        }
      };

  /**
   * Supplies the five tab fragments. Each fragment except the list fragment is created once and
   * then reused from its field.
   */
  public class MainPagerAdapter extends BaseFragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Must stay equal to the number of TAB_ constants, since onCreate decorates exactly that
      // many tab views.
      return 5;
    }

    @Override
    public @NotNull Fragment getItem(int position) {
      Fragment f = null;

      switch (position) {
        case TAB_PUZZLE:
          // Returns the subclass-assigned list fragment as is; this is null if the subclass has
          // not set it.
          f = mListFragment;
          break;
        case TAB_PRIZE:
          if (mPrizeFragment == null) {
            mPrizeFragment = PrizeFragment.newInstance();
          }
          f = mPrizeFragment;
          break;
        case TAB_LOTTERY:
          if (mLotteryFragment == null) {
            mLotteryFragment = LotteryFragment2.newInstance();
          }
          f = mLotteryFragment;
          break;
        case TAB_SHARE:
          if (mShareFragment == null) {
            mShareFragment = ShareFragment.newInstance();
          }
          f = mShareFragment;
          break;
        case TAB_SETTINGS:
        // Any position not matched above, including negatives, yields the settings fragment.
        default:
          if (mSettingsFragment == null) {
            mSettingsFragment = SettingsFragment.newInstance();
          }
          f = mSettingsFragment;
          break;
      }

      return f;
    }

    /**
     * Refreshes the newly visible tab and logs a view event; the puzzle and lottery tabs also
     * reload their data when selected.
     */
    @Override
    public void onPageSelected(int position) {
      Timber.d("onPageSelected position:%d", position);
      if (position == TAB_PUZZLE) {
        if (mListFragment != null) {
          // The dismissed dialog is not requeued. Its close callback frees the slot and then
          // continues with whatever is still queued.
          if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
          }
          // The list fragment's onResume is called directly so it refreshes each time its tab
          // becomes visible.
          mListFragment.onResume();

          // Continues the dialog queue now that the list tab is visible again.
          showDialog();
        }
        AnalyticsLogger.logViewItemWithId(MainActivity2.this, "Main List", "MainTab-0");
      } else if (position == TAB_PRIZE) {
        if (mPrizeFragment != null) {
          mPrizeFragment.refreshPoints();
        }
        AnalyticsLogger.logViewItemWithId(MainActivity2.this, "Prize", "PrizeTab-0");
      } else if (position == TAB_LOTTERY) {
        if (mLotteryFragment != null) {
          mLotteryFragment.reloadLotteryData();
        }
        AnalyticsLogger.logViewItemWithId(MainActivity2.this, "Lottery", "LotteryTab-0");
      } else if (position == TAB_SHARE) {
        AnalyticsLogger.logViewItem(MainActivity2.this, "Share");
      } else if (position == TAB_SETTINGS) {
        AnalyticsLogger.logViewItem(MainActivity2.this, "Settings");
      }
    }
  }

}
