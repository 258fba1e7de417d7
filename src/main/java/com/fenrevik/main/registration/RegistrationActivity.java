/*
 * Hosts the prize registration flow. The static start methods pack the shipping type, prize title,
 * target id and registration type into the intent. onCreate reads them back into a
 * RegistrationViewModel, which loads the registration data and places the first
 * RegistrationFragment in the container through showFragment. Registration data held by the view
 * model is saved across recreation; when it is present, the load is skipped and only the data is
 * restored.
 */
package com.fenrevik.main.registration;

import databinding.RegistrationActivityBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import coupons.CouponGiftItem;
import coupons.CouponHistoryItem;
import model.CampaignItem;
import model.Prize;
import forms.RegistrationData;

public class RegistrationActivity extends BaseActivity implements RegistrationViewModel.RegistrationNavigator {
    private RegistrationViewModel viewModel;

    private void onBackClick(View v) {
        playTapSound();
        finish();
    }

    /**
     * Campaign items are registered by their campaignId and every other prize by its own id. Both
     * go out as the same target_id extra.
     */
    public static void startFromLotteryItem(Activity from, Prize item) {
        Intent intent = new Intent(from, RegistrationActivity.class);
        intent.putExtra("shipping_type", item.shippingType);
        intent.putExtra("prize_title", item.title);
        if (item instanceof CampaignItem) {
            // The enum travels as its ordinal and is turned back with values()[index] in onCreate,
            // so reordering the enum changes what a given intent means.
            intent.putExtra("registration_type", RegistrationFragment.RegistrationType.Campaign.ordinal());
            intent.putExtra("target_id", ((CampaignItem) item).campaignId);
        } else {
            intent.putExtra("registration_type", RegistrationFragment.RegistrationType.Lottery.ordinal());
            intent.putExtra("target_id", item.id);
        }
        // All three start methods pass request code 16.
        startActivitySafely(from, intent, 16);
    }

    public static void startFromCouponGift(Activity from, CouponGiftItem item) {
        Intent intent = new Intent(from, RegistrationActivity.class);
        intent.putExtra("shipping_type", item.shippingType);
        intent.putExtra("prize_title", item.title);
        intent.putExtra("registration_type", RegistrationFragment.RegistrationType.CouponGift.ordinal());
        intent.putExtra("target_id", item.id);
        startActivitySafely(from, intent, 16);
    }

    public static void startFromCouponHistory(Activity from, CouponHistoryItem item) {
        Intent intent = new Intent(from, RegistrationActivity.class);
        intent.putExtra("shipping_type", item.shippingType);
        intent.putExtra("prize_title", item.title);
        intent.putExtra("registration_type", RegistrationFragment.RegistrationType.CouponHistory.ordinal());
        intent.putExtra("target_id", item.id);
        startActivitySafely(from, intent, 16);
    }

    @Override
    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.registration_container, fragment);
        // Replaces the current form without recording the change on the back stack.
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String shippingType = getIntent().getStringExtra("shipping_type");
        final String targetId = getIntent().getStringExtra("target_id");
        // A missing extra gives 0, which selects Lottery.
        final int index = getIntent().getIntExtra("registration_type", 0);
        final RegistrationFragment.RegistrationType registrationType = RegistrationFragment.RegistrationType.values()[index];

        viewModel = new RegistrationViewModel(this, this, shippingType, registrationType, targetId);
        // The layout is set before load runs, because load calls showFragment synchronously for
        // dummy targets and the container must already exist.
        RegistrationActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_registration);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.setViewModel(viewModel);

        RegistrationData regData = null;
        if (savedInstanceState != null) {
            regData = (RegistrationData) savedInstanceState.getSerializable("registration_data");
        }
        // Coupon loads never store their result in the view model, so for them the saved value is
        // null and the data is fetched again.
        if (regData == null) {
            viewModel.load();
        } else {
            viewModel.setRegistrationData(regData);
        }
        setMainBackground();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RegistrationData regData = viewModel.getRegistrationData();
        outState.putSerializable("registration_data", regData);
    }

    public String getPrizeTitle() {
        // Read from the intent on each call, so it always matches the prize the activity was
        // started for.
        return getIntent().getStringExtra("prize_title");
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void startActivitySafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BaseActivity.startActivity(activity, intent, requestCode);
    }
}
