/*
 * Backs a series screen header: applyTheme picks a color and icon for the game type and pushes
 * both to data binding, while refresh fetches the current user's account data over the network.
 * The fetch is asynchronous. loading and networkError track its state for the layout. A successful
 * result saves per-game device ids into the puzzle preference store, and an attached
 * AccountListener is told that loading succeeded. setListener and detach attach and clear that
 * listener, which is the only way a caller learns that the fetch finished.
 */
package com.fenrevik.series;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import api.AccountApi;

import binding.BR;

import app.auth.LicenseInfo;

import account.User;

import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SeriesHeaderViewModel extends BaseObservable {
    /**
     * Observable flags read by the layout. loading is true from the start of a fetch until either
     * callback runs. networkError is set by a failed response or a transport failure.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean networkError = new ObservableBoolean(false);
    /**
     * Bindable fields changed only through applyTheme, which raises BR.color and BR.icon so bound
     * views pick up the new values.
     */
    @Bindable public int color;
    @Bindable public Drawable icon;
    /**
     * Used for the current user, resources, the preference store and toasts, and held for the life
     * of this object.
     */
    private BaseActivity context;
    private AccountListener listener;

    SeriesHeaderViewModel(BaseActivity context) {
        this.context = context;
    }

    /**
     * Resets both flags before the call, so a retry clears an earlier error indicator. The user's
     * uuid identifies the account, so the application must already have a current user.
     */
    private void loadAccountData() {
        loading.set(true);
        networkError.set(false);
        Timber.d("getAccountData dataLoading:%b", loading.get());
        Timber.d("getAccountData networkError:%b", networkError.get());

        User user = context.getFenrevikApplication().getCurrentUser();
        // The request is asynchronous: this method returns at once, and all further state changes
        // happen in the callbacks below.
        AccountApi.getService().getAccountData(user.getUuid()).enqueue(new Callback<LicenseInfo>() {
            @Override
            public void onResponse(@NonNull Call<LicenseInfo> call, @NonNull Response<LicenseInfo> response) {
                loading.set(false);
                // The body is applied whether or not a listener is attached; the listener is
                // notified only while one is attached.
                if (response.isSuccessful() && response.body() != null) {
                    final LicenseInfo result = response.body();
                    Timber.d("getAccountData result:%s", result);
                    // Device ids are written only when the response has a non-empty email and an
                    // empty expiration datetime. Otherwise the stored ids stay as they were, yet
                    // the listener is still notified.
                    if (!result.email.equals("") && result.expirationDatetime.equals("")) {
                        PreferenceStore store = PreferenceStore.getPuzzleStore(context);
                        store.putString("uuid_numpl", result.deviceUuidNumpl);
                        store.putString("uuid_logic", result.deviceUuidLogic);
                        store.putString("uuid_cross", result.deviceUuidCross);
                        store.putString("uuid_link", result.deviceUuidLink);
                        store.putString("uuid_coloring", result.deviceUuidColoring);
                        store.putString("uuid_jigsaw", result.deviceUuidJigsaw);
                    }
                    if (listener != null) { listener.onAccountLoaded(); }
                }
                else {
                    // Any non-2xx status, or a 2xx with no body, counts as a network error. Only
                    // 503 gets its own toast, so for example 500 and 404 both show the generic
                    // network error message.
                    networkError.set(true);
                    if (response.code() == 503) { ToastUtils.showServiceUnavailable(context); }
                    else { ToastUtils.showNetworkError(context); }
                }
                Timber.d("getAccountData dataLoading:%b", loading.get());
                Timber.d("getAccountData networkError:%b", networkError.get());
            }

            @Override
            public void onFailure(@NonNull Call<LicenseInfo> call, @NonNull Throwable t) {
                Timber.d("getAccountData failure:%s", t.getMessage());
                loading.set(false);
                networkError.set(true);
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * Each listed game type maps to its own color resource and icon. A type with no case leaves
     * color and icon at their previous values, yet both change notifications are still sent.
     */
    void applyTheme(SeriesActivity.GameType seriesType) {
        switch (seriesType) {
            case CROSS:
                color = ContextCompat.getColor(context, R.color.series_cross);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_cross);
                break;
            case LINK:
                color = ContextCompat.getColor(context, R.color.series_link);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_link);
                break;
            case LOGIC:
                color = ContextCompat.getColor(context, R.color.series_logic);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_logic);
                break;
            case NUMPL:
                color = ContextCompat.getColor(context, R.color.series_numpl);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_numpl);
                break;
            case SLIDE:
                color = ContextCompat.getColor(context, R.color.series_slide);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_slide);
                break;
            case SOLITAIRE:
                color = ContextCompat.getColor(context, R.color.series_solitaire);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_solitaire);
                break;
            case JIGSAW:
                color = ContextCompat.getColor(context, R.color.series_jigsaw);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_jigsaw);
                break;
            case COLORING:
                color = ContextCompat.getColor(context, R.color.series_coloring);
                icon = ToastUtils.getDrawable(context, R.drawable.ic_series_coloring);
                break;
        }
        notifyPropertyChanged(BR.color);
        notifyPropertyChanged(BR.icon);
    }

    /**
     * Call setListener() first; without a listener, the loaded data is stored but nobody is notified.
     */
    public void refresh() {
        this.loadAccountData();
    }

    /**
     * Drops the listener, so a fetch still in flight completes without calling back while still
     * updating the flags and the stored ids.
     */
    public void detach() {
        this.listener = null;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to react after account data has loaded successfully; it is not
     * called on errors.
     */
    interface AccountListener {
        void onAccountLoaded();
    }

}
