/*
 * Inflates registration_progress and shows the model's email address. Its one button calls
 * showDeleteAccountDialog. It observes only the model itself and rebinds whenever the model
 * notifies.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.account.AccountViewModel;

/** Binds registration_progress: the address whose verification mail is pending. */
public class RegistrationProgressBinding extends ObservingBinding {

    private final TextView email;
    private AccountViewModel viewModel;

    public RegistrationProgressBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        email = root.findViewById(R.id.email);
        root.findViewById(R.id.remove_data_button).setOnClickListener(v -> viewModel.showDeleteAccountDialog());
    }

    public static RegistrationProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.registration_progress, parent, attachToParent);
    }

    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
        // Unlike the form screens, loading is not observed here, since this layout binds no
        // progress view.
        observe(viewModel);
    }

    @Override
    protected void bindViews() {
        // setText shows an empty string for a null email.
        setText(email, viewModel.getEmail());
    }
}
