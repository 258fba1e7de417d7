/*
 * Backs the registration form. Each setter stores its field, revalidates it and notifies the
 * binding. register re-runs all three checks, then sends the email and password with the current
 * user's UUID to the register endpoint. The plain-string reply is matched against known error
 * strings; any other body counts as success only when it equals the submitted email. Success
 * replaces the form with an AccountFragment through the navigator and sets a verification flag in
 * the puzzle preferences.
 */
package app.settings.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import app.auth.LoginCredentials;

import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.TextValidator;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.main.settings.detail.account.AccountFragment;

import api.AccountApi;

import binding.BR;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import account.User;
import app.navigation.DetailNavigator;

public class RegisterViewModel extends BaseObservable  {


    private final BaseActivity activity;

    private final DetailNavigator navigator;

    /**
     * Text fields start empty and error fields start null; register treats a null or an empty
     * error as valid.
     */
    @Bindable
    private String email = "";
    @Bindable
    private String password = "";
    @Bindable
    private String confirmPassword = "";
    @Bindable
    private String emailError;
    @Bindable
    private String passwordError;
    @Bindable
    private String confirmError;

    public final ObservableBoolean loading = new ObservableBoolean(false);

    RegisterViewModel(BaseActivity activity, DetailNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }


    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getConfirmError() {
        return confirmError;
    }

    public String getEmailError() {
        return emailError;
    }

    public String getPasswordError() {
        return passwordError;
    }

    /**
     * Compares with the password as currently stored, so a later password edit does not refresh
     * confirmError until this setter or register runs again; for example, confirm "abc" then
     * password "abcd" leaves the old empty error.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        notifyPropertyChanged(BR.confirmPassword);
        if (!this.confirmPassword.equals(password)) {
            this.confirmError = activity.getString(R.string.error_password_mismatch);
        } else {
            // An empty string, not null, marks a match; both pass the TextUtils.isEmpty check in
            // register.
            this.confirmError = "";
        }
        notifyPropertyChanged(BR.confirmError);
    }

    public void setEmail(String email) {
        String emailEmptyError = activity.getString(R.string.error_email_empty);
        this.email = email;
        this.emailError = TextValidator.validate(email, emailEmptyError, TextValidator.ValidationType.Email, activity);
        notifyPropertyChanged(BR.email);
        notifyPropertyChanged(BR.emailError);
    }

    public void setPassword(String password) {
        Timber.d("setPassword");

        String passwordEmptyError = activity.getString(R.string.error_password_empty);
        this.password = password;
        // Unlike the link form, this uses the Password validation type.
        this.passwordError = TextValidator.validate(password, passwordEmptyError, TextValidator.ValidationType.Password, activity);
        notifyPropertyChanged(BR.password);
        notifyPropertyChanged(BR.passwordError);
    }

    public void register() {

        activity.playTapSound();

        // All three setters re-run on the stored values so fields never edited are validated too;
        // the confirmation is checked against the stored password.
        this.setPassword(this.password);
        this.setConfirmPassword(this.confirmPassword);
        this.setEmail(email);

        boolean valid = TextUtils.isEmpty(emailError) && TextUtils.isEmpty(passwordError) && TextUtils.isEmpty(confirmError);

        if (valid) {

            loading.set(true);

            final User user = activity.getFenrevikApplication().getCurrentUser();

            final LoginCredentials loginCredentials = new LoginCredentials();
            loginCredentials.email = this.email;
            loginCredentials.password = this.password;

            // The credentials are attached to the current user's UUID; loading is cleared in both
            // callbacks before any branching.
            Call<String> call = AccountApi.getService().register(user.getUuid(), loginCredentials);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                    loading.set(false);

                    if (response.isSuccessful() && response.body() != null) {

                        String responseBody = response.body();

                        switch (responseBody) {
                            case "error_email_exist":
                                ToastUtils.showToast(activity, R.string.toast_email_exist);
                                break;
                            case "error_email_not_exist":
                                ToastUtils.showToast(activity, R.string.toast_email_not_exist);
                                break;
                            case "error_invalid_password":
                                // The server's rejection is written into passwordError directly,
                                // replacing the local validation result until setPassword runs
                                // again.
                                ToastUtils.showToast(activity, R.string.error_invalid_password);
                                passwordError = activity.getString(R.string.error_invalid_password);
                                notifyPropertyChanged(BR.passwordError);
                                break;
                            case "error_user":
                                ToastUtils.showToast(activity, R.string.toast_user_error);
                                break;
                            default:
                                if (response.body().equals(loginCredentials.email)) {
                                    ToastUtils.showToast(activity, R.string.toast_registration_success);

                                    navigator.replaceFragmentAndPop(AccountFragment.newInstance(null));

                                    PreferenceStore preferenceStore = PreferenceStore.getPuzzleStore(activity);
                                    // This flag is written only on this success path, after
                                    // navigation has been requested.
                                    preferenceStore.putBoolean("account_verification_processing", true);

                                    AnalyticsLogger.logEventParam(activity,"Account_Registration","Email",email);

                                } else {
                                    ToastUtils.showToast(activity, R.string.toast_unexpected_response);
                                }
                                break;
                        }

                    } else {
                        // A 2xx reply with a null body also lands here; 503 gets the
                        // service-unavailable message and every other code gets the network error.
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
            // Invalid input sends nothing; the error fields set above already show what to fix.
            ToastUtils.showToast(activity, R.string.toast_invalid_input);
        }
    }
}
