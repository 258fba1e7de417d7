/*
 * Binds lottery list items to two row types: 1 for prize rows backed by LotteryItemViewModel and 2
 * for campaign rows backed by ReadItemViewModel. Every bound holder is kept in viewHolders. A
 * one-hour CountDownTimer started in the constructor calls each holder's onClick once a second,
 * and that call refreshes the row's status text. The timer stops through cancelTimer or when the
 * adapter is detached from its RecyclerView. Detaching also drops the holders and listeners.
 */
package lottery;

import databinding.ItemLotteryBinding;
import databinding.ItemCampaignLotteryBinding;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevik.base.BaseObservableListAdapter;
import com.fenrevik.base.ListItem;
import com.fenrevik.main.MainActivity2;

import java.util.ArrayList;
import java.util.List;

import lotteryitem.CampaignItem;
import lotteryitem.LotteryItem;
import lotteryitem.LotteryListItem;

class LotteryListAdapter extends BaseObservableListAdapter {

    /**
     * Holders are appended on every bind and removed only when the adapter is detached. A holder
     * that is bound twice therefore sits in the list twice and is refreshed once for each entry.
     */
    private final List<ItemViewHolder> viewHolders;
    protected MainActivity2 activity;
    private LotteryItemViewModel.LoadingListener loadingListener;
    private ReadItemViewModel.ReadLoadingListener readListener;
    private CountDownTimer timer;

    LotteryListAdapter(MainActivity2 activity, LotteryItemViewModel.LoadingListener loadingListener, ReadItemViewModel.ReadLoadingListener readListener) {
        this.activity = activity;
        this.loadingListener = loadingListener;
        this.readListener = readListener;
        // The items field comes from BaseObservableListAdapter, and here it is always an
        // ObservableArrayList.
        this.items = new ObservableArrayList<>();
        viewHolders = new ArrayList<>();
        // Refreshes the status of every bound item once per second
        timer = new CountDownTimer(3600000, 1000) {
            // With a total of 3600000 ms and a step of 1000 ms, the timer ticks about 3600 times.
            // Because onFinish is empty, status refresh then stops after one hour.
            public void onTick(long millisUntilFinished) {
                for (ItemViewHolder itemViewHolder : viewHolders) {
                    itemViewHolder.onClick();
                }
            }
            public void onFinish() { }
        }.start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry or an out-of-range position reports type 0. onCreateViewHolder builds a
        // prize row for 0, but onBindViewHolder binds nothing for it.
        return items != null && position < items.size() && items.get(position) != null ?
                ((LotteryListItem) items.get(position)).viewType : 0;
    }

    @Override
    public void setItems(List<ListItem> items) {
        this.items.clear();
        // Clearing first makes this a full replacement, and notifyDataSetChanged rebinds every
        // visible row.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    void cancelTimer() {
        // Nulling the timer makes repeated calls, and a later detach, do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LotteryListItem item = (LotteryListItem) items.get(position);
        switch (item.viewType) {
            case 1:
                PrizeViewHolder prizeHolder = ((PrizeViewHolder) holder);
                LotteryItem lotteryItem = (LotteryItem) item;
                // A fresh view model is made on every bind, so status and visibilities reflect the
                // item at the moment it is bound.
                LotteryItemViewModel lotteryItemViewModel = new LotteryItemViewModel(activity, loadingListener, lotteryItem);
                prizeHolder.binding.setViewModel(lotteryItemViewModel);
                // Applies the binding now rather than on the next frame, so a recycled row never
                // briefly shows the previous item.
                prizeHolder.binding.executePendingBindings();
                // The lock guards the additions, but the timer's onTick loop iterates the list
                // without taking it.
                synchronized(viewHolders) {
                    viewHolders.add(prizeHolder);
                }
                break;
            case 2:
                PromoViewHolder promoHolder = ((PromoViewHolder) holder);
                CampaignItem promoItem = (CampaignItem) item;
                ReadItemViewModel readItemViewModel = new ReadItemViewModel(activity, readListener, promoItem);
                promoHolder.binding.setViewModel(readItemViewModel);
                promoHolder.binding.executePendingBindings();
                synchronized(viewHolders) {
                    viewHolders.add(promoHolder);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than 2, including 0, gets the prize layout.
        if (viewType == 2) {
            ItemCampaignLotteryBinding binding = ItemCampaignLotteryBinding.inflate(LayoutInflater.from(activity), parent, false);
            return new PromoViewHolder(binding);
        } else {
            ItemLotteryBinding binding = ItemLotteryBinding.inflate(LayoutInflater.from(activity), parent, false);
            return new PrizeViewHolder(binding);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The timer and listener references are nulled after this, so the adapter stops reporting
        // loading state and refreshing rows.
        if (timer != null) {
            timer.cancel();
        }
        if (viewHolders != null) {
            viewHolders.clear();
        }
        loadingListener = null;
        readListener = null;
        timer = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Its onClick is the timer's refresh hook, not a click handler. It skips holders whose binding
     * has no view model yet.
     */
    private static class PromoViewHolder extends ItemViewHolder {

        final ItemCampaignLotteryBinding binding;

        PromoViewHolder(ItemCampaignLotteryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void onClick() {
            if (binding.getViewModel() != null) {
                binding.getViewModel().refreshStatus();
            }
        }
    }

    private static class PrizeViewHolder extends ItemViewHolder {

        final ItemLotteryBinding binding;

        PrizeViewHolder(ItemLotteryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void onClick() {
            if (binding.getViewModel() != null) {
                binding.getViewModel().refreshStatus();
            }
        }
    }

    /**
     * Common base so the timer can refresh both row kinds through a single list.
     */
    private static abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each subclass implements this as a refresh of its bound view model's status.
         */
        abstract void onClick();

    }
}
