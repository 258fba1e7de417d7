/*
 * Holds the views of one prize card and fills them from a PrizeViewModel. setViewModel stores the
 * model and hands its statusText observable to observe, or calls observe with no arguments when
 * the model is null. bindViews then copies the model's values into the views, and it returns early
 * while no model is set. Both click listeners read the viewModel field at the moment of the click,
 * so they act on whichever model was set last.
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
import prize.tabs.PrizeViewModel;

/**
 * Binds item_prize, a prize card of the prize tab: picture, code, name, date, info or icon, the
 * counting-down status, the flash ribbon, the apply button (one-unit prizes) and the detail link.
 */
public class ItemPrizeBinding extends ObservingBinding {
    public final ImageView image;
    public final ImageView icon;
    public final TextView codeText;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView infoText;
    public final TextView descriptionText;
    public final TextView statusText;
    public final View ribbon;
    public final View applyButton;
    public final View urlButton;
    private PrizeViewModel viewModel;

    public ItemPrizeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        icon = root.findViewById(R.id.icon);
        codeText = root.findViewById(R.id.codeText);
        nameText = root.findViewById(R.id.nameText);
        dateText = root.findViewById(R.id.dateText);
        infoText = root.findViewById(R.id.infoText);
        descriptionText = root.findViewById(R.id.descriptionText);
        statusText = root.findViewById(R.id.statusText);
        ribbon = root.findViewById(R.id.ribbon);
        applyButton = root.findViewById(R.id.applyButton);
        urlButton = root.findViewById(R.id.urlButton);
        // The apply and URL clicks go straight to the model. Whether the apply button can be seen
        // at all is decided in bindViews through applyVisibility.
        applyButton.setOnClickListener(v -> viewModel.onApplyClick());
        urlButton.setOnClickListener(v -> viewModel.openUrl());
    }

    public static ItemPrizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_prize, parent, attachToParent);
    }

    public PrizeViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only statusText is passed to observe. The other values bindViews uses are read as plain
     * fields and are not among the observed ones.
     */
    public void setViewModel(PrizeViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel == null) {
            observe();
        } else {
            observe(viewModel.statusText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id is refused with false and leaves the binding unchanged. For this id, the
        // value must be a PrizeViewModel (or null), or the cast throws ClassCastException.
        if (variableId != BR.viewModel) return false;
        setViewModel((PrizeViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        // TextUtils.isEmpty treats null and "" alike. For example, a prizeUrl of "" shows
        // placeholderIcon directly, while a non-empty URL is handed to BindingAdapters.loadImage.
        if (TextUtils.isEmpty(viewModel.prizeUrl)) {
            image.setImageDrawable(viewModel.placeholderIcon);
        } else {
            BindingAdapters.loadImage(image, viewModel.prizeUrl);
        }
        // The same placeholder drawable also goes to icon, but the model decides separately,
        // through iconVisibility, whether icon is shown.
        icon.setImageDrawable(viewModel.placeholderIcon);
        icon.setVisibility(viewModel.iconVisibility);
        setText(codeText, viewModel.prizeId);
        setText(nameText, viewModel.prizeName);
        setText(dateText, viewModel.prizeDate);
        setText(infoText, viewModel.prizeInfo);
        infoText.setVisibility(viewModel.infoVisibility);
        setText(descriptionText, viewModel.getDescription());
        setText(statusText, viewModel.statusText.get());
        // The status view is enabled exactly when isYet is true, and disabled otherwise.
        statusText.setEnabled(viewModel.isYet);
        ribbon.setVisibility(viewModel.ribbonVisibility);
        applyButton.setVisibility(viewModel.applyVisibility);
    }
}
