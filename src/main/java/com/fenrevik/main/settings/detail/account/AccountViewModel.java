/*
 * Backs the account settings screens through data binding: bindable text fields for email, new
 * email, password, confirmation and current password, each with a bound error message that its
 * setter recomputes. The action methods (submitRegistration, changeEmail, changePassword,
 * deleteAccount) first re-run the relevant setters to validate, then set loading and send the
 * stored user's UUID with a LoginCredentials payload through AccountApi. The callback clears
 * loading and reads the reply as plain text: known error codes show toasts, some also set a field
 * error, and success is recognised only when the body equals the email that was sent. Navigation
 * goes through the DetailNavigator, and the data-removal flow chains two dialogs that end by
 * finishing the activity.
 */
package com.fenrevik.main.settings.detail.account;

import app.auth.LoginCredentials;
import app.login.LoginFragment;
import app.settings.account.AccountLinkFragment;
import app.settings.account.RegisterFragment;
import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.TextValidator;
import app.util.ToastUtils;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.TrackingEvent;

import api.AccountApi;
import binding.BR;
import account.User;
import app.navigation.DetailNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps the activity, navigator and registration state as collaborators; all entered values and
 * errors live here and are read back by the binding layer through the getters.
 */
public class AccountViewModel extends BaseObservable {

	public interface Completion {
		void onComplete();
	}

	private final BaseActivity activity;
	/**
	 * Decides in submitRegistration whether the email or the newEmail field is validated and sent.
	 */
	private final RegistrationStatusFragment.RegistrationState state;
	private final DetailNavigator navigator;
	/**
	 * Resolved once in the constructor and passed to TextValidator so its messages can name the
	 * field being checked.
	 */
	private final String emailLabel;
	private final String passwordLabel;

	@Bindable
	private String email = "";
	@Bindable
	private String newEmail = "";
	@Bindable
	private String password = "";
	@Bindable
	private String confirmPassword = "";
	@Bindable
	private String currentPassword = "";

	/**
	 * Null until the matching setter first runs; TextUtils.isEmpty treats null and empty alike, so
	 * a field that was never validated reads as error-free, which is why each action re-runs its
	 * setters before checking.
	 */
	@Bindable
	private String emailError;
	@Bindable
	private String newEmailError;
	@Bindable
	private String passwordError;
	@Bindable
	private String confirmPasswordError;
	@Bindable
	private String currentPasswordError;

	/**
	 * Set true just before each request is enqueued and back to false in both onResponse and
	 * onFailure, so every outcome of a request clears it.
	 */
	public final ObservableBoolean loading = new ObservableBoolean(false);

	AccountViewModel(BaseActivity activity, DetailNavigator navigator, RegistrationStatusFragment.RegistrationState state, String email) {
		this.activity = activity;
		this.navigator = navigator;
		this.state = state;

		emailLabel = activity.getString(R.string.label_email);
		passwordLabel = activity.getString(R.string.label_password);
		// The email argument must be non-null because equals is called on it; a non-empty value
		// replaces the default and is announced so the bound view shows it.
		if (!email.equals("")) {
			this.email = email;
			notifyPropertyChanged(BR.email);
		}
	}

	/**
	 * Runs when the user confirms data removal; the success dialog prepared by
	 * showDeleteAccountDialog is shown only once removeUserData calls back.
	 */
	private void onDeleteDataConfirmed(AlertDialog.Builder dialogBuilder, DialogInterface dialogInterface, int i) {
		activity.getFenrevikApplication().removeUserData(() -> showMigrationSuccess(dialogBuilder));
	}

	/**
	 * Positive action of showDeleteConfirmation; the request itself is made by deleteAccount.
	 */
	private void onDeleteConfirmed(final DialogInterface dialogInterface, int i) {
		activity.playTapSound();

		deleteAccount();
	}

	/**
	 * Dismiss listener of the removal success dialog, so closing it by OK or any other way sets
	 * result 2 and finishes the activity.
	 */
	private void finishWithResult(DialogInterface dialogInterface) {
		activity.setResult(2);
		activity.finish();
	}

	private static void showMigrationSuccess(AlertDialog.Builder dialogBuilder) {
		EventTracker.track(new TrackingEvent("OnSuccessDataMigration"));
		dialogBuilder.show();
	}

