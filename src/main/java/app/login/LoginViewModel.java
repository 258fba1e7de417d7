/*
 * Holds the login form state for data binding. Each setter stores its value, revalidates it and
 * notifies the bound layout, and submitLogin reruns every setter before sending anything. A
 * request goes out only when all three error fields are empty. It is sent asynchronously through
 * AccountApi, and the observable loading flag stays true until a callback runs. The server's
 * string reply selects a password error, an unknown-email message or success, and success is
 * passed on to the LoginListener.
 */
package app.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import app.util.TextValidator;
import app.util.ToastUtils;

import app.auth.LoginCredentials;
import account.User;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import api.AccountApi;
import binding.BR;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends BaseObservable {
    private BaseActivity activity;
    private LoginListener listener;
    private String emailHint;
    private String passwordHint;

    /**
     * email, password and confirmPassword start as empty strings, so submitLogin hands the setters
     * and validator "" rather than null on an untouched form.
     */
    @Bindable
    private String email = "";
    @Bindable
    private String emailError;

    @Bindable
    private String password = "";
    @Bindable
    private String confirmPassword = "";

    @Bindable
    private String passwordError;
    @Bindable
    private String confirmError;

    /**
     * Public observable so the layout can show progress. It is set true before the request and
     * cleared in both callbacks.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);

    LoginViewModel(BaseActivity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.emailHint = activity.getString(R.string.label_email);
        this.passwordHint = activity.getString(R.string.label_password);
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmError() {
        return confirmError;
    }

    public String getEmailError() {
        return emailError;
    }

    @SuppressWarnings("unused")
    public String getPasswordError() {
        return passwordError;
    }

    public void submitLogin() {
        activity.playTapSound();

        // The error fields start null, which TextUtils.isEmpty treats as no error. Rerunning the
        // setters validates fields the user never edited, so an untouched empty form gets errors
        // instead of passing the check.
        setEmail(email);
        setPassword(password);
        setConfirmPassword(confirmPassword);
        if (TextUtils.isEmpty(emailError) && TextUtils.isEmpty(passwordError) && TextUtils.isEmpty(confirmError)) {
            loading.set(true);
            // The request is keyed by the current app user's uuid, taken from the application
            // object.
            User appUser = activity.getFenrevikApplication().getUser();
            LoginCredentials loginCredentials = new LoginCredentials();
            loginCredentials.email = email;
            loginCredentials.password = password;

            AccountApi.getService().login(appUser.getUuid(), loginCredentials).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    loading.set(false);
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is a plain string. Two fixed codes are errors, and any other
                        // non-null body, even an empty one, counts as success.
                        switch (response.body()) {
                            case "error_invalid_password":
                                ToastUtils.showMessage(activity, R.string.error_invalid_password);
                                // Only the invalid-password reply also sets a field error, so the
                                // password input shows it until the next setPassword call replaces
                                // it.
                                passwordError = activity.getString(R.string.error_invalid_password);
                                notifyPropertyChanged(BR.passwordError);
                                break;
                            case "error_email_not_exist":
                                ToastUtils.showMessage(activity, R.string.error_email_not_exist);
                                break;
                            default:
                                ToastUtils.showMessage(activity, R.string.message_login_complete);
                                if (listener != null) {
                                    listener.onLoginComplete();
                                }
                                break;
                        }
                    } else if (response.code() == 503) {
                        ToastUtils.showServiceUnavailable(activity);
                    } else {
                        ToastUtils.showGenericError(activity);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // Network or conversion failures reset loading too, so the progress state does
                    // not stay on.
                    loading.set(false);
                    ToastUtils.showGenericError(activity);
                }
            });
        } else {
            ToastUtils.showMessage(activity, R.string.error_invalid_input);
        }
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        notifyPropertyChanged(BR.confirmPassword);
        // The value is compared with the current password field. Changing password alone does not
        // refresh confirmError; submitLogin refreshes it by calling this setter again.
        if (!confirmPassword.equals(password)) {
            confirmError = activity.getString(R.string.error_password_mismatch);
        } else {
            // "" marks no error. submitLogin treats "" and null alike through TextUtils.isEmpty.
            confirmError = "";
        }
        notifyPropertyChanged(BR.confirmError);
    }

    public void setEmail(String email) {
        this.email = email;
        // Each change replaces emailError with a fresh validation result, so an earlier error is
        // never kept alongside a newer value.
        emailError = TextValidator.validate(email, emailHint, TextValidator.ValidationType.Email, activity);
        notifyPropertyChanged(BR.email);
        notifyPropertyChanged(BR.emailError);
    }

    public void setPassword(String password) {
        this.password = password;
        passwordError = TextValidator.validate(password, passwordHint, TextValidator.ValidationType.Password, activity);
        notifyPropertyChanged(BR.password);
        notifyPropertyChanged(BR.passwordError);
    }

    /**
     * Implemented by the hosting screen and called only after a successful login reply.
     */
    interface LoginListener {
        void onLoginComplete();
    }
}
