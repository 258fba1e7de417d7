/*
 * Backs the account-linking form. It validates the typed email and password, asks the account API
 * to link them to the current user, and branches on the plain-string reply. When the server
 * reports that the email already exists or returns error_user, the user is asked to confirm a
 * migration. Confirming calls the migrate endpoint, and a non-error reply is handed to the
 * application to import puzzle data on a serial background executor. MigrationListener callbacks
 * drive a horizontal progress dialog through runOnUiThread; on success the user's email is updated
 * on the server, preferences are stored, and the navigator shows the completion dialog.
 */
package app.settings.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import app.auth.LoginCredentials;
import app.login.LoginFragment;

import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.TextValidator;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.fcm.FcmManager;
import com.fenrevik.main.settings.detail.account.AccountFragment;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.PlayableTutorialHelper;
import com.fenrevik.playabletutorial.TrackingEvent;

import api.AccountApi;

import binding.BR;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import account.User;
import app.navigation.DetailNavigator;

public class AccountLinkViewModel extends BaseObservable {

    /**
     * Source of resources, tap sounds, dialogs, toasts, the current user and UI-thread posting for
     * every step below, including the asynchronous callbacks.
     */
    private final BaseActivity activity;

    private final AccountLinkNavigator navigator;

    /**
     * Text fields start empty and error fields start null; validateInput treats a null or an empty
     * error as valid.
     */
    @Bindable
    private String email = "";
    @Bindable
    private String password = "";
    @Bindable
    private String emailError;
    @Bindable
    private String passwordError;
    /**
     * Starts true; hideSignUp clears it without a property notification.
     */
    @Bindable
    private boolean signUpVisible = true;


    /**
     * Created by showProgressDialog through runOnUiThread; it is sized, advanced and dismissed
     * only through runOnUiThread posts as well.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Public so the layout can observe it directly; it is set true when a link or migrate request
     * is sent, and false at the start of both the response and failure callbacks.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);

    AccountLinkViewModel(BaseActivity activity, AccountLinkNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * Plain field write with no notifyPropertyChanged, so it only takes effect if called before
     * the binding first reads isSignUpVisible, as AccountLinkFragment does.
     */
    public void hideSignUp() {
        signUpVisible = false;
    }

    public boolean isSignUpVisible() {
        return signUpVisible;
    }

    /**
     * Both open methods play the tap sound and swap this screen through the navigator, which
     * AccountLinkFragment forwards to SettingsDetailActivity.
     */
    public void openLoginScreen() {
        activity.playTapSound();
        LoginFragment loginFragment = LoginFragment.newInstance();
        navigator.replaceFragment(loginFragment);
    }

    public void openRegisterScreen() {
        activity.playTapSound();
        RegisterFragment registerFragment = RegisterFragment.newInstance();
        navigator.replaceFragment(registerFragment);
    }

    /**
     * Validation runs on every change; the validator's result is stored as emailError, and both
     * properties are notified so the field and its error refresh together.
     */
    public void setEmail(String email) {
        String emailEmptyError = activity.getString(R.string.error_email_empty);
        this.email = email;
        this.emailError = TextValidator.validate(email, emailEmptyError, TextValidator.ValidationType.Email, activity);
        notifyPropertyChanged(BR.email);
        notifyPropertyChanged(BR.emailError);
    }

    /**
     * Checked with ValidationType.TextNotEmpty, unlike the registration form, which uses
     * ValidationType.Password.
     */
    public void setPassword(String password) {
        String passwordEmptyError = activity.getString(R.string.error_password_empty);
        this.password = password;
        this.passwordError = TextValidator.validate(password, passwordEmptyError, TextValidator.ValidationType.TextNotEmpty, activity);
        notifyPropertyChanged(BR.password);
        notifyPropertyChanged(BR.passwordError);
    }

    /**
     * Invalid input only shows a toast; validateInput has already written the error fields the
     * form displays.
     */
    public void onLinkButtonClick() {
        activity.playTapSound();

        if (validateInput()) {
            linkEmail();
        } else {
            ToastUtils.showToast(activity, R.string.toast_invalid_input);
        }
    }
    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getEmailError() {
        return emailError;
    }

    public String getPasswordError() {
        return passwordError;
    }