	/**
	 * Sends the current email with the stored user's UUID. A successful reply counts as a deletion
	 * only when its body equals that email: the user's email is then blanked, a deleted_user flag
	 * is stored, and the screen is replaced by a fresh NotYet status fragment. The body
	 * error_email_not_exist and any other mismatching body both show the failure toast.
	 */
	private void deleteAccount() {
		loading.set(true);
		User user = activity.getFenrevikApplication().getUser();
		LoginCredentials jsonLoginInfo = new LoginCredentials();
		jsonLoginInfo.email = email;

		AccountApi.getService().deleteAccount(user.getUuid(), jsonLoginInfo).enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				loading.set(false);

				// An error HTTP status or a missing body lands in the else branch, where 503
				// (Service Unavailable) gets its own message and every other code is shown as a
				// network error.
				if (response.isSuccessful() && response.body() != null) {
					switch (response.body()) {
						case "error_email_not_exist":
							ToastUtils.show(activity, R.string.account_delete_failed);
							break;
						default:
							if (response.body().equals(email)) {
								ToastUtils.show(activity, R.string.account_deleted);
								
								user.setEmail("");
								PreferenceStore.getPuzzleStore(activity).putBoolean("deleted_user", true);
								AnalyticsLogger.logEvent(activity, "Account_Deleted");

								RegistrationStatusFragment fragment = RegistrationStatusFragment.newInstance(RegistrationStatusFragment.RegistrationState.NotYet, "");
								navigator.replaceFragmentAndPop(fragment);
								notifyPropertyChanged(BR.S);
							} else {
								ToastUtils.show(activity, R.string.account_delete_failed);
							}
							break;
					}
				} else {
					Timber.d("deleteAccount error:%s", response.errorBody());
					if (response.code() == 503) {
						ToastUtils.showServiceUnavailable(activity);
					} else {
						ToastUtils.showNetworkError(activity);
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Timber.d("deleteAccount failure:%s", t.getMessage());

				loading.set(false);
				ToastUtils.showNetworkError(activity);
			}
		});
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public String getNewEmail() {
		return newEmail;
	}

	public String getConfirmPasswordError() {
		return confirmPasswordError;
	}

	public String getCurrentPasswordError() {
		return currentPasswordError;
	}

	public String getNewEmailError() {
		return newEmailError;
	}

	public String getEmailError() {
		return emailError;
	}

	public String getPasswordError() {
		return passwordError;
	}

