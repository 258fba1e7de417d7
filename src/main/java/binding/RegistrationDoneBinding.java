/*
 * Inflates registration_done for a verified account and binds it to AccountViewModel in both
 * directions. Each edit in the four EditTexts goes to the matching model setter. When the model or
 * its loading field notifies, bindViews writes the model's texts, errors and progress state back
 * to the views. The four buttons call the model's change, confirmation and dialog methods
 * directly.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.account.AccountViewModel;

/**
 * Binds registration_done, shown for a verified account: its address, changing the address or the
 * password (both confirmed with the current password), deleting the account, removing the local
 * data, and the other apps' tiles (AccountRegAppsFragment, placed by the layout).
 */
public class RegistrationDoneBinding extends ObservingBinding {

    private final TextView email;
    private final EditText newEmail;
    private final EditText currentPassword;
    private final EditText password;
    private final EditText confirmPassword;
    private final View progress;
    private AccountViewModel viewModel;

    public RegistrationDoneBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        email = root.findViewById(R.id.email);
        newEmail = root.findViewById(R.id.new_email);
        currentPassword = root.findViewById(R.id.current_password);
        password = root.findViewById(R.id.password);
        confirmPassword = root.findViewById(R.id.confirm_password);
        progress = root.findViewById(R.id.progress);
        // The watchers read viewModel when an edit happens, so setViewModel must run before the
        // user can type or tap.
        onTextChanged(newEmail, value -> viewModel.setNewEmail(value));
        onTextChanged(currentPassword, value -> viewModel.setCurrentPassword(value));
        onTextChanged(password, value -> viewModel.setPassword(value));
        onTextChanged(confirmPassword, value -> viewModel.setConfirmPassword(value));
        // The buttons are looked up once and not kept, since only their listeners matter.
        root.findViewById(R.id.change_email_button).setOnClickListener(v -> viewModel.changeEmail());
        root.findViewById(R.id.change_password_button).setOnClickListener(v -> viewModel.changePassword());
        root.findViewById(R.id.delete_account_button).setOnClickListener(v -> viewModel.showDeleteConfirmation());
        root.findViewById(R.id.remove_data_button).setOnClickListener(v -> viewModel.showDeleteAccountDialog());
    }

    public static RegistrationDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.registration_done, parent, attachToParent);
    }

    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
        // The model must not be null, because its loading field is read here; observing the model
        // itself rebinds on any change it notifies.
        observe(viewModel, viewModel.loading);
    }

    @Override
    protected void bindViews() {
        // email is a read-only TextView showing the current address, while the new address is
        // typed into newEmail.
        setText(email, viewModel.getEmail());
        // setText leaves a field untouched when it already holds the value. Without this, writing
        // back a value the user just typed would replace their text and fire the watcher again.
        setText(newEmail, viewModel.getNewEmail());
        setText(currentPassword, viewModel.getCurrentPassword());
        setText(password, viewModel.getPassword());
        setText(confirmPassword, viewModel.getConfirmPassword());
        // An empty or null error clears the message under the field.
        setError(newEmail, viewModel.getNewEmailError());
        setError(currentPassword, viewModel.getCurrentPasswordError());
        setError(password, viewModel.getPasswordError());
        setError(confirmPassword, viewModel.getConfirmPasswordError());
        // The progress bar is GONE unless loading is true.
        setVisible(progress, viewModel.loading.get());
    }
}
