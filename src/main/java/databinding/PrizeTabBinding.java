/*
 * setViewModel registers both the view model itself and its isLoading flag. bindViews then hands
 * getItems() to the RecyclerView through BindingAdapters.setItems, but it skips this while no
 * model is set or while loading.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevik.R;

import app.util.BindingAdapters;
import binding.BR;
import binding.ObservingBinding;
import prize.tabs.PrizeListViewModel;

/**
 * Binds prize_tab, one page of the prize tab: its grid takes the view model's items (the
 * placeholders among them) whenever the view model reports a change.
 */
public class PrizeTabBinding extends ObservingBinding {
    public final RecyclerView recyclerView;
    private PrizeListViewModel viewModel;

    public PrizeTabBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static PrizeTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.prize_tab, parent, attachToParent);
    }

    public void setViewModel(PrizeListViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel == null) {
            // A null model clears what is observed, and bindViews returns early for it.
            observe();
        } else {
            // Both are observed because bindViews depends on each of them: the model for its items
            // and isLoading for whether to use them yet.
            observe(viewModel, viewModel.isLoading);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((PrizeListViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        // While isLoading is true, the list keeps its previous items. Only a bind that runs after
        // isLoading turns false hands over getItems().
        if (viewModel == null || viewModel.isLoading.get()) return;
        BindingAdapters.setItems(recyclerView, viewModel.getItems());
    }
}
