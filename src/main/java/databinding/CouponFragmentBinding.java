/*
 * Binds the coupon screen: the ticket count text, a progress view while loading and an error view
 * that retries when tapped. setViewModel hands observe the loading, hasError and ticketText
 * observables. bindViews reads these same three, so a change to any of them refreshes all three
 * views. The tab layout and pager are only looked up here; filling them is left to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.coupon.CouponViewModel;
import com.google.android.material.tabs.TabLayout;

/** Binds coupon_fragment: the ticket count, loading and error states, and the gift and history tabs. */
public class CouponFragmentBinding extends ObservingBinding {
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final TextView ticketText;
    public final View progress;
    public final View errorView;
    public final View closeButton;
    private CouponViewModel viewModel;

    public CouponFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        ticketText = root.findViewById(R.id.ticketText);
        progress = root.findViewById(R.id.progress);
        errorView = root.findViewById(R.id.errorView);
        closeButton = root.findViewById(R.id.closeButton);
        // Tapping the error view fetches the coupons again and tapping close calls close. Both
        // need setViewModel to have run first.
        errorView.setOnClickListener(v -> viewModel.fetchCoupons());
        closeButton.setOnClickListener(v -> viewModel.close());
    }

    public static CouponFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.coupon_fragment, parent, attachToParent);
    }

    public void setViewModel(CouponViewModel viewModel) {
        this.viewModel = viewModel;
        // Only these three fields are observed; they are exactly the ones bindViews reads.
        observe(viewModel.loading, viewModel.hasError, viewModel.ticketText);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((CouponViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) return;
        setText(ticketText, viewModel.ticketText.get());
        // Loading and error are shown or hidden separately, so both can be visible at the same
        // moment if both flags are true.
        setVisible(progress, viewModel.loading.get());
        setVisible(errorView, viewModel.hasError.get());
    }
}
