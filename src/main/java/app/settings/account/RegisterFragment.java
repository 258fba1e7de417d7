/*
 * Hosts the registration form inside SettingsDetailActivity by binding a new RegisterViewModel to
 * the inflated layout; it keeps no arguments or state of its own.
 */
package app.settings.account;

import app.databinding.FragmentRegisterBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrevik.main.settings.detail.SettingsDetailActivity;

public class RegisterFragment extends Fragment {

    public static RegisterFragment newInstance(){
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsDetailActivity settingsDetailActivity = (SettingsDetailActivity) getActivity();
        FragmentRegisterBinding binding = FragmentRegisterBinding.inflate(inflater);
        // The activity is passed as both the BaseActivity and the DetailNavigator, so navigation
        // after registration goes straight through SettingsDetailActivity.
        RegisterViewModel registerViewModel = new RegisterViewModel(settingsDetailActivity, settingsDetailActivity);

        binding.setViewModel(registerViewModel);

        return binding.getRoot();
    }
}
