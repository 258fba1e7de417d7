/*
 * Hosts the account-linking screen inside SettingsDetailActivity. It builds an
 * AccountLinkViewModel, binds it to the inflated layout, and acts as that ViewModel's navigator
 * and as the listener for its completion dialog. Fragment swaps are forwarded to the host
 * activity. Closing the dialog finishes the activity with RESULT_FIRST_USER.
 */
package app.settings.account;

import app.databinding.FragmentAccountLinkBinding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dialog.DialogCallbacks;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.playabletutorial.PlayableTutorialHelper;
import com.fenrevik.playabletutorial.PlayableTutorialViewModel;

public class AccountLinkFragment extends Fragment implements AccountLinkViewModel.AccountLinkNavigator, DialogCallbacks.Listener {

    /**
     * The flag goes into the arguments bundle, not a field, so it survives fragment re-creation;
     * onCreateView reads it back with requireArguments, which throws if no arguments were set.
     */
    public static AccountLinkFragment newInstance(boolean hiddenSignUp) {

        AccountLinkFragment accountLinkFragment = new AccountLinkFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_HIDDEN_SIGN_UP, hiddenSignUp);
        accountLinkFragment.setArguments(bundle);

        return accountLinkFragment;
    }

    private static final String ARG_HIDDEN_SIGN_UP = "arg_hidden_sign_up";

    @Override
    public void showDialog() {

        // The builder receives this fragment, which is also the DialogCallbacks.Listener declared
        // on the class; the ViewModel calls this only after a migration and its follow-up email
        // update finish.
        new DialogCallbacks.Builder(this)
                .setTitle(R.string.migration_complete_title)
                .setMessage(R.string.migration_complete_message)
                .show();
    }

    /**
     * Both navigation methods require the host to be a SettingsDetailActivity: the cast throws
     * ClassCastException otherwise, and requireActivity throws IllegalStateException while the
     * fragment is detached.
     */
    @Override
    public void replaceFragmentAndPop(Fragment fragment) {
        ((SettingsDetailActivity) requireActivity()).replaceFragmentAndPop(fragment);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        ((SettingsDetailActivity) requireActivity()).replaceFragment(fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PlayableTutorialViewModel 동작을 위해 튜토리얼이 활성화된 경우 ViewModel 를 초기화시킨다.
        if (PlayableTutorialHelper.isTutorialActive(requireActivity().getApplication())) {
            // Creating the provider with this fragment scopes the tutorial ViewModel to the
            // fragment's lifecycle; the value returned by get is discarded because only its
            // creation is needed.
            ViewModelProvider viewModelProvider = new ViewModelProvider(this);
            viewModelProvider.get(PlayableTutorialViewModel.class);
        }
    }

    @Override
    public void onCloseDialog(int dialogId, Bundle args) {
        // RESULT_FIRST_USER is set before finish so the activity that started the settings screen
        // receives it; dialogId and args are not consulted.
        Activity activity = (SettingsDetailActivity) requireActivity();
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SettingsDetailActivity settingsDetailActivity = (SettingsDetailActivity) getActivity();
        FragmentAccountLinkBinding binding = FragmentAccountLinkBinding.inflate(inflater);
        // The ViewModel gets the activity for strings, sounds and dialogs, and this fragment as
        // its navigator; it is built anew for each view rather than kept in a ViewModelProvider,
        // so typed values do not survive view re-creation.
        AccountLinkViewModel accountLinkViewModel = new AccountLinkViewModel(settingsDetailActivity, this);

        Bundle arguments = requireArguments();
        boolean hiddenSignUp = arguments.getBoolean(ARG_HIDDEN_SIGN_UP);
        // hideSignUp must run before setViewModel, because it changes signUpVisible without
        // notifying the binding.
        if (hiddenSignUp) {
            accountLinkViewModel.hideSignUp();
        }

        binding.setViewModel(accountLinkViewModel);

        return binding.getRoot();
    }
}
