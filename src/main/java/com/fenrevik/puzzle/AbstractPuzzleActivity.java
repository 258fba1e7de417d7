/*
 * Base activity for puzzle screens that owns the ads shown during play. onCreate reads the user
 * and the current orientation and then builds one interstitial and two rewarded ad controllers:
 * one for the clear bonus and one for hint medals. Their callbacks pause and resume game sound,
 * add points or hints to the user, and open or close dialogs. The methods share the kept
 * clear-bonus dialog, the current hint handler and the saved orientation. Closing any clear dialog
 * ends in a review request, gated by the clear counts that subclasses supply. onDestroy releases
 * the controllers.
 */
package com.fenrevik.puzzle;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.util.PreferenceStore;
import app.util.ToastUtils;

import dialog.DialogCallbacks;
import dialog.VolumeConfirmDialog;

import clear.dialog.ClearBonusDialog;
import clear.dialog.ClearBonusDialog2;
import clear.dialog.ClearReplayDialog;

import com.fenrevik.R;
import com.fenrevik.ad.AdAvailability;
import com.fenrevik.ad.InterstitialAdController;
import com.fenrevik.ad.InterstitialAdListener;
import com.fenrevik.ad.RewardedAdController;
import com.fenrevik.ad.RewardedAdListener;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.data.promotion.PromotionPuzzleRepository;
import com.fenrevik.service.SoundService;

import analytics.EventLogger;

import java.util.Calendar;

import review.ReviewRequester;

import reward.WaitingRewardDialog;

import org.jetbrains.annotations.NotNull;

import promotion.PromotionPuzzle;

import timber.log.Timber;

import account.User;

/**
 * The dialogs call back into these listener methods, so each dialog's outcome is handled here
 * rather than in the dialog.
 */