    /**
     * Re-running both setters on the stored values validates fields that were never edited, whose
     * errors are still null, before the emptiness check.
     */
    private boolean validateInput() {
        setEmail(this.email);
        setPassword(this.password);
        return TextUtils.isEmpty(emailError) && TextUtils.isEmpty(passwordError);
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it; the determinate
     * horizontal style shows a count that showMigrationProgress sizes and incrementProgress
     * advances.
     */
    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setTitle(activity.getResources().getString(R.string.migration_progress_title));
        mProgressDialog.setMessage(activity.getResources().getString(R.string.migration_progress_message));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    /**
     * Sends the form's email and password along with the current user's UUID; enqueue returns at
     * once, and the reply is handled in the callbacks.
     */
    private void linkEmail() {
        loading.set(true);

        final User user = activity.getFenrevikApplication().getCurrentUser();

        LoginCredentials loginCredentials = new LoginCredentials();
        loginCredentials.email = this.email;
        loginCredentials.password = this.password;

        Call<String> call = AccountApi.getService().linkEmail(user.getUuid(), loginCredentials);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                loading.set(false);
                if (response.isSuccessful() && response.body() != null) {

                    String responseBody = response.body();

                    // Known error strings are matched first; any other body counts as success only
                    // when it equals the email.
                    switch (responseBody) {
                        case "error_link_already":
                            ToastUtils.showToast(activity, R.string.toast_link_already);
                            break;
                        // Both replies lead to the migration confirmation rather than an error
                        // toast.
                        case "error_email_exist":
                        case "error_user":
                            showMigrationConfirm();
                            break;
                        case "error_email_not_exist":
                            if (PlayableTutorialHelper.isTutorialActive(activity.getApplication())) {
                                ToastUtils.showToast(activity, R.string.toast_email_not_exist_tutorial);
                            } else {
                                ToastUtils.showToast(activity, R.string.toast_email_not_exist);
                            }
                            break;
                        case "error_incorrect_password":
                            ToastUtils.showToast(activity, R.string.toast_incorrect_password);
                            // Besides the toast, the server's rejection is written into
                            // passwordError and notified, and it stays until the next setPassword
                            // call recomputes it.
                            passwordError = activity.getString(R.string.error_invalid_password);
                            notifyPropertyChanged(BR.passwordError);
                            break;
                        default:
                            // Compared with the email field as it stands when the reply arrives,
                            // not a copy taken at send time.
                            if (response.body().equals(email)) {
                                ToastUtils.showToast(activity, R.string.toast_link_success);
                                String currentEmail = user.getEmail();
                                // Updates the cached user only when the stored email differs;
                                // user.getEmail() must be non-null here or equals throws.
                                if (!currentEmail.equals(email)) {
                                    user.setEmail(email);
                                }

                                navigator.replaceFragmentAndPop(AccountFragment.newInstance(null));

                                AnalyticsLogger.logEventParam(activity, "Account_Link", "Email", email);
                            } else {
                                ToastUtils.showToast(activity, R.string.toast_unexpected_response);
                            }
                            break;
                    }
                } else {
                    // 503 gets its own service-unavailable message; every other non-2xx code, and
                    // a 2xx reply with a null body, shows the network error.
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
                ToastUtils.showNetworkError(activity);
            }

        });
    }

    /**
     * Cancel has no listener and only closes the dialog; Confirm calls migrateAccount, which sends
     * the email and password still held in the fields.
     */
    private void showMigrationConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.migration_confirm_message);
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.setPositiveButton(R.string.button_confirm, (dialog, which) -> migrateAccount(dialog, which));
        builder.show();
    }

    private void migrateAccount(DialogInterface dialog, int which) {
        // Re-reads the current user rather than reusing the one from linkEmail, then sends the
        // same credentials to the migrate endpoint.
        loading.set(true);
        final User user = activity.getFenrevikApplication().getCurrentUser();

        LoginCredentials loginCredentials = new LoginCredentials();
        loginCredentials.email = this.email;
        loginCredentials.password = this.password;

        Call<String> call = AccountApi.getService().migrate(user.getUuid(), loginCredentials);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                loading.set(false);
                if (response.isSuccessful() && response.body() != null) {

                    String responseBody = response.body();
                    Timber.d("migrate result:%s", responseBody);
                    switch (responseBody) {
                        case "error_email_disabled":
                            ToastUtils.showToast(activity, R.string.toast_email_disabled);
                            break;
                        case "error_email_not_exist":
                            ToastUtils.showToast(activity, R.string.toast_email_not_exist);
                            break;
                        case "error_email_registered":
                            ToastUtils.showToast(activity, R.string.toast_email_registered);
                            break;
                        case "error_incorrect_password":
                            ToastUtils.showToast(activity, R.string.toast_incorrect_password);
                            passwordError = activity.getString(R.string.error_invalid_password);
                            notifyPropertyChanged(BR.passwordError);
                            break;
                        case "error_migration":
                            ToastUtils.showToast(activity, R.string.toast_migration_error);
                            break;
                        // Any reply that matches none of the error strings is treated as the
                        // migration payload and passed unchanged to startMigration.
                        default:
                            // The keyboard is hidden here on the callback thread, before the work
                            // moves to the executor.
                            hideKeyboard();
                            // SERIAL_EXECUTOR runs queued tasks one at a time off the main thread,
                            // so two confirmed migrations would run back to back rather than
                            // together.
                            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                                startMigration(responseBody);
                            });

                            break;
                    }
                } else {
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
                ToastUtils.showNetworkError(activity);
            }

        });
    }

    /**
     * Runs on the serial executor thread, so dialog creation is posted to the UI thread, and the
     * listener's dialog updates also go through runOnUiThread instead of touching mProgressDialog
     * directly.
     */
    private void startMigration(String resultString) {

        showProgressDialog();

        activity.getFenrevikApplication().migratePuzzleData(resultString, new MigrationListener() {
            @Override
            public void onMigrationStart(int total) {
                // The total becomes the bar's maximum and the bar restarts at zero; each
                // onMigrationProgress adds one, so a total of 40 needs 40 progress calls to fill
                // it.
                activity.runOnUiThread(() -> showMigrationProgress(total));
            }

            @Override
            public void onMigrationEnd(boolean success, User user, long timestamp) {
                // Success requires both the flag and a non-null user; otherwise the failure toast
                // shows and the dialog is dismissed.
                if (success && user != null) {

                    PreferenceStore preferenceStore = PreferenceStore.getPuzzleStore(activity);
                    // Clears deleted_user in the puzzle preferences as soon as the import
                    // succeeds, before the server email update is sent.
                    preferenceStore.putBoolean("deleted_user", false);

                    user.setEmail(email);

                    String jsonBody = String.format("{\"email\":%s}", JSONObject.quote(email));

                    Call<String> call = AccountApi.getService().updateEmail(user.getUuid(), jsonBody);
                    call.enqueue(new Callback<String>() {
                        // Any response, including an error status, is treated as done: the
                        // timestamp and uuid are stored, error_user_init is cleared, tracking and
                        // notification sync run, and the completion dialog is requested.
                        @Override
                        public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                            PreferenceStore preferenceStore = PreferenceStore.getPuzzleStore(activity);

                            preferenceStore.putLong("post_timestamp", timestamp);
                            preferenceStore.putBoolean("error_user_init", false);
                            preferenceStore.putString("uuid", user.getUuid());

                            EventTracker.track(new TrackingEvent("OnSuccessDataMigration"));

                            FcmManager.NotificationSync.sync(user, activity.getApplication());


                            activity.runOnUiThread(() -> dismissProgress());

                            // showDialog leads, once the dialog closes, to AccountLinkFragment
                            // finishing the activity with RESULT_FIRST_USER.
                            if (navigator != null) {
                                navigator.showDialog();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                            // A failure only dismisses the dialog and shows the network error; the
                            // local email change and the deleted_user flag written above are kept.
                            activity.runOnUiThread(() -> dismissProgress());
                            ToastUtils.showNetworkError(activity);
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, R.string.toast_migration_failed);
                    activity.runOnUiThread(() -> hideProgressDialog());
                }

            }

            @Override
            public void onMigrationProgress() {
                activity.runOnUiThread(() -> incrementProgress());
            }
        });
    }

    /**
     * show is skipped while the activity is finishing; the maximum and the progress are set either
     * way.
     */
    private void showMigrationProgress(int max) {
        mProgressDialog.setMax(max);
        mProgressDialog.setProgress(0);
        if (!activity.isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Needs a focused view for its window token; when nothing has focus, it does nothing.
     */
    private void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showProgressDialog() {
        activity.runOnUiThread(this::createProgressDialog);
    }

    private void incrementProgress() {
        mProgressDialog.incrementProgressBy(1);
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    private void dismissProgress() {
        mProgressDialog.dismiss();
    }

    /**
     * Adds showDialog to DetailNavigator's fragment-replacement methods; AccountLinkFragment
     * implements the whole set.
     */
    interface AccountLinkNavigator extends DetailNavigator {

        void showDialog();
    }

    /**
     * Callbacks for the application's puzzle-data import: start gives the total that sizes the
     * bar, each progress call advances it by one, and end reports the outcome, the user and the
     * timestamp later stored as post_timestamp.
     */
    public interface MigrationListener {

        void onMigrationStart(int total);

        void onMigrationEnd(boolean success, User user, long timestamp);

        void onMigrationProgress();
    }
}
