/*
 * Two-way binding between the winner's form and a RegistrationViewModel2. Each EditText forwards
 * its typed text to the matching setter through onTextChanged. bindViews writes each value and its
 * error back from the getters, and sets whether the offline fields can be seen. setViewModel
 * observes the model as a whole and binds at once, so the form shows the model's state as soon as
 * it is attached. UpdateFormBinding extends this class and reuses these fields, listeners and
 * bindViews.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.registration.RegistrationViewModel2;

/**
 * Binds prize_registration_form: the winner's form, typed in both ways, with each field's error.
 * update_form holds the same fields.
 */
public class RegistrationFormBinding extends ObservingBinding {
    public final EditText lastName;
    public final EditText firstName;
    public final EditText name;
    public final EditText phone;
    public final EditText email;
    public final EditText address;
    public final EditText zip;
    public final EditText organization;
    public final EditText code;
    public final View offlineFields;
    public final View nextButton;
    /**
     * Protected so that UpdateFormBinding's listeners and bindViews can reach the same model.
     */
    protected RegistrationViewModel2 viewModel;

    public RegistrationFormBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        lastName = root.findViewById(R.id.lastName);
        firstName = root.findViewById(R.id.firstName);
        name = root.findViewById(R.id.name);
        phone = root.findViewById(R.id.phone);
        email = root.findViewById(R.id.email);
        address = root.findViewById(R.id.address);
        zip = root.findViewById(R.id.zip);
        organization = root.findViewById(R.id.organization);
        code = root.findViewById(R.id.code);
        offlineFields = root.findViewById(R.id.offlineFields);
        nextButton = root.findViewById(R.id.nextButton);
        // Each field's edits go to one setter, and bindViews writes the matching getter back into
        // the same field. A setter and its getter therefore form one round trip per field.
        onTextChanged(lastName, s -> viewModel.setLastName(s));
        onTextChanged(firstName, s -> viewModel.setFirstName(s));
        onTextChanged(name, s -> viewModel.setName(s));
        onTextChanged(phone, s -> viewModel.setPhone(s));
        onTextChanged(email, s -> viewModel.setEmail(s));
        onTextChanged(address, s -> viewModel.setAddress(s));
        onTextChanged(zip, s -> viewModel.setZip(s));
        onTextChanged(organization, s -> viewModel.setOrganization(s));
        onTextChanged(code, s -> viewModel.setCode(s));
        // findViewById returns null when the layout has no view with that id. The click listener
        // is therefore set only when a next button exists, while the text fields are used without
        // such a check.
        if (nextButton != null) nextButton.setOnClickListener(v -> viewModel.onNextClicked());
    }

    public static RegistrationFormBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.prize_registration_form, null, false);
    }

    public void setViewModel(RegistrationViewModel2 viewModel) {
        this.viewModel = viewModel;
        // executePendingBindings fills the views straight away instead of waiting for the next
        // scheduled binding.
        observe(viewModel);
        executePendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((RegistrationViewModel2) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        setText(lastName, viewModel.getLastName());
        // Each field gets its value and then its own error from the model, so every field has a
        // matching getter pair.
        setError(lastName, viewModel.getLastNameError());
        setText(firstName, viewModel.getFirstName());
        setError(firstName, viewModel.getFirstNameError());
        setText(name, viewModel.getName());
        setError(name, viewModel.getNameError());
        setText(phone, viewModel.getPhone());
        setError(phone, viewModel.getPhoneError());
        setText(email, viewModel.getEmail());
        setError(email, viewModel.getEmailError());
        setText(address, viewModel.getAddress());
        setError(address, viewModel.getAddressError());
        setText(zip, viewModel.getZip());
        setError(zip, viewModel.getZipError());
        setText(organization, viewModel.getOrganization());
        setError(organization, viewModel.getOrganizationError());
        setText(code, viewModel.getCode());
        setError(code, viewModel.getCodeError());
        // isOffline is a plain field, so the offline fields show only when it is true at bind
        // time.
        setVisible(offlineFields, viewModel.isOffline);
    }
}
