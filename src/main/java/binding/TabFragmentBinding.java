/*
 * Inflates tab_fragment and shows one game's prize list with progress, error and empty states. The
 * binding rebinds when the model, its loading field or its networkError field notifies. A separate
 * callback on the model sets a flag only for items or all-property changes. That flag makes
 * bindViews pass the list to BindingAdapters.setItems only when the items may have changed, not on
 * every loading or error toggle.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BindingAdapters;

import com.fenrevik.R;
import com.fenrevik.series.SeriesPrizeViewModel;

/**
 * Binds tab_fragment: one game's prize list (the "items" binding adapter hands the view model's
 * items to the list's adapter when they change), with its loading, empty and error states.
 */
public class TabFragmentBinding extends ObservingBinding {
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final TextView errorText;
    public final View progress;
    private SeriesPrizeViewModel viewModel;
    /**
     * Set by onItems and by setViewModel, and cleared once the list has been handed to the
     * adapter.
     */
    private boolean itemsChanged;
    /**
     * setViewModel adds and removes this callback itself, because observe only manages the shared
     * rebind callback.
     */
    private final Observable.OnPropertyChangedCallback onItems = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // For example, a notify for loading carries another id and leaves the flag alone,
            // while notifyChange reports _all and sets it.
            if (propertyId == BR.items || propertyId == BR._all) {
                itemsChanged = true;
            }
        }
    };

    public TabFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyText = root.findViewById(R.id.emptyText);
        errorText = root.findViewById(R.id.errorText);
        progress = root.findViewById(R.id.progress);
    }

    public static TabFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.tab_fragment, parent, attachToParent);
    }

    public void setViewModel(SeriesPrizeViewModel viewModel) {
        // Detaching from the old model keeps its item changes from setting the flag for the new
        // one.
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(onItems);
        }
        this.viewModel = viewModel;
        // A new model's list is always handed to the adapter on the next bind, even without an
        // items notify.
        itemsChanged = true;
        if (viewModel == null) {
            observe();
        } else {
            viewModel.addOnPropertyChangedCallback(onItems);
            observe(viewModel, viewModel.loading, viewModel.networkError);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((SeriesPrizeViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        // While getItems() is null nothing is bound and the flag stays set. Once items exist and a
        // rebind runs, the list is handed over then.
        if (viewModel == null || viewModel.getItems() == null) return;
        if (itemsChanged) {
            itemsChanged = false;
            BindingAdapters.setItems(recyclerView, viewModel.getItems());
        }
        boolean loading = viewModel.loading.get();
        boolean error = viewModel.networkError.get();
        setVisible(progress, loading);
        setVisible(errorText, error);
        // Empty text shows only when the list is empty and neither state applies. Loading false,
        // error false and isEmpty true shows it; loading true hides it.
        setVisible(emptyText, !loading && !error && viewModel.isEmpty());
    }
}
