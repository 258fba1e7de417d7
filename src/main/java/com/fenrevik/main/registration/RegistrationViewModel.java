/*
 * Loads the registration data for one prize, decides which RegistrationFragment form to show first
 * and hands it to the activity through RegistrationNavigator. load picks a request by registration
 * type. Lottery and campaign results go through itemCallback, coupon results go through
 * couponCallback, and lottery targets with a Dummy prefix are filled in locally. loading stays
 * true from the start of load until a result or a failure arrives. Only the lottery and campaign
 * paths keep the data in registrationData, which the activity saves and later restores through
 * setRegistrationData.
 */
package com.fenrevik.main.registration;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;

import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import api.AccountApi;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import forms.RegistrationData;

public class RegistrationViewModel extends BaseObservable {
    private BaseActivity activity;
    private RegistrationNavigator navigator;
    /**
     * Null until a lottery or campaign load succeeds or the activity restores saved data.
     */
    private RegistrationData registrationData;
    private RegistrationFragment.RegistrationType registrationType;
    private String shippingType;
    private String targetId;

    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean submitting = new ObservableBoolean(false);

    interface RegistrationNavigator {
        void showFragment(Fragment fragment);
    }

    RegistrationViewModel(BaseActivity activity, RegistrationNavigator navigator, String shippingType, RegistrationFragment.RegistrationType type, String targetId) {
        this.activity = activity;
        this.navigator = navigator;
        this.registrationType = type;
        this.shippingType = shippingType;
        this.targetId = targetId;
    }

    RegistrationData getRegistrationData() {
        return registrationData;
    }

    void load() {
        loading.set(true);

        String uuid = activity.getFenrevikApplication().getUser().getUuid();
        switch (registrationType) {
            case Lottery:
                // These are prefix checks, so an id such as Dummy12 also counts as Dummy1.
                final boolean isDummy1 = targetId.startsWith("Dummy1");
                final boolean isDummy0 = targetId.startsWith("Dummy0");
                if (isDummy1 || isDummy0) {
                    // Dummy targets are filled in locally without a server request.
                    registrationData = new RegistrationData();
                    RegistrationFragment.FormType formType;
                    // Dummy1 yields an already registered entry with placeholder profile values
                    // and opens the update form. Dummy0 yields status 0 and opens an empty
                    // registration form.
                    if (isDummy1) {
                        registrationData.status = 1;
                        registrationData.name = "ダミーのニックネーム";
                        registrationData.lastName = "駄未井";
                        registrationData.firstName = "優座亞";
                        registrationData.comment = "当たって嬉しいです。コメントです。";
                        registrationData.age = "20";
                        registrationData.email = "dummy-email@example.com";
                        registrationData.zip = "1234567";
                        registrationData.prefecture = "東京都";
                        registrationData.address = "東京都架空区見本町1-2-3 サンプルビル2F";
                        registrationData.phone = "09012345678";
                        registrationData.gender = "f";
                        formType = RegistrationFragment.FormType.Update;
                    } else {
                        registrationData.status = 0;
                        formType = RegistrationFragment.FormType.Registration;
                    }

                    RegistrationFragment fragment = RegistrationFragment.newInstance(registrationType, formType, registrationData, shippingType, targetId);
                    navigator.showFragment(fragment);
                    // Cleared here directly because no callback runs on this path.
                    loading.set(false);
                } else {
                    AccountApi.getService().getLotteryRegistration(uuid, targetId).enqueue(itemCallback);
                }
                break;
            case Campaign:
                AccountApi.getService().getCampaignRegistration(uuid, targetId).enqueue(itemCallback);
                break;
            case CouponGift:
            // Both coupon types share one endpoint and one callback.
            case CouponHistory:
                AccountApi.getService().getCouponRegistration(uuid, targetId).enqueue(couponCallback);
                break;
        }
    }

    /**
     * Held as fields and reused for every request. They read activity, navigator and the type
     * fields when the response arrives, not when the call is made.
     */
    private Callback<RegistrationData> itemCallback = new Callback<RegistrationData>() {
        @Override
        public void onResponse(@NonNull Call<RegistrationData> call, @NotNull Response<RegistrationData> response) {
            loading.set(false);
            if (!response.isSuccessful() || response.body() == null) {
                ToastUtils.showToast(activity, R.string.registration_load_error);
                return;
            }
            registrationData = response.body();
            // isRegistered decides the form: data for an existing registration opens the update
            // form, and anything else opens the empty registration form.
            RegistrationFragment.FormType formType = (registrationData.isRegistered()) ? RegistrationFragment.FormType.Update : RegistrationFragment.FormType.Registration;
            RegistrationFragment fragment = RegistrationFragment.newInstance(registrationType, formType, registrationData, shippingType, targetId);
            navigator.showFragment(fragment);
        }

        @Override
        public void onFailure(@NonNull Call<RegistrationData> call, @NonNull Throwable t) {
            loading.set(false);
            ToastUtils.showToast(activity, R.string.registration_load_error);
        }
    };

    private Callback<RegistrationData> couponCallback = new Callback<RegistrationData>() {
        @Override
        public void onResponse(@NonNull Call<RegistrationData> call, Response<RegistrationData> response) {
            loading.set(false);
            // A successful response without a body counts as a failure and shows the generic error
            // toast.
            if (!response.isSuccessful() || response.body() == null) {
                ToastUtils.showErrorToast(activity);
                return;
            }
            RegistrationData regData = response.body();
            // Coupon data always opens the update form and is never stored in registrationData.
            RegistrationFragment fragment = RegistrationFragment.newInstance(registrationType, RegistrationFragment.FormType.Update, regData, shippingType, targetId);
            navigator.showFragment(fragment);
        }

        @Override
        public void onFailure(@NonNull Call<RegistrationData> call, @NonNull Throwable t) {
            loading.set(false);
            ToastUtils.showErrorToast(activity);
        }
    };

    void setRegistrationData(RegistrationData data) {
        registrationData = data;
    }
}
