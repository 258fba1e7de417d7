/*
 * Inflates the registered-apps layout and binds a new `AppStoreTiles`, so each view creation
 * re-reads the stored app uuids.
 */
package com.fenrevik.main.settings.detail.account;

import binding.AccountRegAppsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenrevik.base.BaseActivity;

public class AccountRegAppsFragment extends Fragment {

	private AccountRegAppsBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = AccountRegAppsBinding.inflate(inflater, container, false);
		AppStoreTiles tiles = new AppStoreTiles((BaseActivity) getActivity());
		binding.setTiles(tiles);
		return binding.getRoot();
	}

}
