/*
 * Binds one lottery list: its RecyclerView, a progress view, an empty view and the apply button,
 * which calls onNavigate. A property callback on the view model sets itemsChanged when it reports
 * items or a change to everything. bindViews pushes the list to the adapter only then, while the
 * loading and empty states are recomputed on every pass. setViewModel moves the callback from the
 * old view model to the new one and registers the view model and its loaded flag with observe.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BindingAdapters;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;

import lottery.LotteryListViewModel;

/**
 * Binds fragment_lottery_list: one lottery list (the "items" binding adapter hands the view model's
 * items to the list's adapter when they change), its loading and empty states, the empty state's
 * button to the prize tab (onNavigate) and the button to the winners.
 */
public class FragmentLotteryListBinding extends ObservingBinding {
    public final RecyclerView recyclerView;
    public final View navigateButton;
    public final View emptyView;
    public final View applyButton;
    public final View progress;
    private LotteryListViewModel viewModel;
    private boolean itemsChanged;
    /**
     * BR._all also counts, so a change report for every property resends the list as well.
     */
    private final Observable.OnPropertyChangedCallback onItems = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BR.items || propertyId == BR._all) {
                itemsChanged = true;
            }
        }
    };

    public FragmentLotteryListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        navigateButton = root.findViewById(R.id.navigateButton);
        emptyView = root.findViewById(R.id.emptyView);
        applyButton = root.findViewById(R.id.applyButton);
        progress = root.findViewById(R.id.progress);
        // Unlike the other listeners in these bindings, this one checks for null, so a tap before
        // setViewModel does nothing.
        applyButton.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onNavigate();
        });
    }

    public static FragmentLotteryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_lottery_list, parent, attachToParent);
    }

    public LotteryListViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(LotteryListViewModel viewModel) {
        // The callback comes off the previous view model so its later changes no longer set the
        // flag for this binding.
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(onItems);
        }
        this.viewModel = viewModel;
        // Set so the first pass after a swap always sends the new list, even if the new model
        // never reports items.
        itemsChanged = true;
        if (viewModel == null) {
            // With no view model, observe is given nothing to watch.
            observe();
        } else {
            viewModel.addOnPropertyChangedCallback(onItems);
            observe(viewModel, viewModel.loaded);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((LotteryListViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        // The flag is cleared before setItems, so a pass caused only by loaded does not hand the
        // adapter the same list again.
        if (itemsChanged) {
            itemsChanged = false;
            BindingAdapters.setItems(recyclerView, viewModel.getItems());
        }
        // loaded is true while the list loads (see LotteryListViewModel).
        boolean loading = viewModel.loaded.get();
        setVisible(progress, loading);
        // While loading, the empty view stays hidden even for an empty list. After loading, it
        // shows only if isEmpty is true.
        setVisible(emptyView, !loading && viewModel.isEmpty());
    }
}
