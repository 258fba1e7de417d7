/*
 * Drives the account screen. The constructor checks an optional deep-link `Uri`: a last path
 * segment of "verify" or "password" with a "code" query sends that code to the matching
 * `AccountApi` call, toasts a message for the server's string result, and then reloads.
 * `loadAccountData` fetches `LicenseInfo` for the current user's uuid, derives a
 * `RegistrationState`, and hands a `RegistrationStatusFragment` to the `Navigator`. The bound
 * flags `loading` (initially true) and `failed` track the account request and are updated in its
 * callbacks.
 */
package com.fenrevik.main.settings.detail.account;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;

import api.AccountApi;

import app.auth.LicenseInfo;
import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.main.settings.detail.account.RegistrationStatusFragment.RegistrationState;

import account.User;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AccountPresenter {

	private final BaseActivity activity;
	private final Navigator navigator;

	private final User user;

	/**
	 * Starts true so the layout shows loading before the first fetch returns.
	 */
	public final ObservableBoolean loading = new ObservableBoolean(true);
	public final ObservableBoolean failed = new ObservableBoolean(false);

	AccountPresenter(BaseActivity activity, Navigator navigator, Uri uri) {
		this.activity = activity;
		this.navigator = navigator;
		this.user = activity.getFenrevikApplication().getCurrentUser();

		if (uri != null) {
			String code = uri.getQueryParameter("code");
			String path = uri.getLastPathSegment();
			Timber.d("uri:%s path:%s code:%s", uri, path, code);
			// Both the path and the code are required. Any other path or a missing code sends no
			// request.
			if (path != null && code != null) {
				if (path.equals("verify")) {
					verifyRegistration(code);
				} else if (path.equals("password")) {
					verifyResetPassword(code);
				}
			}
		}
	}

	private void verifyRegistration(String code) {
		AccountApi.getInstance().verifyRegistration(code).enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.isSuccessful() && response.body() != null) {
					String finishMessage;
					// Each known result string selects its own message, and any unknown value
					// falls back to `R.string.A1`.
					switch (response.body()) {
						case "verify_completed":
							finishMessage = activity.getString(R.string.r);
							AnalyticsLogger.logEventParam(activity, "Account_Verify", "Verification_Code", code);
							break;
						case "verify_already":
							finishMessage = activity.getString(R.string.B1);
							break;
						case "verify_invalid":
							finishMessage = activity.getString(R.string.t1);
							break;
						case "verify_expiration":
							finishMessage = activity.getString(R.string.r1);
							break;
						default:
							finishMessage = activity.getString(R.string.A1);
					}
					ToastUtils.showMessage(activity, finishMessage);
					// Reloads so the status layout reflects the verification. This can overlap
					// with the load started by `onResume`.
					loadAccountData();
				} else {
					Timber.d("verifyRegistration error:%s", response.errorBody());
					// HTTP 503 gets the service-unavailable toast, and every other error status
					// gets the generic one. There is no reload in either case.
					if (response.code() == 503) {
						ToastUtils.showServiceUnavailable(activity);
					} else {
						ToastUtils.showError(activity);
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Timber.d("verifyRegistration failure:%s", t.getMessage());
				ToastUtils.showError(activity);
			}
		});
	}

	private void verifyResetPassword(String code) {
		AccountApi.getInstance().verifyResetPassword(code).enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.isSuccessful() && response.body() != null) {
					String finishMessage;
					switch (response.body()) {
						// The password flow also accepts "verify_already", which shares its
						// message with the registration flow. Only the success case logs an
						// analytics event.
						case "password_complete":
							finishMessage = activity.getString(R.string.v3);
							AnalyticsLogger.logEvent(activity, "Account_Password_Reset");
							break;
						case "password_invalid":
							finishMessage = activity.getString(R.string.t1);
							break;
						case "verify_already":
							finishMessage = activity.getString(R.string.B1);
							break;
						default:
							finishMessage = activity.getString(R.string.A1);
					}
					ToastUtils.showMessage(activity, finishMessage);
					loadAccountData();
				} else {
					Timber.d("verifyResetPassword error:%s", response.errorBody());
					if (response.code() == 503) {
						ToastUtils.showServiceUnavailable(activity);
					} else {
						ToastUtils.showError(activity);
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Timber.d("verifyResetPassword failure:%s", t.getMessage());
				ToastUtils.showError(activity);
			}
		});
	}

	public void loadAccountData() {
		// `failed` is left unchanged here until the response decides it.
		loading.set(true);
		AccountApi.getInstance().getAccountData(user.getUuid()).enqueue(new Callback<LicenseInfo>() {
			@Override
			public void onResponse(@NonNull Call<LicenseInfo> call, @NonNull Response<LicenseInfo> response) {
				RegistrationState state;
				// The `navigator` check also guards the fallback branch below.
				if (response.isSuccessful() && response.body() != null && navigator != null) {
					failed.set(false);
					LicenseInfo info = response.body();
					Timber.d("getAccountData result:%s", info);
					// Order of checks: empty email gives `NotYet`. Otherwise a non-empty
					// `expirationDatetime` gives `Progress`. For example, email "a@b" with
					// expiration "" gives `Done`.
					if (info.email.equals("")) {
						state = RegistrationState.NotYet;
					} else if (!info.expirationDatetime.equals("")) {
						state = RegistrationState.Progress;
					} else {
						state = RegistrationState.Done;
						// Keeps the locally held user's email in step with the server's.
						if (!user.getEmail().equals(info.email)) {
							user.setEmail(info.email);
						}
						// These per-app device uuids are what `AppStoreTiles` reads to mark each
						// app as registered.
						PreferenceStore pref = PreferenceStore.getPuzzleStore(activity);
						pref.putString("uuid_numpl", info.deviceUuidNumpl);
						pref.putString("uuid_logic", info.deviceUuidLogic);
						pref.putString("uuid_cross", info.deviceUuidCross);
						pref.putString("uuid_link", info.deviceUuidLink);
						pref.putString("uuid_coloring", info.deviceUuidColoring);
						pref.putString("uuid_jigsaw", info.deviceUuidJigsaw);
						pref.putString("uuid_slide", info.deviceUuidSlide);
						pref.putString("uuid_solitaire", info.deviceUuidSolitaire);
						PreferenceStore.getPuzzleStore(activity).putBoolean("account_verification_processing", false);
					}
					RegistrationStatusFragment fragment = RegistrationStatusFragment.newInstance(state, info.email);
					navigator.replaceFragment(fragment);
				} else {
					Timber.d("getAccountData error:%s", response.errorBody());
					// Without a usable response, a user who already has a local email is still
					// shown as `Done` with that email. Only a user without one sees the failed
					// state.
					if (!StringUtils.isEmpty(user.getEmail()) && navigator != null) {
						state = RegistrationState.Done;
						RegistrationStatusFragment fragment = RegistrationStatusFragment.newInstance(state, user.getEmail());
						navigator.replaceFragment(fragment);
					} else {
						failed.set(true);
						if (response.code() == 503) {
							ToastUtils.showServiceUnavailable(activity);
						} else {
							ToastUtils.showError(activity);
						}
					}
				}
				// Cleared on every path through `onResponse`.
				loading.set(false);
			}

			@Override
			public void onFailure(@NonNull Call<LicenseInfo> call, @NonNull Throwable t) {
				Timber.d("getAccountData failure:%s", t.getMessage());
				// Same fallback as an error response, but a network failure always gets the
				// generic toast.
				if (!StringUtils.isEmpty(user.getEmail()) && navigator != null) {
					failed.set(false);
					RegistrationState state = RegistrationState.Done;
					RegistrationStatusFragment fragment = RegistrationStatusFragment.newInstance(state, user.getEmail());
					navigator.replaceFragment(fragment);
				} else {
					failed.set(true);
					ToastUtils.showError(activity);
				}
				loading.set(false);
			}
		});
	}

	/**
	 * Implemented by `AccountFragment`, which swaps the given fragment into its child container.
	 */
	interface Navigator {
		void replaceFragment(Fragment fragment);
	}

}
