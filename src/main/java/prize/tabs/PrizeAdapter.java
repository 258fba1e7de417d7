package prize.tabs;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevik.R;
import com.fenrevik.ad.NativeAdAllocator;
import com.fenrevik.base.BaseObservableListAdapter;
import com.fenrevik.base.ListItem;
import com.fenrevik.main.MainActivity2;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.HashSet;
import java.util.Set;

import databinding.ItemCampaignPrizeBinding;
import databinding.ItemPrizeBinding;
import item.CampaignItem;
import item.PlaceholderItem;
import item.PrizeItem;

/**
 * The prize tab's grid: prize cards, campaign cards and native-ad rows. Every second it recomputes
 * the status texts of the cards on screen, so their countdowns run.
 */
public class PrizeAdapter extends BaseObservableListAdapter {
    private static final int TYPE_PRIZE = 0;
    private static final int TYPE_CAMPAIGN = 1;
    private static final int TYPE_PLACEHOLDER = 2;

    private final MainActivity2 activity;
    private final PrizeViewModel.ApplyClickListener applyListener;
    private final CampaignPrizeViewModel.DetailClickListener detailListener;
    private final Set<RecyclerView.ViewHolder> boundHolders = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (RecyclerView.ViewHolder holder : boundHolders) {
                if (holder instanceof PrizeHolder) {
                    ((PrizeHolder) holder).binding.getViewModel().refreshStatus();
                } else if (holder instanceof CampaignHolder) {
                    ((CampaignHolder) holder).binding.getViewModel().refreshStatus();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public PrizeAdapter(MainActivity2 activity, PrizeViewModel.ApplyClickListener applyListener,
                        CampaignPrizeViewModel.DetailClickListener detailListener) {
        this.activity = activity;
        this.applyListener = applyListener;
        this.detailListener = detailListener;
        items = new ObservableArrayList<>();
        handler.postDelayed(tick, 1000);
    }

    /** Stops the countdown refresh. */
    public void release() {
        handler.removeCallbacks(tick);
        boundHolders.clear();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item instanceof CampaignItem) return TYPE_CAMPAIGN;
        if (item instanceof PlaceholderItem) return TYPE_PLACEHOLDER;
        return TYPE_PRIZE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMPAIGN) {
            return new CampaignHolder(ItemCampaignPrizeBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_PLACEHOLDER) {
            return new PlaceholderHolder(inflater.inflate(R.layout.item_prize_placeholder, parent, false));
        }
        return new PrizeHolder(ItemPrizeBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (holder instanceof PrizeHolder) {
            ((PrizeHolder) holder).binding.setViewModel(new PrizeViewModel(activity, applyListener, (PrizeItem) item));
            ((PrizeHolder) holder).binding.executePendingBindings();
            boundHolders.add(holder);
        } else if (holder instanceof CampaignHolder) {
            ((CampaignHolder) holder).binding.setViewModel(
                    new CampaignPrizeViewModel(activity, detailListener, (CampaignItem) item));
            ((CampaignHolder) holder).binding.executePendingBindings();
            boundHolders.add(holder);
        } else {
            ((PlaceholderHolder) holder).bind((PlaceholderItem) item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        boundHolders.remove(holder);
    }

    static class PrizeHolder extends RecyclerView.ViewHolder {
        final ItemPrizeBinding binding;

        PrizeHolder(ItemPrizeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class CampaignHolder extends RecyclerView.ViewHolder {
        final ItemCampaignPrizeBinding binding;

        CampaignHolder(ItemCampaignPrizeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Shows the ad's headline once its allocator hands one out. */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View view) {
            super(view);
        }

        void bind(PlaceholderItem item) {
            itemView.setVisibility(View.VISIBLE);
            item.allocator.requestAd(new NativeAdAllocator.Callback() {
                @Override
                public void onNativeAdReady(@NonNull NativeAd ad) {
                    if (ad.getHeadline() != null) ((TextView) itemView).setText(ad.getHeadline());
                }

                @Override
                public void onFailure() {
                    itemView.setVisibility(View.GONE);
                }
            });
        }
    }
}
