/*
 * Binds a campaign card of the prize tab from a CampaignPrizeViewModel: image, code, name, info,
 * description, status, the detail button's label and colour, and a link button. Only statusText is
 * observed, but no changed flag exists. Each status change reruns bindViews, which reloads the
 * image and rewrites every view, not just the status. Detail taps go to onTap and link taps to
 * openUrl.
 */
package databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;

import app.util.BindingAdapters;
import binding.BR;
import binding.ObservingBinding;
import prize.tabs.CampaignPrizeViewModel;

/**
 * Binds item_campaign_prize, a campaign card of the prize tab: picture, code, name, required
 * points, the counting-down status, the detail button (its label and colour follow the required
 * points) and the link.
 */
public class ItemCampaignPrizeBinding extends ObservingBinding {
    public final ImageView image;
    public final TextView codeText;
    public final TextView nameText;
    public final TextView infoText;
    public final TextView descriptionText;
    public final TextView statusText;
    public final TextView detailButton;
    public final View urlButton;
    private CampaignPrizeViewModel viewModel;

    public ItemCampaignPrizeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        codeText = root.findViewById(R.id.codeText);
        nameText = root.findViewById(R.id.nameText);
        infoText = root.findViewById(R.id.infoText);
        descriptionText = root.findViewById(R.id.descriptionText);
        statusText = root.findViewById(R.id.statusText);
        detailButton = root.findViewById(R.id.detailButton);
        urlButton = root.findViewById(R.id.urlButton);
        // Both listeners read viewModel when tapped and need a view model set first.
        detailButton.setOnClickListener(v -> viewModel.onTap());
        urlButton.setOnClickListener(v -> viewModel.openUrl());
    }

    public static ItemCampaignPrizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_campaign_prize, parent, attachToParent);
    }

    public CampaignPrizeViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(CampaignPrizeViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel == null) {
            // A null view model empties observe's list, and bindViews then leaves the card's views
            // as they were.
            observe();
        } else {
            observe(viewModel.statusText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((CampaignPrizeViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        // An empty or null prizeUrl clears the image, so a recycled card never keeps an earlier
        // card's picture.
        if (!TextUtils.isEmpty(viewModel.prizeUrl)) {
            BindingAdapters.loadImage(image, viewModel.prizeUrl);
        } else {
            image.setImageDrawable(null);
        }
        setText(codeText, viewModel.prizeId);
        setText(nameText, viewModel.prizeName);
        setText(infoText, viewModel.prizeInfo);
        setText(descriptionText, viewModel.getDescription());
        setText(statusText, viewModel.statusText.get());
        // The status is enabled only while isYet is true; how disabled text looks is up to the
        // layout.
        statusText.setEnabled(viewModel.isYet);
        setText(detailButton, viewModel.buttonLabel);
        // buttonColor is used as a colour int, not a resource id, so the view model must hold the
        // resolved colour.
        detailButton.setBackgroundColor(viewModel.buttonColor);
    }
}