public abstract class AbstractPuzzleActivity extends BaseActivity
        implements DialogCallbacks.Listener, ClearBonusDialog.Listener,
        ClearBonusDialog2.OnCloseClearBonusListener,
        ClearReplayDialog.OnCloseClearReplayListener, VolumeConfirmDialog.Listener, WaitingRewardDialog.Listener {

    private static final String CLEAR_BONUS_DIALOG_TAG = "clear_bonus_dialog";
    /**
     * This is the only request code that onCloseDialog acts on.
     */
    private static final int REQUEST_CODE_HINT_EARN_DIALOG = 1;

    /**
     * Every dialog, toast and ad play receives this flag to choose its theme; subclasses set it
     * through setThemeAsDark.
     */
    private boolean mIsDark = false;
    private User mUser;
    private PromotionPuzzleRepository promotionPuzzleRepository;
    private InterstitialAdController mMaxInterstitial;
    /**
     * Kept after the dialog is hidden so it can be dismissed once a reward arrives or shown again
     * when the wait for an ad to load is cancelled.
     */
    private ClearBonusDialog mClearBonusDialog;
    /**
     * Orientation to return to after a rewarded hint ad has locked the screen.
     */
    private int mDefaultScreenOrientation;
    private RewardedAdController mMaxRewardedHintMedal;
    private RewardedAdController mMaxRewardedClearBonus;
    /**
     * The latest showRewardedAdHint* call replaces this handler, and nothing here clears it
     * afterwards.
     */
    private HintRewardCloseHandler mHintRewardCloseHandler;
    /**
     * When true, a successful hint ad shows a toast; when false, the handler is told
     * onRewardDismissed instead.
     */
    private boolean mNeedToShowHintMedalEarnedDialog = true;
    private ClearDialogEventHandler mClearDialogEventHandler;

    public interface HintRewardCloseHandler {
        void onRewardGranted();
        void onRewardDismissed();
        void onRewardFailed();
    }

    /**
     * Told whether a clear-bonus dialog closed after a reward was earned or without one.
     */
    public interface ClearDialogEventHandler {
        void onClearDialogEarned();
        void onClearDialogDismissed();
    }

    /**
     * Must run after mUser is set, because the reward callbacks add points and hints to it.
     */
    private void initAds() {
        // Subclasses return false from shouldLoadInterstitialOnCreate to skip loading here and
        // call loadInterstitial later.
        mMaxInterstitial = new InterstitialAdController(this, "puzzle", getString(R.string.interstitial_ad_unit_id_puzzle), shouldLoadInterstitialOnCreate(), new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
                onCloseInterstitialAd();
            }

            @Override
            public void onInterstitialAdShown() {
                SoundService.pause(getApplicationContext());
            }

            @Override
            public void onInterstitialAdDismissed() {
                // Both the closed and dismissed callbacks resume the sound that was paused when
                // the ad was shown.
                onCloseInterstitialAd();
            }
        });

        String uuid = getFenrevikApplication().getUser().getUuid();

        mMaxRewardedClearBonus = new RewardedAdController(
                this,
                uuid,
                "clear_bonus",
                getString(R.string.rewarded_ad_unit_id_clear_bonus),
                new RewardedAdListener() {
                    @Override
                    public void onAdClosed(boolean isSuccessEarned) {
                        // After a successful reward the hidden clear-bonus dialog is dismissed,
                        // provided a reference is still held.
                        if (isSuccessEarned && mClearBonusDialog != null) {
                            mClearBonusDialog.dismissAfterReward();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // Drops the kept dialog so that onDismissWaitingRewardLoad no longer shows
                        // it again.
                        mClearBonusDialog = null;
                    }

                    @Override
                    public void onRewardEarned(@NotNull String s, int rewardAmount) {
                        mUser.addPoint(rewardAmount);
                        EventLogger.log("OnEarnedClearBonusReward");
                    }

                    @Override
                    public void onRewardResult(@NotNull String s, boolean success, int rewardAmount) {
                        // Resumes the sound that was paused in onAdStarted, whatever the result.
                        SoundService.resume(getApplicationContext());
                        if (success) {
                            // Shows the reward amount together with the user's current point
                            // total.
                            ClearBonusDialog2.show(AbstractPuzzleActivity.this, rewardAmount, mUser.getPoint(), mIsDark);
                        }
                    }

                    @Override
                    public void onAdStarted() {
                        SoundService.pause(getApplicationContext());
                    }

                    @Override
                    public void onAdAvailable() {
                    }
                }
        );

        mMaxRewardedHintMedal = new RewardedAdController(
                this,
                uuid,
                "hint_medal",
                getString(R.string.rewarded_ad_unit_id_hint_medal),
                new RewardedAdListener() {
                    @Override
                    public void onAdClosed(boolean isSuccessEarned) {
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdAvailable() {
                    }

                    @Override
                    public void onRewardEarned(@NotNull String s, int rewardAmount) {
                        // The hints are credited before the handler is notified. The notification
                        // is posted with runOnUiThread so the handler runs on the main thread,
                        // whichever thread delivers the reward.
                        mUser.addHint(rewardAmount);
                        if (mHintRewardCloseHandler != null) {
                            runOnUiThread(() -> mHintRewardCloseHandler.onRewardGranted());
                        }
                    }

                    @Override
                    public void onRewardResult(@NotNull String s, boolean success, int rewardAmount) {
                        SoundService.resume(getApplicationContext());
                        // If the ad fails, or succeeds under showRewardedAdHintWithNoEarnedDialog,
                        // the handler receives onRewardDismissed. In the second case this is in
                        // addition to any onRewardGranted it already got from onRewardEarned.
                        if (success && mNeedToShowHintMedalEarnedDialog) {
                            String toastString = getString(R.string.hint_medal_earned_toast, rewardAmount);
                            ToastUtils.showToast(AbstractPuzzleActivity.this, toastString, Toast.LENGTH_LONG, mIsDark);
                        } else {
                            if (mHintRewardCloseHandler != null) {
                                mHintRewardCloseHandler.onRewardDismissed();
                            }
                        }
                        // Undoes the orientation lock applied in onAdStarted.
                        restoreScreenOrientationBeforeFixing();
                    }

                    @Override
                    public void onAdStarted() {
                        SoundService.pause(getApplicationContext());
                        // The screen is locked only for hint ads; clear-bonus ads leave the
                        // orientation free.
                        fixOrientationIfOrientationIsUnspecified();
                    }
                }
        );
    }

    private void showInterstitial() {
        mMaxInterstitial.show();
    }

    // Locks the orientation matching the current rotation so it cannot change while a rewarded ad plays.
    protected void fixOrientationIfOrientationIsUnspecified() {
        // The saved value replaces any earlier one, so restoreScreenOrientationBeforeFixing
        // returns to the orientation requested just before this lock.
        mDefaultScreenOrientation = getRequestedOrientation();
        int rotate = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // True when the screen is landscape at rotation 0 or 180, or portrait at 90 or 270. That
        // holds for a display whose natural orientation is landscape.
        boolean isDeviceOrientationSame = (metrics.widthPixels > metrics.heightPixels && (rotate == Surface.ROTATION_0 || rotate == Surface.ROTATION_180)) ||
                (metrics.heightPixels > metrics.widthPixels && (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270));
        Timber.d("fixOrientationIfOrientationIsUnspecified orientation:%d rotation:%d", mDefaultScreenOrientation, rotate);
        // If an orientation was already requested, nothing is locked and the saved value equals
        // the current one, so a later restore changes nothing.
        if (mDefaultScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (isDeviceOrientationSame) {
                if (rotate == Surface.ROTATION_0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotate == Surface.ROTATION_90) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (rotate == Surface.ROTATION_180) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                // On a portrait-natural display, 90 maps to landscape and 270 to reverse
                // landscape. Both 0 and 180 map to plain portrait.
                if (rotate == Surface.ROTATION_90) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotate == Surface.ROTATION_270) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Also updates the saved orientation, so later restores after ads return to this value.
     */
    protected void setScreenOrientation(int defaultScreenOrientation) {
        mDefaultScreenOrientation = defaultScreenOrientation;
        setRequestedOrientation(defaultScreenOrientation);
    }

    protected int getAdditionalPoint(int puzzleId) {
        PromotionPuzzle promotion = promotionPuzzleRepository.getPromotionPuzzle(puzzleId);
        // Gives 0 when the repository has no promotion for the puzzle id.
        return promotion != null ? promotion.getAdditionalPoint() : 0;
    }

    protected int getPuzzleClearTotalCount() {
        // With the default of 0, showReviewRequestDialog never asks, because the count is neither
        // 3 nor above 3.
        return 0;
    }

    protected int getPuzzleCompletedCountInOneDay() {
        return 0;
    }

    protected boolean shouldLoadInterstitialOnCreate() {
        return true;
    }

    /**
     * These three getters delegate to the clear-bonus controller. It is null after onDestroy, so
     * calling them then throws NullPointerException.
     */
    public int getRemainingNumberRewardedAdLimitPoint() {
        return mMaxRewardedClearBonus.getRemainingLimitPoint();
    }

    public int getRewardPoint() {
        return mMaxRewardedClearBonus.getRewardPoint();
    }

    public int getTimeToResetRewardedAdLimitPoint() {
        return mMaxRewardedClearBonus.getTimeToResetLimitPoint();
    }

    protected boolean isDark() {
        return mIsDark;
    }

    protected void setThemeAsDark(boolean isDark) {
        mIsDark = isDark;
    }

    public void loadInterstitial() {
        mMaxInterstitial.load();
    }

    @Override
    public void onClickOkInVolumeConfirmDialog() {
        showInterstitial();
    }

    @Override
    public void onClickPlayRewardedVideo() {
        // The clear-bonus dialog is hidden unless the ad cannot play, but its reference is kept
        // for dismissAfterReward or for showing it again.
        AdAvailability playWatchAdResult = mMaxRewardedClearBonus.play(mIsDark);
        if (playWatchAdResult != AdAvailability.NOT_PLAYABLE) {
            ClearBonusDialog.hide(this);
        }
    }

    @Override
    public void onCloseClearBonusEarned() {
        // Orientation is restored before the handler and the review request run.
        restoreScreenOrientationBeforeFixing();
        if (mClearDialogEventHandler != null) {
            mClearDialogEventHandler.onClearDialogEarned();
        }
        showReviewRequestDialog();
    }

    @Override
    public void onCloseClearBonus() {
        // While the ad is still loading, the reference is kept so the dialog can be shown again if
        // the user cancels the wait.
        if (mMaxRewardedClearBonus.getAvailability() != AdAvailability.PLAYABLE_AFTER_LOADING) {
            mClearBonusDialog = null;
        }
        restoreScreenOrientationBeforeFixing();
        if (mClearDialogEventHandler != null) {
            mClearDialogEventHandler.onClearDialogDismissed();
        }
        showReviewRequestDialog();
    }

    @Override
    public void onCloseClearReplay() {
        restoreScreenOrientationBeforeFixing();
        showReviewRequestDialog();
    }

    /**
     * Subclasses that override this without calling super leave the game sound paused after an
     * interstitial.
     */
    protected void onCloseInterstitialAd() {
        SoundService.resume(getApplicationContext());
    }

    @Override
    public void onCloseDialog(int requestCode, Bundle payload) {
        // Every request code other than the hint-earn dialog is ignored.
        switch (requestCode) {
            case REQUEST_CODE_HINT_EARN_DIALOG:
                if (mHintRewardCloseHandler != null) {
                    mHintRewardCloseHandler.onRewardDismissed();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initAds, whose callbacks use mUser.
        mUser = getFenrevikApplication().getUser();
        // Starting value for the saved orientation, kept until a hint ad locks the screen or
        // setScreenOrientation is called.
        mDefaultScreenOrientation = getRequestedOrientation();
        promotionPuzzleRepository = new PromotionPuzzleRepository(this);
        initAds();
    }

    @Override
    protected void onDestroy() {
        // Each resource is destroyed once and then set to null, which the null checks in
        // onDismissWaitingRewardLoad and the lifecycle methods depend on.
        super.onDestroy();
        if (mMaxInterstitial != null) {
            mMaxInterstitial.destroy();
            mMaxInterstitial = null;
        }
        if (mMaxRewardedHintMedal != null) {
            mMaxRewardedHintMedal.destroy();
            mMaxRewardedHintMedal = null;
        }
        if (mMaxRewardedClearBonus != null) {
            mMaxRewardedClearBonus.destroy();
            mMaxRewardedClearBonus = null;
        }
        if (promotionPuzzleRepository != null) {
            promotionPuzzleRepository.destroy();
            promotionPuzzleRepository = null;
        }
    }

    @Override
    public void onDismissWaitingRewardLoad() {
        if (mMaxRewardedHintMedal != null) {
            // Cancels loading on both rewarded controllers, since the waiting dialog does not say
            // which one it waited for.
            mMaxRewardedHintMedal.cancelLoading();
        }
        if (mMaxRewardedClearBonus != null) {
            mMaxRewardedClearBonus.cancelLoading();
            if (mClearBonusDialog != null) {
                FragmentManager fm = getSupportFragmentManager();
                // Shows the kept clear-bonus dialog again under the same tag, so the user returns
                // to the bonus offer.
                mClearBonusDialog.show(fm, CLEAR_BONUS_DIALOG_TAG);
            }
        }
    }

    @Override
    public void onFinishTimer() {
        // Passes the end of the limit-reset countdown to the clear-bonus controller.
        mMaxRewardedClearBonus.onLimitResetTimerFinished();
    }

    @Override
    protected void onPause() {
        if (mMaxInterstitial != null) {
            // The interstitial is paused before super.onPause and resumed before super.onResume.
            mMaxInterstitial.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mMaxInterstitial != null) {
            mMaxInterstitial.resume();
        }
        super.onResume();
    }

    protected void restoreScreenOrientationBeforeFixing() {
        setRequestedOrientation(mDefaultScreenOrientation);
    }

    protected void setClearDialogEventHandler(ClearDialogEventHandler clearDialogEventHandler) {
        mClearDialogEventHandler = clearDialogEventHandler;
    }

    protected void showClearBonusDialog(int itemId, int elapsedPlayTime, int bestPlayTime, int numberOfHint, int timeTobeClear, boolean willHandlerExternallyError) {
        // The returned dialog is kept for the reward callbacks. Its extra points come from the
        // promotion for itemId, or 0 if there is none.
        mClearBonusDialog = ClearBonusDialog.show(this, elapsedPlayTime,
                getAdditionalPoint(itemId), bestPlayTime, numberOfHint,
                timeTobeClear, willHandlerExternallyError, mIsDark);
    }

    protected void showClearBonusDialogWithHiddenBestTime(int elapsedPlayTime,
                                                          int numberOfHint,
                                                          int timeTobeClear) {
        // This variant passes no promotion points.
        mClearBonusDialog = ClearBonusDialog.showWithHiddenBestTime(this, elapsedPlayTime,
                numberOfHint, timeTobeClear, mIsDark);
    }

    protected void showClearReplayDialog(int elapsedPlayTime, int bestPlayTime, int numberOfHint) {
        ClearReplayDialog.show(this, numberOfHint, elapsedPlayTime, bestPlayTime, mIsDark);
    }

    protected void showClearReplayDialogWithHiddenBestTime(int elapsedPlayTime, int numberOfHint) {
        ClearReplayDialog.showWithoutBestPlaytime(this, numberOfHint, elapsedPlayTime, mIsDark);
    }

    // Asks on the third clear; later at most once a day, once three puzzles were completed that day.
    protected void showReviewRequestDialog() {
        // The resource flag switches the feature off entirely, and the stored hide flag suppresses
        // it.
        PreferenceStore puzzleStore = PreferenceStore.getPuzzleStore(this);
        boolean isValidCondition = getResources().getBoolean(R.bool.review_request_enabled);
        if (!isValidCondition) {
            return;
        }
        boolean shouldHideReviewRequestAfterPuzzle = puzzleStore.getBoolean("should_hide_review_request_after_puzzle");
        if (shouldHideReviewRequestAfterPuzzle) {
            return;
        }
        int clearedPuzzleCount = getPuzzleClearTotalCount();
        int clearedPuzzleCountInOneDay = getPuzzleCompletedCountInOneDay();
        // Exactly three clears always asks, whatever date is stored.
        if (clearedPuzzleCount == 3) {
            ReviewRequester.create(getBaseContext(), true).request(this);
        } else if (clearedPuzzleCount > 3) {
            // With no stored date, the request is made as soon as the count is above three.
            if (puzzleStore.contains("last_datetime_of_review_request_after_puzzle")) {
                Calendar lastReviewRequestDatetime =
                        puzzleStore.getObject("last_datetime_of_review_request_after_puzzle", Calendar.class);
                Calendar now = Calendar.getInstance();
                // Adds one day to the stored time. A request stored at 10:00 makes the next one
                // possible only after 10:00 the following day, and only with at least three
                // completions that day.
                lastReviewRequestDatetime.add(Calendar.DATE, 1);
                if (lastReviewRequestDatetime.before(now) && clearedPuzzleCountInOneDay >= 3) {
                    ReviewRequester.create(getBaseContext(), true).request(this);
                }
            } else {
                ReviewRequester.create(getBaseContext(), true).request(this);
            }
        }
    }

    /**
     * The handler is set before the ad plays so that any reward callback reaches it. The dialog
     * flag is set after play is called.
     */
    protected void showRewardedAdHint(HintRewardCloseHandler hintRewardCloseHandler) {
        mHintRewardCloseHandler = hintRewardCloseHandler;
        mMaxRewardedHintMedal.play(mIsDark);
        mNeedToShowHintMedalEarnedDialog = true;
    }

    /**
     * Same as showRewardedAdHint, except that the controller's playWithConfirm is used instead of
     * play.
     */
    public void showRewardedAdHintWithConfirm(HintRewardCloseHandler hintRewardCloseHandler){
        mHintRewardCloseHandler = hintRewardCloseHandler;
        mMaxRewardedHintMedal.playWithConfirm(mIsDark);
        mNeedToShowHintMedalEarnedDialog = true;
    }

    /**
     * No earned toast is shown, so on success the handler receives onRewardDismissed through
     * onRewardResult.
     */
    protected void showRewardedAdHintWithNoEarnedDialog(HintRewardCloseHandler hintRewardCloseHandler) {
        mHintRewardCloseHandler = hintRewardCloseHandler;
        mMaxRewardedHintMedal.play(mIsDark);
        mNeedToShowHintMedalEarnedDialog = false;
    }

    public void showVolumeConfirmDialogIfNecessaryAndFollowedByInterstitial() {
        // When the volume dialog is shown, the interstitial comes later from
        // onClickOkInVolumeConfirmDialog, once OK is pressed.
        if (VolumeConfirmDialog.shouldShow(this)) {
            VolumeConfirmDialog.show(this);
        } else {
            showInterstitial();
        }
    }
}
