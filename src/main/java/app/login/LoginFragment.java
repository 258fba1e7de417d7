/*
 * Shows a login form bound to a LoginViewModel, and removes itself from the back stack once that
 * view model reports a successful login.
 */
package app.login;

import app.databinding.LoginFragmentBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevik.base.BaseActivity;

public class LoginFragment extends Fragment implements LoginViewModel.LoginListener {
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onLoginComplete() {
        // getFragmentManager returns null when the fragment is not attached, so the pop is skipped
        // in that case instead of throwing.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginFragmentBinding binding = LoginFragmentBinding.inflate(inflater);
        // The cast requires the hosting activity to be a BaseActivity, which the view model uses
        // for strings, sounds and the app user.
        binding.setViewModel(new LoginViewModel((BaseActivity) getActivity(), this));
        return binding.getRoot();
    }
}
