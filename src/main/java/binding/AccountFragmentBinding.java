/*
 * Inflates account_fragment and toggles its progress bar and failure text from the presenter's
 * loading and failed fields. setPresenter subscribes to those two fields, and each change they
 * report leads to a rebind that reads both flags again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.account.AccountPresenter;

/** Binds account_fragment: the status container O3, a progress bar while loading, a failure text. */
public class AccountFragmentBinding extends ObservingBinding {

    private final View progress;
    private final View failedText;
    private AccountPresenter presenter;

    public AccountFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        progress = root.findViewById(R.id.account_progress);
        failedText = root.findViewById(R.id.account_failed_text);
    }

    public static AccountFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.account_fragment, parent, attachToParent);
    }

    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
        // observe replaces any earlier subscriptions, so after a presenter swap the old
        // presenter's flags no longer rebind this view.
        observe(presenter.loading, presenter.failed);
    }

    @Override
    protected void bindViews() {
        // Until a presenter is set, both the progress bar and the failure text stay GONE.
        setVisible(progress, presenter != null && presenter.loading.get());
        setVisible(failedText, presenter != null && presenter.failed.get());
    }
}
