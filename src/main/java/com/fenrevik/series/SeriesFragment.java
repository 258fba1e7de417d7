/*
 * Builds the series tab screen: one tab per game other than the host activity's own, each backed
 * by a cached TabFragment, under a header whose colour follows the selected tab. onActivityCreated
 * wires the ViewPager, TabLayout and header view model, starts a one-second timer over prize
 * countdowns, then either asks the header to refresh or restores saved prize data and pages. When
 * the header reports the account loaded, every cached page refetches its prizes. onDestroyView
 * cancels the timer and clears references, and viewDestroyed keeps onResume from using them
 * outside that window.
 */
package com.fenrevik.series;

import binding.SeriesFragmentBinding;
import com.fenrevik.base.BaseFragmentPagerAdapter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevik.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import model.Prize;
import model.PrizeData;
import timber.log.Timber;

public class SeriesFragment extends Fragment implements SeriesHeaderViewModel.AccountListener {
	/**
	 * Caches pages by position so getItem returns the same fragment and onAccountLoaded can reach
	 * each one.
	 */
	private final SparseArray<TabFragment> pages = new SparseArray<>();
	private SeriesFragmentBinding binding;
	private List<SeriesActivity.GameType> tabs;
	private SeriesActivity activity;
	private SeriesHeaderViewModel presenter;
	private PrizeData prizeData;
	private CountDownTimer timer;
	/**
	 * Starts true and turns false only at the end of onActivityCreated, so onResume skips syncing
	 * until setup is done.
	 */
	private boolean viewDestroyed = true;

	private class TabPagerAdapter extends BaseFragmentPagerAdapter {
		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public @NotNull Fragment getItem(int position) {
			Timber.d("getItem pos:%d", position);

			TabFragment fragment = pages.get(position);
			if (fragment == null) {
				fragment = TabFragment.newInstance(tabs.get(position));
				pages.append(position, fragment);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(tabs.get(position).getTitleRes());
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public Parcelable saveState() {
			// Null keeps no saved adapter state; after recreation, pages is refilled from the
			// fragments the child manager restored.
			return null;
		}
	}

	private void selectTab(int position) {
		int colorBg = ContextCompat.getColor(activity, tabs.get(position).getColorRes());
		binding.header.setBackgroundColor(colorBg);
		activity.setStatusBarColor(colorBg);

		presenter.applyTheme(tabs.get(position));
	}

	private boolean isUnavailable() {
		return !isAdded() || viewDestroyed;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (SeriesActivity) requireActivity();
		tabs = getTabsExcluding(activity.getGameType());
		presenter = new SeriesHeaderViewModel(activity);
		presenter.setListener(this);

		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
		binding.viewPager.setAdapter(adapter);
		binding.viewPager.addOnPageChangeListener(adapter);
		// Keeping every page offscreen keeps each TabFragment alive, so all of them can be
		// refreshed when the account loads.
		binding.viewPager.setOffscreenPageLimit(adapter.getCount());

		binding.backButton.setOnClickListener(this::onBackClicked);
		binding.setViewModel(presenter);
		binding.tabLayout.setupWithViewPager(binding.viewPager);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The TabLayout's first child holds the tab views in order, so child i matches tab i;
			// each plays the app tap sound instead of the system click and takes its game's
			// colour.
			View vgTab = ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i);
			vgTab.setSoundEffectsEnabled(false);
			vgTab.setOnClickListener(this::onTabSoundClicked);
			vgTab.setBackgroundColor(ContextCompat.getColor(activity, tabs.get(i).getColorRes()));
		}
		prizeData = new PrizeData();

		timer = new CountDownTimer(1 * 3600 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Only countdowns under 3600 tick down: a prize at 3599 reaches 3598 after one
				// second, while one at 3600 or more stays put. The field is read on each tick, so
				// the restored prizeData below is picked up.
				for (Prize p : prizeData.prizes) {
					if (p.countdown < 3600) {
						p.countdown--;
					}
				}
			}

			@Override
			public void onFinish() {
			}
		};
		timer.start();

		if (savedInstanceState == null) {
			presenter.refresh();
		} else {
			prizeData = (PrizeData) savedInstanceState.getSerializable("prize_data");

			presenter.networkError.set(savedInstanceState.getBoolean("prize_network_error"));
			pages.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				pages.append(i, (TabFragment) adapter.getFragmentAt(binding.viewPager, i));
			}
		}
		// The first tab's colours are applied here because no page change fires for the initial
		// page.
		selectTab(0);
		viewDestroyed = false;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.d("onCreateView bundle:%s", String.valueOf(savedInstanceState));

		binding = SeriesFragmentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onDestroyView() {
		Timber.d("onDestroyView:%d", getId());
		viewDestroyed = true;
		binding.viewPager.setAdapter(null);
		binding.setViewModel(null);
		if (timer != null) {
			timer.cancel();
		}
		presenter.detach();
		activity = null;
		prizeData = null;
		timer = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		Timber.d("onPause:%d", getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.d("onResume:%d", getId());
		if (isUnavailable()) {
			return;
		}
		activity.getFenrevikApplication().sync();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("prize_data", prizeData);
		outState.putBoolean("prize_network_error", presenter.networkError.get());
	}

	private void onBackClicked(View v) {
		activity.playTapSound();
		activity.finish();
	}

	private void onTabSoundClicked(View v) {
		activity.playTapSound();
	}

	@Override
	public void onAccountLoaded() {
		for (int i = 0; i < tabs.size(); i++) {
			TabFragment fragment = pages.get(i);
			if (fragment != null) {
				fragment.refreshItems();
			}
		}
	}

	@NonNull
	private List<SeriesActivity.GameType> getTabsExcluding(@NonNull SeriesActivity.GameType target) {
		List<SeriesActivity.GameType> tablist = new ArrayList<>();
		for (SeriesActivity.GameType gt : SeriesActivity.GameType.values()) {
			if (target != gt && !isSolitaireHidden(gt)) {
				tablist.add(gt);
			}
		}
		return tablist;
	}

	private boolean isSolitaireHidden(SeriesActivity.GameType gt) {
		return gt == SeriesActivity.GameType.SOLITAIRE &&
				!getResources().getBoolean(R.bool.f);
	}
}
