/*
 * Binds the registration screen. The back button is only looked up, for the activity to wire. The
 * progress view follows the view model's loading and submitting observables, which setViewModel
 * passes to observe and bindViews reads.
 */
package databinding;

import android.view.View;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.registration.RegistrationViewModel;

/** Binds activity_registration: the back button and the loading state. */
public class RegistrationActivityBinding extends ObservingBinding {
    public final View backButton;
    public final View progress;
    private RegistrationViewModel viewModel;

    public RegistrationActivityBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        progress = root.findViewById(R.id.progress);
    }

    public void setViewModel(RegistrationViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel.loading, viewModel.submitting);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((RegistrationViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        // Progress shows while either flag is true. For example, loading false with submitting
        // true shows it, and it hides only when both are false.
        setVisible(progress, viewModel.loading.get() || viewModel.submitting.get());
    }
}
