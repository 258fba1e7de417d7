/*
 * Binds the confirmation screen of the registration form. It writes the typed values into one text
 * block and sends the edit and submit taps to RegistrationViewModel2. setViewModel stores the view
 * model, observes it and binds at once, so the summary appears without waiting for a frame. Any
 * later change the view model reports makes bindViews rebuild the summary through formValues.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.registration.RegistrationViewModel2;

/** Binds confirm_form: the typed form to check before it is sent. */
public class ConfirmFormBinding extends ObservingBinding {
    public final TextView values;
    public final View editButton;
    public final View submitButton;
    private RegistrationViewModel2 viewModel;

    public ConfirmFormBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        values = root.findViewById(R.id.values);
        editButton = root.findViewById(R.id.editButton);
        submitButton = root.findViewById(R.id.submitButton);
        // Both listeners read viewModel when tapped, so setViewModel must have run before either
        // button can be clicked.
        editButton.setOnClickListener(v -> viewModel.onTermsClicked());
        submitButton.setOnClickListener(v -> viewModel.onSubmitClicked());
    }

    public static ConfirmFormBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.confirm_form, null, false);
    }

    public void setViewModel(RegistrationViewModel2 viewModel) {
        this.viewModel = viewModel;
        // The whole view model is observed, since formValues reads nine of its getters.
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
        // A null view model leaves values untouched rather than blanking it.
        setText(values, formValues(viewModel));
    }

    /** One line per filled field. */
    static String formValues(RegistrationViewModel2 viewModel) {
        // Order is last name, first name, name, phone, email, zip, address, organization, code.
        // Null or empty values are skipped. For example, "Ito", null, "", "555", then all empty
        // gives "Ito\n555". trim drops the last newline, and also any spaces at the ends of the
        // first or last value.
        StringBuilder text = new StringBuilder();
        for (String value : new String[] {viewModel.getLastName(), viewModel.getFirstName(), viewModel.getName(),
                viewModel.getPhone(), viewModel.getEmail(), viewModel.getZip(), viewModel.getAddress(),
                viewModel.getOrganization(), viewModel.getCode()}) {
            if (value != null && !value.isEmpty()) text.append(value).append('\n');
        }
        return text.toString().trim();
    }
}
