/*
 * Shows coupons in two tabs of a ViewPager, each backed by a CouponListFragment, and loads the
 * data through CouponViewModel. onCreateView builds the pager and binding. onActivityCreated then
 * either starts a fetch or restores the saved coupon data, error flag and the tab fragments the
 * system has already recreated. Results arrive through onCouponsLoaded, which keeps the data for
 * tabs not yet created and pushes it to tabs that exist. onDestroyView detaches the view model and
 * drops every reference, so the next view starts from scratch.
 */
package com.fenrevik.main.coupon;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseFragmentPagerAdapter;

import databinding.CouponFragmentBinding;
import coupons.CouponData;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class CouponFragment extends Fragment implements CouponViewModel.CouponListener {
    private CouponFragmentBinding binding;
    private CouponViewModel viewModel;
    private CouponPagerAdapter pagerAdapter;
    private CouponData couponData;
    /**
     * Set when the adapter creates a tab or, after a restore, looked up from the pager. Each is
     * null until then, which is why onCouponsLoaded checks it.
     */
    private CouponListFragment giftFragment, historyFragment;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public void onCouponsLoaded(CouponData data) {
        // Stored first so that a tab created later by getItem receives the data through
        // newInstance.
        couponData = data;
        if (giftFragment != null) {
            giftFragment.setCouponData(data);
        }
        if (historyFragment != null) {
            historyFragment.setCouponData(couponData);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so binding and pagerAdapter already exist here.
        viewModel = new CouponViewModel((BaseActivity) getActivity(), this);
        binding.setViewModel(viewModel);

        if (savedInstanceState == null) {
            viewModel.fetchCoupons();
        } else {
            // On restore the fragment manager recreates the child fragments without calling
            // getItem, so the tab references are fetched from the pager instead.
            couponData = (CouponData) savedInstanceState.getSerializable("coupon_items");
            giftFragment = (CouponListFragment) (pagerAdapter.getFragmentAt(binding.viewPager, 0));
            historyFragment = (CouponListFragment) (pagerAdapter.getFragmentAt(binding.viewPager, 1));
            viewModel.hasError.set(savedInstanceState.getBoolean("coupon_network_error"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pagerAdapter = new CouponPagerAdapter(getChildFragmentManager());

        binding = CouponFragmentBinding.inflate(inflater, container, false);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");
        // Detaching clears the listener, so a fetch still in flight sets the error flag instead of
        // calling back into this fragment.
        viewModel.detach();
        binding = null;
        viewModel = null;
        pagerAdapter = null;
        couponData = null;
        giftFragment = null;
        historyFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        // Recomputed on every resume so the ticket text follows the user's current value.
        viewModel.refreshTicketCount();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState");
        outState.putSerializable("coupon_items", couponData);
        // viewModel is null once onDestroyView has run, and state can be saved after that.
        if (viewModel != null) {
            outState.putBoolean("coupon_network_error", viewModel.hasError.get());
        }
    }

    private class CouponPagerAdapter extends BaseFragmentPagerAdapter {

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    giftFragment = CouponListFragment.newInstance(CouponListFragment.ListType.Gift, couponData);
                    return giftFragment;
                case 1:
                    historyFragment = CouponListFragment.newInstance(CouponListFragment.ListType.History, couponData);
                    return historyFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getResources needs the fragment attached to a context, so titles are withheld until
            // it is added.
            if (!isAdded()) {
                return null;
            }
            switch (position) {
                case 0:
                    return getResources().getString(R.string.coupon_tab_gift);
                case 1:
                    return getResources().getString(R.string.coupon_tab_history);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Returning null keeps the child fragment states out of the adapter's saved state.
         */
        @Override
        public Parcelable saveState() {
            // ignore save state fragments
            return null;
        }
    }
}
