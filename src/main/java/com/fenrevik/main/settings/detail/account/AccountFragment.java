/*
 * Shows account status inside the settings detail screen. It takes the one-time `Uri` from its
 * arguments, builds an `AccountPresenter` with it, binds the presenter to the layout, and reloads
 * account data on every resume. The presenter calls back through `replaceFragment`, which puts the
 * status fragment into the child container `R.id.O3`.
 */
package com.fenrevik.main.settings.detail.account;

import binding.AccountFragmentBinding;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class AccountFragment extends Fragment implements AccountPresenter.Navigator {

	private AccountPresenter presenter;

	public static AccountFragment newInstance(Uri uri) {
		AccountFragment fragment = new AccountFragment();
		Bundle args = new Bundle();
		args.putParcelable("arg_uri", uri);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		Uri uri = requireArguments().getParcelable("arg_uri");
		// After removal, a later `onCreateView`, such as after returning from the back stack,
		// passes null. The presenter then skips the verify or password request instead of sending
		// the code again.
		requireArguments().remove("arg_uri");
		AccountFragmentBinding binding = AccountFragmentBinding.inflate(inflater, container, false);
		presenter = new AccountPresenter((BaseActivity) getActivity(), this, uri);
		binding.setPresenter(presenter);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including right after any verification request the constructor
		// started.
		presenter.loadAccountData();
	}

	@Override
	public void replaceFragment(Fragment fragment) {
		// Network callbacks can arrive after the fragment is paused or detached. Committing then
		// could throw after state is saved, so such requests are dropped.
		if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
				|| !isAdded()) {
			return;
		}
		FragmentManager fm = getChildFragmentManager();
		// Clears the child back stack so each status fragment replaces, rather than stacks on,
		// the previous one.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.O3, fragment);
		fragmentTransaction.commit();
	}
}