	/**
	 * Builds the success dialog first so the confirm dialog's Remove handler can show it later;
	 * only the confirm dialog appears now, and its Cancel button does nothing.
	 */
	public void showDeleteAccountDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.user_data_removed);
		builder.setPositiveButton(R.string.ok, null);
		builder.setOnDismissListener(this::finishWithResult);

		AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activity);
		confirmDialogBuilder.setMessage(R.string.remove_user_data_confirm);
		DialogInterface.OnClickListener positiveButtonClick = (dialogInterface, i) -> onDeleteDataConfirmed(builder, dialogInterface, i);
		confirmDialogBuilder.setNegativeButton(R.string.cancel, null);
		confirmDialogBuilder.setPositiveButton(R.string.remove, positiveButtonClick);
		confirmDialogBuilder.show();
	}

	public void openEmailChange() {
		activity.playTapSound();

		AccountLinkFragment fragment = AccountLinkFragment.newInstance(false);
		navigator.replaceFragment(fragment);
	}

	public void openPasswordChange() {
		activity.playTapSound();

		RegisterFragment fragment = RegisterFragment.newInstance();
		navigator.replaceFragment(fragment);
	}

	/**
	 * Re-applies password and confirmation through their setters so their errors reflect the
	 * present text even if the fields were never edited; setConfirmPassword compares against the
	 * password field that setPassword has just stored.
	 */
	public void submitRegistration() {
		activity.playTapSound();

		setPassword(password);
		setConfirmPassword(confirmPassword);

		boolean pass = true;

		// Before registration (NotYet) the email field is validated and sent; in any other state
		// newEmail is used instead, and the payload below picks the same field.
		if (state == RegistrationStatusFragment.RegistrationState.NotYet) {
			setEmail(email);
			if (!TextUtils.isEmpty(emailError) || !TextUtils.isEmpty(passwordError) || !TextUtils.isEmpty(confirmPasswordError)) {
				pass = false;
			}
		} else {
			setNewEmail(newEmail);
			if (!TextUtils.isEmpty(newEmailError) || !TextUtils.isEmpty(passwordError) || !TextUtils.isEmpty(confirmPasswordError)) {
				pass = false;
			}
		}

		if (pass) {
			loading.set(true);
			User user = activity.getFenrevikApplication().getUser();
			LoginCredentials jsonLoginInfo = new LoginCredentials();
			jsonLoginInfo.email = (state == RegistrationStatusFragment.RegistrationState.NotYet) ? email : newEmail;
			jsonLoginInfo.password = password;

			AccountApi.getService().register(user.getUuid(), jsonLoginInfo).enqueue(new Callback<String>() {
				@Override
				public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
					loading.set(false);

					if (response.isSuccessful() && response.body() != null) {
						switch (response.body()) {
							case "error_email_exist":
								ToastUtils.show(activity, R.string.error_email_exist);
								break;
							case "error_email_not_exist":
								ToastUtils.show(activity, R.string.registration_error_email_not_exist);
								break;
							// Only this server error also marks a field, so the password input
							// shows the message as well as the toast.
							case "error_invalid_password":
								ToastUtils.show(activity, R.string.error_invalid_password);
								passwordError = activity.getString(R.string.error_invalid_password);
								notifyPropertyChanged(BR.passwordError);
								break;
							case "error_user":
								ToastUtils.show(activity, R.string.error_user);
								break;
							default:
								// Success means the server echoed the exact string that was
								// submitted; any other unrecognised body shows
								// registration_failed. On success the account screen is rebuilt
								// and a verification-in-progress flag is saved.
								if (response.body().equals(jsonLoginInfo.email)) {
									ToastUtils.show(activity, R.string.registration_sent);
									navigator.replaceFragmentAndPop(AccountFragment.newInstance(null));

									PreferenceStore.getPuzzleStore(activity).putBoolean("account_verification_processing", true);
									AnalyticsLogger.logEventParam(activity, "Account_Registration", "Email", jsonLoginInfo.email);
								} else {
									ToastUtils.show(activity, R.string.registration_failed);
								}
								break;
						}
					} else {
						Timber.d("registration error:%s", response.errorBody());
						if (response.code() == 503) {
							ToastUtils.showServiceUnavailable(activity);
						} else {
							ToastUtils.showNetworkError(activity);
						}
					}
				}

				@Override
				public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
					loading.set(false);

					Timber.d("registration failure:%s", t.getMessage());
					ToastUtils.showNetworkError(activity);
				}
			});
		} else {
			ToastUtils.show(activity, R.string.error_invalid_input);
		}
	}

	/**
	 * Compares against the password field as it stands now, so after the password changes the
	 * confirmation error stays stale until this setter runs again; the value must be non-null
	 * because equals is called on it.
	 */
	public void setConfirmPassword(String value) {
		confirmPassword = value;
		notifyPropertyChanged(BR.confirmPassword);

		if (!confirmPassword.equals(password)) {
			confirmPasswordError = activity.getString(R.string.error_password_mismatch);
		} else {
			confirmPasswordError = "";
		}
		notifyPropertyChanged(BR.confirmPasswordError);
	}

	/**
	 * Only checks that the text is not empty; whether the password is correct is reported by the
	 * server as error_incorrect_password in changeEmail and changePassword.
	 */
	public void setCurrentPassword(String value) {
		currentPassword = value;
		currentPasswordError = TextValidator.validate(currentPassword, passwordLabel, TextValidator.ValidationType.TextNotEmpty, activity);
		notifyPropertyChanged(BR.currentPassword);
		notifyPropertyChanged(BR.currentPasswordError);
	}

	/**
	 * Each setter stores the value, recomputes its error through TextValidator and notifies both
	 * properties, so the view and the later action checks see the same result.
	 */
	public void setEmail(String value) {
		email = value;
		emailError = TextValidator.validate(email, emailLabel, TextValidator.ValidationType.Email, activity);
		notifyPropertyChanged(BR.email);
		notifyPropertyChanged(BR.emailError);
	}

	public void setNewEmail(String value) {
		newEmail = value;
		newEmailError = TextValidator.validate(newEmail, emailLabel, TextValidator.ValidationType.Email, activity);
		notifyPropertyChanged(BR.newEmail);
		notifyPropertyChanged(BR.newEmailError);
	}

	// Password validation
	public void setPassword(String value) {
		Timber.d("setPassword");

		password = value;
		passwordError = TextValidator.validate(password, passwordLabel, TextValidator.ValidationType.Password, activity);
		notifyPropertyChanged(BR.password);
		notifyPropertyChanged(BR.passwordError);
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The current password authenticates the change and goes in the password slot, while newEmail
	 * becomes the payload email. Both must pass validation before anything is sent; otherwise only
	 * the invalid-input toast appears.
	 */
	public void changeEmail() {
		activity.playTapSound();
		setCurrentPassword(currentPassword);
		setNewEmail(newEmail);

		if (TextUtils.isEmpty(currentPasswordError) && TextUtils.isEmpty(newEmailError)) {
			loading.set(true);
			User user = activity.getFenrevikApplication().getUser();
			LoginCredentials jsonLoginInfo = new LoginCredentials();
			jsonLoginInfo.email = newEmail;
			jsonLoginInfo.password = currentPassword;

			AccountApi.getService().changeEmail(user.getUuid(), jsonLoginInfo).enqueue(new Callback<String>() {
				@Override
				public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
					loading.set(false);

					if (response.isSuccessful() && response.body() != null) {
						switch (response.body()) {
							case "error_email_exist":
								ToastUtils.show(activity, R.string.error_email_exist);
								break;
							// Marks the current-password field as well as showing a toast; this
							// server error stays in place until setCurrentPassword runs again.
							case "error_incorrect_password":
								ToastUtils.show(activity, R.string.error_incorrect_password);
								currentPasswordError = activity.getString(R.string.error_incorrect_password);
								notifyPropertyChanged(BR.currentPasswordError);
								break;
							case "error_user":
								ToastUtils.show(activity, R.string.error_user);
								break;
							default:
								// On an echoed reply, email and the stored user's email are both
								// updated before the screen is rebuilt, so the analytics event
								// below logs the new address.
								if (response.body().equals(newEmail)) {
									ToastUtils.show(activity, R.string.email_change_sent);
									email = newEmail;
									user.setEmail(email);
									navigator.replaceFragmentAndPop(AccountFragment.newInstance(null));

									PreferenceStore.getPuzzleStore(activity).putBoolean("account_verification_processing", true);
									AnalyticsLogger.logEventParam(activity, "Account_Email_Change", "Email", email);
								} else {
									ToastUtils.show(activity, R.string.change_failed);
								}
								break;
						}
					} else {
						Timber.d("changeEmail error:%s", response.errorBody());
						if (response.code() == 503) {
							ToastUtils.showServiceUnavailable(activity);
						} else {
							ToastUtils.showNetworkError(activity);
						}
					}
				}

				@Override
				public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
					Timber.d("changeEmail failure:%s", t.getMessage());

					loading.set(false);
					ToastUtils.showNetworkError(activity);
				}
			});
		} else {
			ToastUtils.show(activity, R.string.error_invalid_input);
		}
	}

	/**
	 * Validates all three password fields before sending. The payload identifies the account by
	 * the email field, carries the current password in password and the new one in passwordNew,
	 * and success requires the reply to equal that email.
	 */
	public void changePassword() {
		activity.playTapSound();
		setCurrentPassword(currentPassword);
		setPassword(password);
		setConfirmPassword(confirmPassword);

		if (TextUtils.isEmpty(currentPasswordError) && TextUtils.isEmpty(passwordError) && TextUtils.isEmpty(confirmPasswordError)) {
			loading.set(true);
			User user = activity.getFenrevikApplication().getUser();
			LoginCredentials jsonLoginInfo = new LoginCredentials();
			jsonLoginInfo.email = email;
			jsonLoginInfo.password = currentPassword;
			jsonLoginInfo.passwordNew = password;

			AccountApi.getService().changePassword(user.getUuid(), jsonLoginInfo).enqueue(new Callback<String>() {
				@Override
				public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
					loading.set(false);

					if (response.isSuccessful() && response.body() != null) {
						switch (response.body()) {
							case "error_email_not_exist":
								ToastUtils.show(activity, R.string.error_email_not_exist);
								break;
							// Each of these two server errors marks its own field, current or new
							// password, so the user can see which input was rejected.
							case "error_incorrect_password":
								ToastUtils.show(activity, R.string.error_incorrect_password);
								currentPasswordError = activity.getString(R.string.error_incorrect_password);
								notifyPropertyChanged(BR.currentPasswordError);
								break;
							case "error_invalid_password":
								ToastUtils.show(activity, R.string.error_invalid_password);
								passwordError = activity.getString(R.string.error_invalid_password);
								notifyPropertyChanged(BR.passwordError);
								break;
							default:
								if (response.body().equals(email)) {
									ToastUtils.show(activity, R.string.password_changed);
									navigator.replaceFragmentAndPop(AccountFragment.newInstance(null));
									AnalyticsLogger.logEventParam(activity, "Account_Password_Change", "Email", email);
								} else {
									ToastUtils.show(activity, R.string.change_failed);
								}
								break;
						}
					} else {
						Timber.d("changePassword error:%s", response.errorBody());
						if (response.code() == 503) {
							ToastUtils.showServiceUnavailable(activity);
						} else {
							ToastUtils.showNetworkError(activity);
						}
					}
				}

				@Override
				public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
					Timber.d("changePassword failure:%s", t.getMessage());

					loading.set(false);
					ToastUtils.showNetworkError(activity);
				}
			});
		} else {
			ToastUtils.show(activity, R.string.error_invalid_input);
		}
	}

	/**
	 * Inserts the current email into the confirmation message; only the positive button leads to
	 * deleteAccount, and the negative one just closes the dialog.
	 */
	public void showDeleteConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.delete_account_confirm, email));
		builder.setNegativeButton(R.string.delete_account_cancel, null);
		builder.setPositiveButton(R.string.delete_account_ok, (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i));
		builder.show();
	}

	public void openDeleteAccount() {
		activity.playTapSound();

		LoginFragment fragment = LoginFragment.newInstance();
		navigator.replaceFragment(fragment);
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	/**
	 * Returns the constant 0 whatever the view model's state.
	 */
	public int getVisibility() {
		return 0;
	}
}
