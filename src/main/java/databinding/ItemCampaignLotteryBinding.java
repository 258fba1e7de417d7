/*
 * Binds a campaign row of the lottery list. It shows title, subtitle, description and link once
 * per view model and the status text on every rebind. Only statusText is observed, so a timer tick
 * updates the status without resetting the other texts. Link taps go to openLinkAndTrack and the
 * result button to openResult. When a recycled row gets a new view model, setViewModel raises
 * viewModelChanged so the next pass rewrites the fixed texts.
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

import lottery.ReadItemViewModel;

/**
 * Binds item_campaign_lottery, a campaign row of the lottery list: its texts, its status (which
 * follows the timer), the link (the campaign's page) and the button that opens the result.
 */
public class ItemCampaignLotteryBinding extends ObservingBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView statusText;
    public final TextView linkText;
    public final View resultButton;
    private ReadItemViewModel viewModel;
    /**
     * True from setViewModel until the next bindViews has written the fixed texts, and false
     * afterwards.
     */
    private boolean viewModelChanged;

    public ItemCampaignLotteryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
        descriptionText = root.findViewById(R.id.descriptionText);
        statusText = root.findViewById(R.id.statusText);
        linkText = root.findViewById(R.id.linkText);
        resultButton = root.findViewById(R.id.resultButton);
        // These listeners read viewModel when tapped, so the row must have a view model before it
        // can be clicked.
        linkText.setOnClickListener(v -> viewModel.openLinkAndTrack());
        resultButton.setOnClickListener(v -> viewModel.openResult());
    }

    public static ItemCampaignLotteryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_campaign_lottery, parent, attachToParent);
    }

    public ReadItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ReadItemViewModel viewModel) {
        this.viewModel = viewModel;
        viewModelChanged = true;
        if (viewModel == null) {
            // A null view model clears what observe watches. bindViews then returns early, so the
            // old texts stay on screen.
            observe();
        } else {
            observe(viewModel.statusText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((ReadItemViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        // The flag is cleared before the texts are written; a status-only pass skips this block.
        if (viewModelChanged) {
            viewModelChanged = false;
            setText(titleText, viewModel.title);
            setText(subtitleText, viewModel.subtitle);
            setText(descriptionText, viewModel.description);
            setText(linkText, viewModel.getLink());
        }
        // Read on every pass, since statusText is the one field observed.
        setText(statusText, viewModel.statusText.get());
    }
}
