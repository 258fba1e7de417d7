/*
 * Binds a prize row of the lottery list from a LotteryItemViewModel. Once per view model,
 * bindViews writes the image, icon, texts, link and the visibility of both buttons, the ribbon and
 * the badge. On every pass it rewrites statusText and buttonText, the two observed fields, into
 * the status and both buttons. setViewModel raises viewModelChanged so a recycled row gets all its
 * fixed views rewritten. Both buttons call onPrimaryClick; the view model's visibilities decide
 * which one shows.
 */
package databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.util.BindingAdapters;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;

import lottery.LotteryItemViewModel;

/**
 * Binds item_lottery, a prize row of the lottery list: the prize's image, texts, icon, ribbon and
 * badge, its status and button texts (which follow the timer), the link (the prize's page) and the
 * button (primary, or secondary for an applied prize) that opens the result.
 */
public class ItemLotteryBinding extends ObservingBinding {
    public final ImageView image;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView statusText;
    public final TextView linkText;
    public final TextView primaryButton;
    public final TextView secondaryButton;
    public final View ribbon;
    public final View badge;
    private LotteryItemViewModel viewModel;
    /**
     * True from setViewModel until the next bindViews has written the fixed views, and false
     * afterwards.
     */
    private boolean viewModelChanged;

    public ItemLotteryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        icon = root.findViewById(R.id.icon);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
        descriptionText = root.findViewById(R.id.descriptionText);
        statusText = root.findViewById(R.id.statusText);
        linkText = root.findViewById(R.id.linkText);
        primaryButton = root.findViewById(R.id.primaryButton);
        secondaryButton = root.findViewById(R.id.secondaryButton);
        ribbon = root.findViewById(R.id.ribbon);
        badge = root.findViewById(R.id.badge);
        // These listeners read viewModel when tapped, so the row must have one set before a click.
        linkText.setOnClickListener(v -> viewModel.openLink());
        primaryButton.setOnClickListener(v -> viewModel.onPrimaryClick());
        // The secondary button runs the same action as the primary; only its look differs.
        secondaryButton.setOnClickListener(v -> viewModel.onPrimaryClick());
    }

    public static ItemLotteryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_lottery, parent, attachToParent);
    }

    public LotteryItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(LotteryItemViewModel viewModel) {
        this.viewModel = viewModel;
        viewModelChanged = true;
        if (viewModel == null) {
            // A null view model empties observe's list and makes bindViews return early, leaving
            // the old row contents in place.
            observe();
        } else {
            observe(viewModel.statusText, viewModel.buttonText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((LotteryItemViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        if (viewModelChanged) {
            viewModelChanged = false;
            String imageUrl = viewModel.item.prize.image;
            // An empty or null image URL shows the placeholder drawable, so a recycled row drops
            // the previous prize's picture.
            if (TextUtils.isEmpty(imageUrl)) {
                image.setImageResource(R.drawable.placeholder_image);
            } else {
                BindingAdapters.loadImage(image, imageUrl);
            }
            icon.setImageDrawable(viewModel.icon);
            setText(titleText, viewModel.title);
            setText(subtitleText, viewModel.subtitle);
            setText(descriptionText, viewModel.description);
            setText(linkText, viewModel.getLink());
            // primaryVisibility and the other three are View visibility constants from the view
            // model, applied directly.
            primaryButton.setVisibility(viewModel.primaryVisibility);
            secondaryButton.setVisibility(viewModel.secondaryVisibility);
            ribbon.setVisibility(viewModel.ribbonVisibility);
            badge.setVisibility(viewModel.badgeVisibility);
        }
        // The timer-driven texts are refreshed on every pass, including passes caused only by
        // statusText or buttonText changing.
        setText(statusText, viewModel.statusText.get());
        setText(primaryButton, viewModel.buttonText.get());
        // Both buttons get the same text, so whichever one is visible shows the current label.
        setText(secondaryButton, viewModel.buttonText.get());
    }
}
