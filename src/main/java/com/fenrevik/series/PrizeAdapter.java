/*
 * Shows a list of prize cards in a RecyclerView, building a fresh PrizeItemModel for each card
 * when it is bound and adding each bound holder to a list. A CountDownTimer started in the
 * constructor walks that list once a second and asks each holder to refresh its time text, so
 * titles tick without a rebind. The timer stops through cancelTimer, or when the adapter is
 * detached from its RecyclerView, which also empties the holder list and drops the listener.
 */
package com.fenrevik.series;

import binding.PrizeItemBinding;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseObservableListAdapter;
import com.fenrevik.base.ListItem;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class PrizeAdapter extends BaseObservableListAdapter {
	/**
	 * Holder over an inflated prize item binding; bind only re-reads the time text of the view
	 * model that onBindViewHolder set, and does nothing before one is set.
	 */
	private static class BindingViewHolder extends PrizeViewHolder {
		final PrizeItemBinding binding;

		BindingViewHolder(PrizeItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		@Override
		void bind() {
			if (binding.getViewModel() != null) {
				binding.getViewModel().refreshTitle();
			}
		}
	}

	private abstract static class PrizeViewHolder extends RecyclerView.ViewHolder {
		PrizeViewHolder(View itemView) {
			super(itemView);
		}

		abstract void bind();
	}

	protected BaseActivity activity;
	private final List<PrizeViewHolder> boundHolders;
	private CountDownTimer timer;
	private PrizeItemModel.OpenAppListener listener;
	private SeriesActivity.GameType gameType;

	PrizeAdapter(BaseActivity activity, SeriesActivity.GameType gameType,
				 PrizeItemModel.OpenAppListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.gameType = gameType;

		this.items = new ObservableArrayList<>();
		this.boundHolders = new ArrayList<>();

		// 1 * 3600 * 1000 is 3,600,000 ms at a 1000 ms interval, about 3600 ticks; onFinish is
		// empty, so refreshing stops an hour after the adapter is built.
		this.timer = new CountDownTimer(1 * 3600 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				for (PrizeViewHolder holder : boundHolders) {
					holder.bind();
				}
			}

			@Override
			public void onFinish() {
			}
		};
		this.timer.start();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return ((SeriesItem) items.get(position)).type;
	}

	@Override
	public void setItems(List<ListItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		// Clearing the field lets a later call, or a call after detach, pass the null check.
		timer = null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		SeriesItem item = (SeriesItem) items.get(position);
		BindingViewHolder bindingHolder = (BindingViewHolder) holder;
		// A new model on every bind, so its fixed display fields match the item now at this
		// position and replace those of a recycled holder.
		PrizeItemModel presenter = new PrizeItemModel(activity, listener, item, gameType);
		bindingHolder.binding.setViewModel(presenter);
		bindingHolder.binding.executePendingBindings();
		synchronized (boundHolders) {
			boundHolders.add(bindingHolder);
		}
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
													  int viewType) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		PrizeItemBinding binding = PrizeItemBinding.inflate(inflater, parent, false);
		return new BindingViewHolder(binding);
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		Timber.d("onDetachedFromRecyclerView");
		if (boundHolders != null) {
			boundHolders.clear();
		}
		if (timer != null) {
			timer.cancel();
		}
		listener = null;
		timer = null;
		super.onDetachedFromRecyclerView(recyclerView);
	}
}
