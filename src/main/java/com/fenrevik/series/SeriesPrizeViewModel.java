/*
 * Loads the prize list for one game series and exposes it to data binding as list items.
 * Construction starts fetchPrizeData at once. That method reads the series' stored device id and
 * requests prize data. On success the data goes to a serial background executor that wraps
 * campaign items and prizes into SeriesItem rows, and the finished list is swapped in on the UI
 * thread before items and empty are announced. release detaches the activity, and each later step
 * checks for that and stops.
 */
package com.fenrevik.series;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import api.AccountApi;
import api.ServerAccessClient;

import binding.BR;

import model.CampaignItem;
import model.Prize;
import model.PrizeData;

import app.util.PreferenceStore;

import com.fenrevik.R;
import com.fenrevik.base.ListItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SeriesPrizeViewModel extends BaseObservable {
    /**
     * Bound progress and error flags. loading drops to false when the response arrives and is
     * raised again while rows are built, so it ends only in onItemsBuilt.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean networkError = new ObservableBoolean(false);
    private Activity activity;
    private SeriesActivity.GameType seriesType;
    /**
     * Rows shown by the list. buildItems or setItems replace the whole list, and it is null after
     * release.
     */
    private ArrayList<ListItem> items;

    SeriesPrizeViewModel(Activity activity, SeriesActivity.GameType seriesType) {
        this.activity = activity;
        this.seriesType = seriesType;
        this.items = new ArrayList<>();

        fetchPrizeData();
    }

    /**
     * Clears the current list in place before the build starts, so the bound list object is empty
     * until the new list is posted.
     */
    private void startBuildingItems(PrizeData data) {
        if (this.activity == null) { return; }

        this.loading.set(true);
        this.items.clear();

        Timber.d("addItem:%d", data.prizes.size());
        // Items are built on a background executor; completion is posted back to the UI thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> buildItems(data));
    }

    private void onItemsBuilt() {
        this.loading.set(false);
        notifyPropertyChanged(BR.items);
        notifyPropertyChanged(BR.empty);
    }

    /**
     * Campaign items come first, then plain prizes, each group in input order. For example, 1
     * campaign item and 3 prizes give 4 rows with types 2, 1, 1, 1.
     */
    private void buildItems(PrizeData data) {
        ArrayList<ListItem> built = new ArrayList<>();
        for (CampaignItem campaignItem : data.campaignItems) {
            built.add(new SeriesItem(campaignItem));
        }
        for (Prize prize : data.prizes) {
            built.add(new SeriesItem(prize));
        }

        // The activity is read once into a local because release may null the field on the UI
        // thread while this runs. The check inside the posted task catches a release that happens
        // after posting.
        Activity host = this.activity;
        if (host == null) { return; }
        host.runOnUiThread(() -> {
            if (this.activity == null) { return; }
            this.items = built;
            onItemsBuilt();
        });
    }

    @Bindable
    public ArrayList<ListItem> getItems() { return this.items; }

    /**
     * Does nothing after release. Each game type selects both the preference key holding its
     * device id and the series name passed to createRetrofit. A type without a case keeps both as
     * empty strings.
     */
    void fetchPrizeData() {
        if (this.activity == null) { return; }

        this.loading.set(true);
        this.networkError.set(false);

        PreferenceStore store = PreferenceStore.getPuzzleStore(activity);

        String deviceUuid = "";
        String seriesName = "";
        switch (this.seriesType) {
            case CROSS:
                deviceUuid = store.getString("uuid_cross");
                seriesName = activity.getString(R.string.series_name_cross);
                break;
            case LINK:
                deviceUuid = store.getString("uuid_link");
                seriesName = activity.getString(R.string.series_name_link);
                break;
            case LOGIC:
                deviceUuid = store.getString("uuid_logic");
                seriesName = activity.getString(R.string.series_name_logic);
                break;
            case NUMPL:
                deviceUuid = store.getString("uuid_numpl");
                seriesName = activity.getString(R.string.series_name_numpl);
                break;
            case SOLITAIRE:
                deviceUuid = store.getString("uuid_solitaire");
                seriesName = activity.getString(R.string.series_name_solitaire);
                break;
            case SLIDE:
                deviceUuid = store.getString("uuid_slide");
                seriesName = activity.getString(R.string.series_name_slide);
                break;
            case JIGSAW:
                deviceUuid = store.getString("uuid_jigsaw");
                seriesName = activity.getString(R.string.series_name_jigsaw);
                break;
            case COLORING:
                deviceUuid = store.getString("uuid_coloring");
                seriesName = activity.getString(R.string.series_name_coloring);
                break;
        }

        AccountApi.createRetrofit(seriesName, null)
                    .create(ServerAccessClient.class).getPrizeData(deviceUuid)
                    .enqueue(new Callback<PrizeData>() {
            @Override
            public void onResponse(@NonNull Call<PrizeData> call, @NonNull Response<PrizeData> response) {
                loading.set(false);
                // Only a successful response with a body reaches the row builder; otherwise the
                // flag is set and the current rows are kept.
                if (response.isSuccessful() && response.body() != null) {
                    onDataResponse(SeriesPrizeViewModel.this, response.body());
                }
                else {
                    Timber.d("getPrizeData error:%s", response.errorBody());
                    networkError.set(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PrizeData> call, @NonNull Throwable t) {
                Timber.d("getPrizeData failure:%s", t.getMessage());
                loading.set(false);
                networkError.set(true);
            }
        });
    }

    @Bindable
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    /**
     * A second call finds items null and only clears the activity again. After this, pending
     * network and build callbacks stop before touching the list, though the response callbacks
     * still update the two flags.
     */
    public void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        this.activity = null;
    }

    /**
     * Null is ignored, so this path never makes the list null. The given list is stored by
     * reference and then announced.
     */
    void setItems(ArrayList<ListItem> items) {
        if (items != null) {
            this.items = items;
            notifyPropertyChanged(BR.items);
            notifyPropertyChanged(BR.empty);
        }
    }

    /**
     * Static entry from the response callback into the row build.
     */
    static void onDataResponse(SeriesPrizeViewModel model, PrizeData data) {
        model.startBuildingItems(data);
    }
}
