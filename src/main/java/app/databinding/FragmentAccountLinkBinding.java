/*
 * Connects the account link form to an AccountLinkViewModel in both directions. Text listeners
 * push email and password edits into the view model, and the three buttons call its actions.
 * bindViews copies the view model's text, errors, sign-up visibility and loading state back to the
 * views. setViewModel must run before any edit or click, because every listener dereferences
 * viewModel; it also passes the view model and its loading field to observe.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.settings.account.AccountLinkViewModel;

import binding.ObservingBinding;

import com.fenrevik.R;

/**
 * Binds fragment_account_link: email and password to link, and the login and sign-up buttons shown
 * while signUpVisible.
 */
public class FragmentAccountLinkBinding extends ObservingBinding {

    private final EditText email;
    private final EditText password;
    private final View signUpGroup;
    private final View progress;
    private AccountLinkViewModel viewModel;

    public FragmentAccountLinkBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        email = root.findViewById(R.id.email);
        password = root.findViewById(R.id.password);
        signUpGroup = root.findViewById(R.id.sign_up_group);
        progress = root.findViewById(R.id.progress);
        // The lambdas read the viewModel field when they fire, so they reach whichever view model
        // setViewModel stored last.
        onTextChanged(email, value -> viewModel.setEmail(value));
        onTextChanged(password, value -> viewModel.setPassword(value));
        root.findViewById(R.id.link_button).setOnClickListener(v -> viewModel.onLinkButtonClick());
        root.findViewById(R.id.login_button).setOnClickListener(v -> viewModel.openLoginScreen());
        root.findViewById(R.id.sign_up_button).setOnClickListener(v -> viewModel.openRegisterScreen());
    }

    public static FragmentAccountLinkBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root to its own hierarchy.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_account_link, null, false);
    }

    public void setViewModel(AccountLinkViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel, viewModel.loading);
    }

    @Override
    protected void bindViews() {
        setText(email, viewModel.getEmail());
        setText(password, viewModel.getPassword());
        setError(email, viewModel.getEmailError());
        setError(password, viewModel.getPasswordError());
        setVisible(signUpGroup, viewModel.isSignUpVisible());
        setVisible(progress, viewModel.loading.get());
    }
}
