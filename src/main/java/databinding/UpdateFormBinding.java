/*
 * Extends the registration form binding with the update screen's extra controls. Its constructor
 * first runs the parent's lookups and listeners, then wires submit, e-mail input, e-mail submit,
 * policy and share to the same inherited viewModel field. bindViews runs the parent's bindings
 * before it writes the e-mail input.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;

/**
 * Binds update_form: the registered (or coupon) form to edit and send again, sharing, and the
 * panel (progressView) to change the e-mail address.
 */
public class UpdateFormBinding extends RegistrationFormBinding {
    public final View submitButton;
    public final View progressView;
    public final EditText emailInput;
    public final View submitEmailButton;
    public final View policyButton;
    public final View shareButton;

    public UpdateFormBinding(Object bindingComponent, View root) {
        // The parent looks up its fields by id in this same root. update_form must therefore use
        // the same ids as prize_registration_form for the shared fields.
        super(bindingComponent, root);
        submitButton = root.findViewById(R.id.submitButton);
        progressView = root.findViewById(R.id.progressView);
        emailInput = root.findViewById(R.id.emailInput);
        submitEmailButton = root.findViewById(R.id.submitEmailButton);
        policyButton = root.findViewById(R.id.policyButton);
        shareButton = root.findViewById(R.id.shareButton);
        submitButton.setOnClickListener(v -> viewModel.onSubmitClicked());
        // The e-mail change panel's input is bound both ways, like the inherited fields: edits go
        // to setEmailInput and bindViews writes getEmailInput back.
        onTextChanged(emailInput, s -> viewModel.setEmailInput(s));
        submitEmailButton.setOnClickListener(v -> viewModel.onSubmitCoupon());
        policyButton.setOnClickListener(v -> viewModel.onPolicyClicked());
        shareButton.setOnClickListener(v -> viewModel.onBackClicked());
    }

    public static UpdateFormBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.update_form, null, false);
    }

    @Override
    protected void bindViews() {
        // The parent fills every shared field first and returns early when no model is set. This
        // null check repeats that, so emailInput is read only from a set model.
        super.bindViews();
        if (viewModel == null) return;
        setText(emailInput, viewModel.getEmailInput());
    }
}
