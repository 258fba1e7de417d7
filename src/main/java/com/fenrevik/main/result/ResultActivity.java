/*
 * Shows the outcome of a prize draw. launch packs a Prize and an optional Coupon into the intent.
 * onCreate reads them back, picks Win, Coupon or Lose, and hosts a ResultFragment for that outcome
 * in the result container. It also logs analytics events and a reward win or loss for the prize.
 * The screen closes with result code 1 through finishWithSuccess, which the fragment calls when
 * the user continues, or with 0 through finishWithCancel from the close button.
 */
package com.fenrevik.main.result;

import databinding.ResultBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.lottery.Coupon;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import java.util.HashMap;

import model.Prize;

import app.util.AnalyticsLogger;

import tracking.RewardTracker;

public class ResultActivity extends BaseActivity {

    private ResultBinding binding;

    /**
     * Passes request code 9 through logAndStartBaseActivity. A null coupon is stored as a null
     * extra and read back as null in onCreate.
     */
    public static void launch(Activity activity, Prize prize, @Nullable Coupon coupon) {
        final Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("prize", prize);
        intent.putExtra("coupon", coupon);
        logAndStartBaseActivity(activity, intent, 9);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Prize prize = (Prize) getIntent().getSerializableExtra("prize");
        Coupon coupon = (Coupon) getIntent().getSerializableExtra("coupon");
        // Without a prize there is nothing to show, so the activity closes before any layout is
        // set.
        if (prize == null) {
            finish();
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.result);

            binding.closeButton.setOnClickListener(this::onButtonClick);

            final ResultFragment.ResultType resultType;
            // Win is checked first, so a winning prize that also came with a coupon still shows
            // the Win screen; only a non-winning prize with a coupon gets Coupon.
            if (prize.isWin()) {
                resultType = ResultFragment.ResultType.Win;
            } else if (coupon != null) {
                resultType = ResultFragment.ResultType.Coupon;
            } else {
                resultType = ResultFragment.ResultType.Lose;
            }
            final Fragment resultFragment = ResultFragment.newInstance(resultType, prize, coupon);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.result_container, resultFragment);
            ft.commit();
            setMainBackground();

            // The same parameter map goes with the general Result event and with either Result_Win
            // or Result_Lose, so a Coupon outcome is logged as Result_Lose because it is not a
            // win.
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("Result",resultType.toString());
            eventParams.put("PrizeID", prize.id);
            eventParams.put("Featured", prize.featured);
            eventParams.put("OneUnit", prize.oneUnit);
            eventParams.put("Flash", prize.flash);
            eventParams.put("Point", prize.point);
            AnalyticsLogger.logEventParams(this,"Result",eventParams);

            if (prize.isWin()){
                AnalyticsLogger.logEventParams(this,"Result_Win",eventParams);
                RewardTracker.trackWin(this, prize.id);
            } else {
                AnalyticsLogger.logEventParams(this,"Result_Lose",eventParams);
                RewardTracker.trackLose(this, prize.id);
            }
        }

    }

    private void onButtonClick(View view) {
        playTapSound();
        finishWithCancel();
    }

    @Override
    public void onDestroy() {
        // binding stays null when onCreate closed early for a missing prize, hence the check
        // before releasing the banner.
        if (binding != null && binding.banner != null) binding.banner.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (binding.banner != null) binding.banner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.banner != null) binding.banner.resume();
    }

    /**
     * Result code 1 marks that the user continued from the result; ResultFragment.apply is the
     * caller.
     */
    public void finishWithSuccess() {
        setResult(1);
        finish();
    }

    public void finishWithCancel() {
        setResult(0);
        finish();
    }

    // Logs the call, then delegates to BaseActivity.startActivity
    public static void logAndStartBaseActivity(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;I)V");
        // A null intent returns here without starting anything.
        if (intent == null) {
            return;
        }
        BaseActivity.startActivity(activity, intent, requestCode);
    }
}
