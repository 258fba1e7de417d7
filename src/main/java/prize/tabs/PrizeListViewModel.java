/*
 * Builds and holds the item list shown by one prize tab. setPrizes rebuilds the list from
 * PrizeData on the calling thread, filtered by tab type, and inserts ad placeholders between rows.
 * It then posts onItemsLoaded to the UI thread to notify bindings and the LoadCompleteListener.
 * applyUpdate later swaps a single changed prize or campaign in place. The getters return the list
 * and the placeholder map themselves, so bound views see the same instances that these methods
 * change.
 */
package prize.tabs;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.fenrevik.R;
import com.fenrevik.ad.NativeAdLoader;
import com.fenrevik.base.ListItem;
import com.fenrevik.main.MainActivity2;

import java.util.ArrayList;
import java.util.List;

import binding.BR;

import timber.log.Timber;

import model.ApplyEvent;
import model.Campaign;
import model.Prize;
import model.PrizeData;

import item.CampaignItem;
import item.PlaceholderItem;
import item.PrizeItem;

/**
 * List state for one prize tab. isLoading is true while a load is in progress and false once items
 * are ready. itemsByPosition holds only placeholder entries, keyed by their list index.
 */
public class PrizeListViewModel extends BaseObservable {
    public final boolean isWide;
    public final ObservableBoolean isLoading = new ObservableBoolean(true);
    /**
     * Ordered rows: campaign items first (All tab only), then prize items, with placeholders
     * interleaved.
     */
    private final List<ListItem> items;
    private final SparseArray<ListItem> itemsByPosition = new SparseArray<>();

    interface LoadCompleteListener {
        void onLoadComplete();
    }

    private PrizeTabFragment.TabType tabType;
    private NativeAdLoader adLoader;
    private LoadCompleteListener listener;
    private final MainActivity2 activity;
    PrizeListViewModel(Activity activity, LoadCompleteListener listener, PrizeTabFragment.TabType tabType) {

        this.activity = (MainActivity2)activity;
        this.listener = listener;
        this.tabType = tabType;
        items = new ArrayList<>();
        // Owned by this view model and shared by every placeholder; release destroys it.
        adLoader = new NativeAdLoader(this.activity, NativeAdLoader.AdType.PRIZE);
        isWide = this.activity.getResources().getBoolean(R.bool.k);
    }

    /**
     * Inserts one placeholder after every spanCount rows, with count taken from the size before
     * any insertion; fewer rows than spanCount gives none. Example with spanCount 2 and 5 rows:
     * count is 2, the first goes at index 2 (size becomes 6), and the second at 2*2+1 = 5, where
     * the +i skips the placeholders already inserted.
     */
    private void addPlaceholders() {
        if (items.size() == 0) return;

        int spanCount = activity.getResources().getInteger(R.integer.f);
        int count = items.size() / spanCount;

        for (int i = 0; i < count; i++) {
            int position = (spanCount * (i + 1)) + i;
            // An index equal to the current size appends the placeholder at the end, as happens
            // when the row count is an exact multiple of spanCount.
            if (position > items.size() - 1) position = items.size();
            final PlaceholderItem item = new PlaceholderItem(adLoader);
            items.add(position, item);
            itemsByPosition.put(position, item);
        }
    }

    /**
     * Runs on the UI thread. isLoading is cleared before the list properties are notified and the
     * listener is called.
     */
    private void onItemsLoaded() {
        isLoading.set(false);
        notifyPropertyChanged(BR.t);
        notifyPropertyChanged(BR.S);
        if (listener != null) listener.onLoadComplete();
    }

    /**
     * notifyPrizeUpdated and notifyCampaignUpdated notify the same property id; applyUpdate posts
     * both to the UI thread.
     */
    private void notifyPrizeUpdated() {
        notifyPropertyChanged(BR.S);
    }

    private void notifyCampaignUpdated() {
        notifyPropertyChanged(BR.S);
    }

    /**
     * Synchronized so two overlapping rebuilds cannot interleave their clear and add steps. The
     * lock does not cover onItemsLoaded, which is posted and runs later on the UI thread.
     */
    synchronized void setPrizes(@NonNull PrizeData prizeData) {
        // Set back to true first, so bindings show a loading state while the list is cleared and
        // refilled.
        isLoading.set(true);
        items.clear();
        itemsByPosition.clear();
        Timber.d("addItem:%d", prizeData.prizes.size());

        //先にオトクキャンペーンを追加

        for (final Campaign campaignItem: prizeData.campaigns) {
            // Campaigns appear only on the All tab and are always placed ahead of every prize.
            if (tabType == PrizeTabFragment.TabType.All) {
                items.add(new CampaignItem(campaignItem));
            }
        }
        //賞品項目を追加
        for (final Prize data: prizeData.prizes) {
            final PrizeItem prizeItem = new PrizeItem(data);
            // A prize can appear on several tabs: All takes every prize, and each other tab takes
            // only the prizes whose matching flag is set.
            switch (tabType) {
                case All:
                    items.add(prizeItem);
                    break;
                case Featured:
                    if (data.isFeatured()) {
                        items.add(prizeItem);
                    }
                    break;
                case OneUnit:
                    if (data.isOneUnit()) {
                        items.add(prizeItem);
                    }
                    break;
                case Flash:
                    if (data.isFlash()) {
                        items.add(prizeItem);
                    }
                    break;
            }
        }
        addPlaceholders();
        activity.runOnUiThread(this::onItemsLoaded);
    }
    @Bindable
    public SparseArray<ListItem> getSparseItems() {
        return itemsByPosition;
    }

    @Bindable
    public List<ListItem> getItems() {
        return items;
    }

    @Bindable
    public SparseArray<ListItem> getItemsByPosition() {
        return itemsByPosition;
    }

    @Bindable
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Clearing the listener keeps an already posted onItemsLoaded from calling back; the ad loader
     * is destroyed after that.
     */
    public void release() {
        listener = null;
        adLoader.destroy();
    }

    /**
     * Replaces only the first row whose prize id, or campaign campaignPrizeId, matches the event,
     * using a fresh item built from the event. The counter i tracks the index because the enhanced
     * for loop does not give one. When nothing matches, the list is unchanged and nothing is
     * notified.
     */
    void applyUpdate(ApplyEvent event) {
        if (event == null) {
            return;
        }
        int i = 0;
        for (final ListItem listItem: items) {
            if (event.prize != null && listItem instanceof PrizeItem) {
                final Prize prize = event.prize;
                if (((PrizeItem)listItem).prize.id.equals(prize.id)) {
                    final PrizeItem item = new PrizeItem(prize);
                    // items.set keeps the list size unchanged, so the placeholder indices in
                    // itemsByPosition stay valid.
                    items.set(i, item);
                    activity.runOnUiThread(this::notifyPrizeUpdated);
                    break;
                }
            } else if (event.campaign != null && listItem instanceof CampaignItem){
                final Campaign campaignItem = event.campaign;
                if (((CampaignItem)listItem).campaign.campaignPrizeId.equals(campaignItem.campaignPrizeId)){
                    final CampaignItem item = new CampaignItem(campaignItem);
                    items.set(i, item);
                    activity.runOnUiThread(this::notifyCampaignUpdated);
                    break;
                }
            }
            i++;
        }
    }
}
