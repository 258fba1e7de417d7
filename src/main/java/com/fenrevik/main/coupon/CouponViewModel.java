/*
 * Loads the current user's coupon data over the network and exposes loading, error and
 * ticket-count state as observable fields for data binding. The result goes to the CouponListener
 * given at construction. detach clears that listener, and after that a successful response is
 * treated as an error and is not delivered.
 */
package com.fenrevik.main.coupon;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import api.AccountApi;
import coupons.CouponData;
import account.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CouponViewModel {
    private BaseActivity activity;
    private CouponListener listener;

    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean hasError = new ObservableBoolean(false);
    public final ObservableField<String> ticketText = new ObservableField<>();

    interface CouponListener {
        void onCouponsLoaded(CouponData data);
    }

    CouponViewModel(BaseActivity activity, CouponListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Clears the error flag before each attempt, so a retry hides an earlier failure while loading
     * is true.
     */
    public void fetchCoupons() {
        loading.set(true);
        hasError.set(false);

        final User user = activity.getFenrevikApplication().getUser();
        final Call<CouponData> couponDataCall = AccountApi.getService().getCouponData(user.getUuid());
        couponDataCall.enqueue(new Callback<CouponData>() {
            @Override
            public void onResponse(@NonNull Call<CouponData> call, @NonNull Response<CouponData> response) {
                loading.set(false);
                // A missing listener and an unsuccessful status both end here. A successful
                // response with a null body is still passed on to the listener.
                if (!response.isSuccessful() || listener == null) {
                    Timber.d("getCouponData error:%s", response.errorBody());
                    hasError.set(true);
                    return;
                }
                listener.onCouponsLoaded(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<CouponData> call, @NonNull Throwable t) {
                Timber.d("getCouponData failure:%s", t.getMessage());
                loading.set(false);
                hasError.set(true);
            }
        });
    }

    public void detach() {
        listener = null;
    }

    void refreshTicketCount() {
        User user = activity.getFenrevikApplication().getUser();
        // Formats the user's ticket count into the ticket_count_format string resource.
        ticketText.set(activity.getString(R.string.ticket_count_format, user.getTicket()));
    }

    public void close() {
        activity.finish();
    }
}
