/*
 * Shows either the gift or the history entries of one CouponData as a list of titles, and opens
 * the tapped entry's registration. The list type and initial data come from the argument bundle,
 * while setCouponData can swap in newer data at any time. showItems rebuilds the adapter from
 * whichever data is current, so row positions always match the list they were built from.
 */
package com.fenrevik.main.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;
import com.fenrevik.main.registration.RegistrationActivity;

import coupons.CouponData;
import coupons.CouponGiftItem;
import coupons.CouponHistoryItem;

/**
 * One coupon tab: the gift coupons to register, or the history of used ones. A tap opens the
 * coupon's registration.
 */
public class CouponListFragment extends Fragment {

    public enum ListType {Gift, History}

    private ListType listType;
    private CouponData couponData;
    private ArrayAdapter<String> adapter;

    /**
     * The enum is stored by ordinal and the data as a Serializable, so both survive the fragment
     * being recreated from its arguments.
     */
    public static CouponListFragment newInstance(ListType listType, CouponData couponData) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("list_type", listType.ordinal());
        arguments.putSerializable("coupon_data", couponData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ordinal is turned back into a constant by its index in values(), so reordering the
        // enum constants would change what a stored argument means.
        listType = ListType.values()[requireArguments().getInt("list_type")];
        // A non-null field means setCouponData ran before the view existed, so that newer data is
        // kept instead of the argument's.
        if (couponData == null) couponData = (CouponData) requireArguments().getSerializable("coupon_data");
        View view = inflater.inflate(R.layout.coupon_list_fragment, container, false);
        ListView list = view.findViewById(R.id.couponList);
        list.setEmptyView(view.findViewById(R.id.emptyText));
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // position indexes the gift or history list directly, which holds only because showItems
        // adds one title per entry, in order, with no filtering.
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (listType == ListType.Gift) {
                RegistrationActivity.startFromCouponGift(requireActivity(), couponData.gift.get(position));
            } else {
                RegistrationActivity.startFromCouponHistory(requireActivity(), couponData.history.get(position));
            }
        });
        showItems();
        return view;
    }

    /**
     * Before onCreateView the adapter is still null, so the data is only stored here and is shown
     * once the view is built.
     */
    public void setCouponData(CouponData data) {
        couponData = data;
        if (adapter != null) showItems();
    }

    /**
     * Clearing first makes repeated calls replace the rows instead of appending; with no data the
     * list stays empty and the empty text is shown.
     */
    private void showItems() {
        adapter.clear();
        if (couponData == null) return;
        if (listType == ListType.Gift) {
            for (CouponGiftItem item : couponData.gift) adapter.add(item.title);
        } else {
            for (CouponHistoryItem item : couponData.history) adapter.add(item.title);
        }
    }
}
