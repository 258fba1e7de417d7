/*
 * Connects the register form to a RegisterViewModel. Listeners on the three fields push every edit
 * into the view model, and the button calls register. bindViews writes the texts back, shows one
 * error per field and toggles the progress view from loading. setViewModel must be called before
 * the first edit or click, since the listeners dereference viewModel; it also hands loading to
 * observe.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.settings.account.RegisterViewModel;

import binding.ObservingBinding;

import com.fenrevik.R;

/** Binds fragment_register: email, password and confirmation, and the register button. */
public class FragmentRegisterBinding extends ObservingBinding {

    private final EditText email;
    private final EditText password;
    private final EditText confirmPassword;
    private final View progress;
    private RegisterViewModel viewModel;

    public FragmentRegisterBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        email = root.findViewById(R.id.email);
        password = root.findViewById(R.id.password);
        confirmPassword = root.findViewById(R.id.confirm_password);
        progress = root.findViewById(R.id.progress);
        // Each field writes to its own setter, so the view model always holds the latest text of
        // all three fields.
        onTextChanged(email, value -> viewModel.setEmail(value));
        onTextChanged(password, value -> viewModel.setPassword(value));
        onTextChanged(confirmPassword, value -> viewModel.setConfirmPassword(value));
        root.findViewById(R.id.register_button).setOnClickListener(v -> viewModel.register());
    }

    public static FragmentRegisterBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places the root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_register, null, false);
    }

    public void setViewModel(RegisterViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel, viewModel.loading);
    }

    @Override
    protected void bindViews() {
        setText(email, viewModel.getEmail());
        setText(password, viewModel.getPassword());
        setText(confirmPassword, viewModel.getConfirmPassword());
        setError(email, viewModel.getEmailError());
        setError(password, viewModel.getPasswordError());
        // The confirmation field shows getConfirmError, an error kept apart from the password's
        // own.
        setError(confirmPassword, viewModel.getConfirmError());
        setVisible(progress, viewModel.loading.get());
    }
}
