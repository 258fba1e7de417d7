/*
 * Inflates series_fragment and exposes its header, back button, tabs and pager for the owning code
 * to wire up. Only three things are bound from SeriesHeaderViewModel: the header icon, the tab
 * indicator colour and the progress bar. This binding sets no listeners and no pager adapter.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.fenrevik.R;
import com.fenrevik.series.SeriesHeaderViewModel;
import com.google.android.material.tabs.TabLayout;

/** Binds series_fragment: the header (back button, the game's icon, loading), the game tabs and their pager. */
public class SeriesFragmentBinding extends ObservingBinding {
    public final View header;
    public final View backButton;
    public final ImageView headerIcon;
    public final View progress;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    private SeriesHeaderViewModel viewModel;

    public SeriesFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        header = root.findViewById(R.id.header);
        backButton = root.findViewById(R.id.backButton);
        headerIcon = root.findViewById(R.id.headerIcon);
        progress = root.findViewById(R.id.progress);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    public static SeriesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.series_fragment, parent, attachToParent);
    }

    public void setViewModel(SeriesHeaderViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel == null) {
            // A null model drops all subscriptions, and bindViews then leaves the views as they
            // were.
            observe();
        } else {
            // Observing loading apart from the model makes the progress bar follow that field on
            // its own.
            observe(viewModel, viewModel.loading);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only BR.viewModel is accepted; any other id returns false, and a value of another type
        // fails the cast.
        if (variableId != BR.viewModel) return false;
        setViewModel((SeriesHeaderViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        headerIcon.setImageDrawable(viewModel.icon);
        // The model's colour tints only the selected-tab indicator.
        tabLayout.setSelectedTabIndicatorColor(viewModel.color);
        setVisible(progress, viewModel.loading.get());
    }
}
