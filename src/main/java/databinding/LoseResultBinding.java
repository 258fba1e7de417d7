/*
 * Shows a lost-prize result from a ResultPresenter. setPresenter stores the presenter and calls
 * invalidateAll, and bindViews copies the presenter's headline, prize title, footer and button
 * label into the four text views. Nothing is passed to observe, so the texts are filled on the
 * rebind that setPresenter asks for rather than by watching the presenter's fields.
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

/** Binds lose_result: a lost prize. */
public class LoseResultBinding extends ObservingBinding {
    public final TextView headline;
    public final TextView prizeTitle;
    public final TextView footerText;
    public final TextView continueButton;
    private ResultPresenter presenter;

    public LoseResultBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        headline = root.findViewById(R.id.headline);
        prizeTitle = root.findViewById(R.id.prizeTitle);
        footerText = root.findViewById(R.id.footerText);
        continueButton = root.findViewById(R.id.continueButton);
        // The click reads the presenter field when it happens, so the presenter set last handles
        // continue.
        continueButton.setOnClickListener(v -> presenter.onContinue());
    }

    public static LoseResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.lose_result, parent, attachToParent);
    }

    public void setPresenter(ResultPresenter presenter) {
        this.presenter = presenter;
        // invalidateAll also runs for a null presenter. In that case bindViews returns early and
        // the texts stay as they were.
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
        // The footer comes from getFooterText(), while the other three texts are plain fields.
        // WinResultBinding reads footerText as a field instead.
        setText(footerText, presenter.getFooterText());
        setText(continueButton, presenter.buttonLabel);
    }
}
