/*
 * Shows one of three account layouts for a `RegistrationState`. `newInstance` stores the state's
 * ordinal and the email in the arguments. `onCreateView` restores them, builds an
 * `AccountViewModel` with the hosting `SettingsDetailActivity` as both of its first two arguments,
 * and inflates the binding that matches the state. `onResume` then clears the view model's
 * `loading` flag.
 */
package com.fenrevik.main.settings.detail.account;

import binding.RegistrationDoneBinding;
import binding.RegistrationFormBinding2;
import binding.RegistrationProgressBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrevik.main.settings.detail.SettingsDetailActivity;

public class RegistrationStatusFragment extends Fragment {

	private View root;
	private AccountViewModel viewModel;

	/**
	 * Stored by ordinal in the arguments, so reordering these constants changes which layout a
	 * saved argument picks.
	 */
	enum RegistrationState {
		NotYet, Progress, Done
	}

	public static RegistrationStatusFragment newInstance(RegistrationStatusFragment.RegistrationState type, String email) {
		RegistrationStatusFragment fragment = new RegistrationStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("registration_type", type.ordinal());
		bundle.putString("registration_email", email);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// `onCreateView` always runs before `onResume`, so `viewModel` is set here.
		viewModel.loading.set(false);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		RegistrationState state = RegistrationState.values()[getArguments().getInt("registration_type")];
		String email = getArguments().getString("registration_email");
		// The cast ties this fragment to `SettingsDetailActivity`, and any other host throws
		// `ClassCastException`.
		SettingsDetailActivity activity = (SettingsDetailActivity) getActivity();
		viewModel = new AccountViewModel(activity, activity, state, email);

		// Each of the three states has a case, so `root` is always assigned before it is returned.
		switch (state) {
			case NotYet:
				RegistrationFormBinding2 formBinding = RegistrationFormBinding2.inflate(inflater, container, false);
				formBinding.setViewModel(viewModel);
				root = formBinding.getRoot();
				break;
			case Progress:
				RegistrationProgressBinding progressBinding = RegistrationProgressBinding.inflate(inflater, container, false);
				progressBinding.setViewModel(viewModel);
				root = progressBinding.getRoot();
				break;
			case Done:
				RegistrationDoneBinding doneBinding = RegistrationDoneBinding.inflate(inflater, container, false);
				doneBinding.setViewModel(viewModel);
				root = doneBinding.getRoot();
				break;
		}

		return root;
	}

}
