/*
 * Binds the prize tab's header: the points text, a progress view, a network-error view and the
 * series button, all from a PrizeController. setController hands observe the controller's loading,
 * network-error, emptyText and pointsText observables, so a change to any of them reruns
 * bindViews. The tab layout and pager are only looked up; filling them is left to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.fenrevik.R;
import com.google.android.material.tabs.TabLayout;

import binding.BR;
import binding.ObservingBinding;
import prize.tabs.PrizeController;

/**
 * Binds fragment_prize, the prize tab: its sub-tabs and pager, the points text, the loading and
 * network-error states and the series button, from the PrizeController.
 */
public class FragmentPrizeBinding extends ObservingBinding {
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final TextView pointsText;
    public final View progress;
    public final View errorText;
    public final View seriesButton;
    private PrizeController controller;

    public FragmentPrizeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        pointsText = root.findViewById(R.id.pointsText);
        progress = root.findViewById(R.id.progress);
        errorText = root.findViewById(R.id.errorText);
        seriesButton = root.findViewById(R.id.seriesButton);
        // A null check keeps a tap before setController from doing anything.
        seriesButton.setOnClickListener(v -> {
            if (controller != null) controller.openSeries();
        });
    }

    public static FragmentPrizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_prize, parent, attachToParent);
    }

    public void setController(PrizeController controller) {
        this.controller = controller;
        if (controller == null) {
            // With no controller, observe is given nothing, so the views stop following the old
            // controller's fields.
            observe();
        } else {
            // Both emptyText and pointsText are observed because bindViews picks one of them by
            // isNarrowLayout.
            observe(controller.isLoading, controller.hasNetworkError, controller.emptyText, controller.pointsText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.controller) return false;
        setController((PrizeController) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (controller == null) return;
        // Narrow layouts write the points into pointsText, wide ones into emptyText.
        setText(pointsText, controller.isNarrowLayout ? controller.pointsText.get() : controller.emptyText.get());
        setVisible(progress, controller.isLoading.get());
        // Progress and error are set independently, so both can be shown at once.
        setVisible(errorText, controller.hasNetworkError.get());
    }
}
