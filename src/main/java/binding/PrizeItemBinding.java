/*
 * Inflates prize_item and copies a PrizeItemModel's ready-made drawables, texts, colours and
 * visibility values into the row. Only the model's observableTitle is observed, so the time text
 * follows that field while every other value is read on each rebind. The open and claim buttons
 * both call onOpenClicked, and the link text calls onDetailClicked. A caller can set the model
 * either through setViewModel or through setVariable with BR.viewModel.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.series.PrizeItemModel;

/**
 * Binds prize_item, a row of another game's prize: icons, texts, status, badge and lock, the link
 * (the prize's page in the browser) and the open or claim button (the other game's app).
 */
public class PrizeItemBinding extends ObservingBinding {
    public final ImageView backgroundIcon;
    public final ImageView inactiveIcon;
    public final ImageView activeIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final View badge;
    public final View lock;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final TextView linkText;
    public final View openButton;
    public final View claimButton;
    public final TextView footerText;
    /**
     * Null until a model is set; bindViews leaves the views untouched while it is null.
     */
    private PrizeItemModel viewModel;

    public PrizeItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        backgroundIcon = root.findViewById(R.id.backgroundIcon);
        inactiveIcon = root.findViewById(R.id.inactiveIcon);
        activeIcon = root.findViewById(R.id.activeIcon);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
        timeText = root.findViewById(R.id.timeText);
        badge = root.findViewById(R.id.badge);
        lock = root.findViewById(R.id.lock);
        statusIcon = root.findViewById(R.id.statusIcon);
        statusText = root.findViewById(R.id.statusText);
        linkText = root.findViewById(R.id.linkText);
        openButton = root.findViewById(R.id.openButton);
        claimButton = root.findViewById(R.id.claimButton);
        footerText = root.findViewById(R.id.footerText);
        // The click lambdas read the field when tapped, so they act on whichever model was set
        // last.
        openButton.setOnClickListener(v -> viewModel.onOpenClicked());
        // Both buttons do the same thing, and the model's openVisibility and claimVisibility
        // choose which one appears.
        claimButton.setOnClickListener(v -> viewModel.onOpenClicked());
        linkText.setOnClickListener(v -> viewModel.onDetailClicked());
    }

    public static PrizeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.prize_item, parent, attachToParent);
    }

    public PrizeItemModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PrizeItemModel viewModel) {
        this.viewModel = viewModel;
        // With no model, observe() drops the subscription to the old model's title field, so that
        // field no longer rebinds this row.
        if (viewModel == null) {
            observe();
        } else {
            // This is the only observed value; changes to it refresh the whole row, including the
            // time text.
            observe(viewModel.observableTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Other ids are refused so the caller knows this binding has no such variable; a value
        // that is not a PrizeItemModel fails the cast below.
        if (variableId != BR.viewModel) return false;
        setViewModel((PrizeItemModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        backgroundIcon.setImageDrawable(viewModel.backgroundIcon);
        inactiveIcon.setImageDrawable(viewModel.inactiveIcon);
        activeIcon.setImageDrawable(viewModel.activeIcon);
        // The visibility fields go straight to setVisibility, so each must hold View.VISIBLE,
        // INVISIBLE or GONE.
        activeIcon.setVisibility(viewModel.uuidVisibility);
        setText(titleText, viewModel.title);
        setText(subtitleText, viewModel.subtitle);
        // The time text comes from the observable field, not a plain field, so it updates without
        // setting a new model.
        setText(timeText, viewModel.observableTitle.get());
        badge.setVisibility(viewModel.badgeVisibility);
        lock.setVisibility(viewModel.lockVisibility);
        statusIcon.setImageDrawable(viewModel.statusDrawable);
        statusIcon.setVisibility(viewModel.statusIconVisibility);
        setText(statusText, viewModel.statusText);
        statusText.setTextColor(viewModel.statusColor);
        // The link shows the url string itself as its text; tapping it calls onDetailClicked.
        setText(linkText, viewModel.url);
        openButton.setVisibility(viewModel.openVisibility);
        claimButton.setVisibility(viewModel.claimVisibility);
        setText(footerText, viewModel.footerText);
        // Only the footer's background takes backgroundColor; the row root keeps its own.
        footerText.setBackgroundColor(viewModel.backgroundColor);
    }
}
