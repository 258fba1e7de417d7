/*
 * One page of the series screen, listing the prizes of a single game in a grid. onCreateView reads
 * the game type from the arguments newInstance set, and onActivityCreated builds the PrizeAdapter
 * and SeriesPrizeViewModel, binds them, and restores saved items. As the adapter's OpenAppListener
 * it launches the game's installed app with the prize id, or opens its store page when that fails.
 * onDestroyView releases the view model and stops the adapter's timer.
 */
package com.fenrevik.series;

import binding.TabFragmentBinding;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.util.AnalyticsLogger;
import app.util.ToastUtils;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.base.ListItem;

import java.util.ArrayList;

import timber.log.Timber;

public class TabFragment extends Fragment implements PrizeItemModel.OpenAppListener {
	private PrizeAdapter adapter;
	private SeriesActivity activity;
	private SeriesPrizeViewModel controller;
	private SeriesActivity.GameType gameType;
	private TabFragmentBinding binding;

	public static TabFragment newInstance(SeriesActivity.GameType type) {
		TabFragment fragment = new TabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tab_type", type.ordinal());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void openApp(String prizeId) {
		// Each game type maps to a package-name string resource; SLIDE shares the default branch
		// with any value lacking a case.
		String pkg;
		switch (gameType) {
			case CROSS:
				pkg = activity.getString(R.string.b2);
				break;
			case COLORING:
				pkg = activity.getString(R.string.a2);
				break;
			case JIGSAW:
				pkg = activity.getString(R.string.c2);
				break;
			case LINK:
				pkg = activity.getString(R.string.d2);
				break;
			case LOGIC:
				pkg = activity.getString(R.string.e2);
				break;
			case NUMPL:
				pkg = activity.getString(R.string.f2);
				break;
			case SOLITAIRE:
				pkg = activity.getString(R.string.h2);
				break;
			case SLIDE:
			default:
				pkg = activity.getString(R.string.g2);
				break;
		}
		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// skipping to the store page; a null launch intent also falls through to it.
			activity.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
			if (intent != null) {
				// The launched app receives the action "PRIZE" and the prize id as an extra;
				// returning here means the store fallback runs only when launching fails.
				intent.setAction("PRIZE");
				intent.putExtra("prizeId", prizeId);
				startActivityLogged(this, intent);
				AnalyticsLogger.logEventParam(getContext(), "Series_Open_App", "Package", pkg);
				return;
			}
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			Timber.d(e);
		}
		ToastUtils.openAppPage(activity, pkg);
		AnalyticsLogger.logEventParam(getContext(), "Series_Open_Store", "Package", pkg);
	}

	public void refreshItems() {
		// Called by SeriesFragment when the account loads; controller exists only between
		// onActivityCreated and onDestroyView.
		controller.fetchPrizeData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (SeriesActivity) getActivity();

		GridLayoutManager manager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.g));
		adapter = new PrizeAdapter(activity, gameType, this);
		controller = new SeriesPrizeViewModel(activity, gameType);

		binding.recyclerView.setLayoutManager(manager);
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setHasFixedSize(true);
		binding.setViewModel(controller);

		if (savedInstanceState != null) {
			// Items saved by onSaveInstanceState go back to the view model instead of being
			// fetched again.
			ArrayList<ListItem> items = (ArrayList<ListItem>) savedInstanceState.getSerializable("prize_item_data");
			controller.setItems(items);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here because onActivityCreated, which runs later, builds the adapter and view model
		// from it.
		this.gameType = SeriesActivity.GameType.values()[requireArguments().getInt("tab_type")];
		Timber.d("onCreateView:%s", gameType);
		binding = TabFragmentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		Timber.d("onDestroyView %s", gameType);
		binding.recyclerView.setAdapter(null);
		binding.setViewModel(null);
		controller.release();
		adapter.cancelTimer();
		adapter = null;
		binding = null;
		controller = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		Timber.d("onPause tabType:%s", gameType);
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.d("onResume tabType:%s", gameType);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// controller is null once the view is destroyed, so a page saved after that stores no
		// items.
		if (controller != null) {
			outState.putSerializable("prize_item_data", controller.getItems());
		}
	}

	// Logs the call before delegating the launch; a null intent is ignored.
	public static void startActivityLogged(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}
}
