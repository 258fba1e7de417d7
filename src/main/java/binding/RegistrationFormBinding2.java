/*
 * Inflates registration_form for an unregistered account and binds it to AccountViewModel in both
 * directions. Edits in the email, password and confirmation fields go to the model's setters. When
 * the model or its loading field notifies, bindViews writes values, errors and progress back. Five
 * buttons call model methods for registering, opening other account screens and removing local
 * data.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.account.AccountViewModel;

/**
 * Binds registration_form, shown while the account is not registered: email, password and its
 * confirmation, register, the links to the other account screens, and removing the local data.
 */
public class RegistrationFormBinding2 extends ObservingBinding {

    private final EditText email;
    private final EditText password;
    private final EditText confirmPassword;
    private final View progress;
    private AccountViewModel viewModel;

    public RegistrationFormBinding2(Object bindingComponent, View root) {
        super(bindingComponent, root);
        email = root.findViewById(R.id.email);
        password = root.findViewById(R.id.password);
        confirmPassword = root.findViewById(R.id.confirm_password);
        progress = root.findViewById(R.id.progress);
        // The same two-way pattern as the verified-account screen applies. setText skips text that
        // is already shown, so writing a value back does not retrigger these watchers.
        onTextChanged(email, value -> viewModel.setEmail(value));
        onTextChanged(password, value -> viewModel.setPassword(value));
        onTextChanged(confirmPassword, value -> viewModel.setConfirmPassword(value));
        // Each button id is paired here with the model method it calls; the lambdas read viewModel
        // at tap time.
        root.findViewById(R.id.register_button).setOnClickListener(v -> viewModel.submitRegistration());
        root.findViewById(R.id.link_button).setOnClickListener(v -> viewModel.openEmailChange());
        root.findViewById(R.id.sign_up_button).setOnClickListener(v -> viewModel.openPasswordChange());
        root.findViewById(R.id.login_button).setOnClickListener(v -> viewModel.openDeleteAccount());
        root.findViewById(R.id.remove_data_button).setOnClickListener(v -> viewModel.showDeleteAccountDialog());
    }

    public static RegistrationFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.registration_form, parent, attachToParent);
    }

    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
        // Observing loading as well as the model shows or hides the progress bar when only loading
        // changes.
        observe(viewModel, viewModel.loading);
    }

    @Override
    protected void bindViews() {
        setText(email, viewModel.getEmail());
        setText(password, viewModel.getPassword());
        setText(confirmPassword, viewModel.getConfirmPassword());
        // Each field's error clears itself once the model reports an empty or null error for it.
        setError(email, viewModel.getEmailError());
        setError(password, viewModel.getPasswordError());
        setError(confirmPassword, viewModel.getConfirmPasswordError());
        // The progress bar is GONE unless loading is true.
        setVisible(progress, viewModel.loading.get());
    }
}
