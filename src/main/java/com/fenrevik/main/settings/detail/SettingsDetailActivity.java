/*
 * Shows one settings detail screen picked by an intent extra. `onCreate` reads the
 * `SettingsDetailType` ordinal and an optional `Uri`, chooses the content fragment and title, and
 * commits it into the container `R.id.S3`. Child screens navigate through the `DetailNavigator`
 * methods, which swap that container and hold the view model's `transitioning` flag true for 300
 * ms. The back button pops the back stack, or finishes the activity when the stack is empty, and
 * the ad banner follows the activity's pause, resume and destroy callbacks.
 */
package com.fenrevik.main.settings.detail;

import binding.SettingsDetailBinding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings.account.AccountLinkFragment;
import app.settings.notification.NotificationSettingsFragment;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.main.settings.detail.account.AccountFragment;

import legal.LegalFragment;
import app.navigation.DetailNavigator;
import settingsdetail.SettingsDetailViewModel;

public class SettingsDetailActivity extends BaseActivity implements DetailNavigator {

	private SettingsDetailBinding binding;
	private SettingsDetailViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller receives `RESULT_CANCELED`, and no other result is set in this class.
		setResult(RESULT_CANCELED);
		viewModel = new SettingsDetailViewModel();
		binding = DataBindingUtil.setContentView(this, R.layout.w0);
		binding.setViewModel(viewModel);
		binding.backButton.setOnClickListener(this::onBackClicked);

		// The stored value is an ordinal, so reordering `SettingsDetailType` changes which screen
		// an existing intent opens. A missing extra reads as 0, which is `Notification`.
		SettingsDetailType type = SettingsDetailType.values()[getIntent().getIntExtra("settings_detail_type", 0)];
		Uri uri = getIntent().getParcelableExtra("settings_detail_uri");
		// The extra is removed once read, so only this read passes the `Uri` on to
		// `AccountFragment`.
		getIntent().removeExtra("settings_detail_uri");

		Fragment contentFragment;
		switch (type) {
			case Account:
				contentFragment = AccountFragment.newInstance(uri);
				binding.titleText.setText(R.string.E1);
				break;
			case Login:
				contentFragment = AccountLinkFragment.newInstance(true);
				binding.titleText.setText(R.string.D1);
				break;
			case Notification:
				contentFragment = NotificationSettingsFragment.newInstance();
				binding.titleText.setText(R.string.I1);
				break;
			case Agreement:
				contentFragment = LegalFragment.newInstance(LegalDocument.Agreement);
				binding.titleText.setText(R.string.F1);
				break;
			case Policy:
				contentFragment = LegalFragment.newInstance(LegalDocument.Policy);
				binding.titleText.setText(R.string.K1);
				break;
			// Every current `SettingsDetailType` constant has a case. This branch would return
			// with no fragment committed and without `setMainBackground`.
			default:
				return;
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.S3, contentFragment);
		fragmentTransaction.commit();
		setMainBackground();
	}

	@Override
	public void onPause() {
		binding.adBanner.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		binding.adBanner.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		binding.adBanner.destroy();
	}

	/**
	 * Back-stack entries come only from `replaceFragment`. `replaceFragmentAndPop` clears them, so
	 * back after it finishes the activity.
	 */
	private void onBackClicked(View v) {
		playTapSound();
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void replaceFragmentAndPop(Fragment fragment) {
		viewModel.transitioning.set(true);
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.S3, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
		// `Handler()` with no `Looper` binds to the calling thread's looper, so this must run on
		// the main thread. The flag is cleared 300 ms later.
		new Handler().postDelayed(SettingsDetailActivity.this::unlockTransition, 300);
	}

	@Override
	public void replaceFragment(Fragment fragment) {
		viewModel.transitioning.set(true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.S3, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.commit();
		new Handler().postDelayed(SettingsDetailActivity.this::resetTransitionLock, 300);
	}

	private void resetTransitionLock() {
		viewModel.transitioning.set(false);
	}

	private void unlockTransition() {
		viewModel.transitioning.set(false);
	}

	public static void start(Activity activity, SettingsDetailType type) {
		startWithUri(activity, type, null);
	}

	/**
	 * Passing a null `uri` still puts the key into the intent, and `onCreate` then reads null.
	 */
	public static void startWithUri(Activity activity, SettingsDetailType type, Uri uri) {
		Intent intent = new Intent(activity, SettingsDetailActivity.class);
		intent.putExtra("settings_detail_type", type.ordinal());
		intent.putExtra("settings_detail_uri", uri);
		BaseActivity.startActivity(activity, intent, 6);
	}

	public enum LegalDocument {
		Agreement,
		Policy,
	}

	/**
	 * Intents carry the constant's ordinal, so the order of these constants is part of the intent
	 * format.
	 */
	public enum SettingsDetailType {
		Notification,
		Account,
		Login,
		Agreement,
		Policy,
	}

}
