package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.registration.RegistrationViewModel2;

/**
 * Binds update_form: the registered form, sharing, and the panel (progressView) to change the
 * e-mail address.
 */
public class UpdateFormBinding extends ObservingBinding {
    public final TextView values;
    public final View progressView;
    public final EditText emailInput;
    public final View submitEmailButton;
    public final View policyButton;
    public final View shareButton;
    private RegistrationViewModel2 viewModel;

    public UpdateFormBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        values = root.findViewById(R.id.values);
        progressView = root.findViewById(R.id.progressView);
        emailInput = root.findViewById(R.id.emailInput);
        submitEmailButton = root.findViewById(R.id.submitEmailButton);
        policyButton = root.findViewById(R.id.policyButton);
        shareButton = root.findViewById(R.id.shareButton);
        onTextChanged(emailInput, s -> viewModel.setEmailInput(s));
        submitEmailButton.setOnClickListener(v -> viewModel.onSubmitCoupon());
        policyButton.setOnClickListener(v -> viewModel.onPolicyClicked());
        shareButton.setOnClickListener(v -> viewModel.onBackClicked());
    }

    public static UpdateFormBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.update_form, null, false);
    }

    public void setViewModel(RegistrationViewModel2 viewModel) {
        this.viewModel = viewModel;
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
        setText(values, ConfirmFormBinding.formValues(viewModel));
        setText(emailInput, viewModel.getEmailInput());
        setError(emailInput, viewModel.getEmailError());
    }
}
