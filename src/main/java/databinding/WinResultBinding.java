/*
 * Shows a won prize from a ResultPresenter. setPresenter stores the presenter and asks for a full
 * rebind with invalidateAll, and bindViews copies five texts into the views. The register and
 * continue buttons forward their clicks to the presenter. They read the field at click time, so
 * the presenter set last handles them. container and the register button are looked up but their
 * look is not changed here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.result.ResultPresenter;

/** Binds win_result: a won prize, with the winner's registration. */
public class WinResultBinding extends ObservingBinding {
    public final View container;
    public final TextView headline;
    public final TextView prizeTitle;
    public final TextView prizeSummary;
    public final TextView footerText;
    public final View registerButton;
    public final TextView continueButton;
    private ResultPresenter presenter;

    public WinResultBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        container = root.findViewById(R.id.container);
        headline = root.findViewById(R.id.headline);
        prizeTitle = root.findViewById(R.id.prizeTitle);
        prizeSummary = root.findViewById(R.id.prizeSummary);
        footerText = root.findViewById(R.id.footerText);
        registerButton = root.findViewById(R.id.registerButton);
        continueButton = root.findViewById(R.id.continueButton);
        registerButton.setOnClickListener(v -> presenter.onRegisterClick());
        continueButton.setOnClickListener(v -> presenter.onContinue());
    }

    public static WinResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.win_result, parent, attachToParent);
    }

    public void setPresenter(ResultPresenter presenter) {
        this.presenter = presenter;
        // invalidateAll also runs for a null presenter, and bindViews then leaves the views
        // untouched.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.presenter) return false;
        setPresenter((ResultPresenter) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (presenter == null) return;
        setText(headline, presenter.headline);
        setText(prizeTitle, presenter.prizeTitle);
        setText(prizeSummary, presenter.prizeSummary);
        // Here the footer is read as a field, while LoseResultBinding calls getFooterText(). The
        // two layouts take their footer from different members of the presenter.
        setText(footerText, presenter.footerText);
        // Only continueButton is a TextView and gets a label from the presenter. registerButton is
        // a plain View and is only given a click listener.
        setText(continueButton, presenter.buttonLabel);
    }
}
