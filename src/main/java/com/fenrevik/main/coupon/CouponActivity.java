/*
 * Opens the coupon screen and, on a first creation only, puts a new CouponFragment into the
 * screen's container.
 */
package com.fenrevik.main.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

/**
 * The coupon screen: hosts CouponFragment, with the gift and history tabs.
 */
public class CouponActivity extends BaseActivity {

    public static void launch(Activity activity) {
        BaseActivity.startActivity(activity, new Intent(activity, CouponActivity.class), 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);
        // After recreation the fragment manager restores the CouponFragment already added, so
        // adding one again would place a second fragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.coupon_container, CouponFragment.newInstance())
                    .commit();
        }
    }
}
