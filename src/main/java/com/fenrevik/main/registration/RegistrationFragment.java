/*
 * Shows one registration form, chosen by a FormType argument: a new registration, a confirmation
 * or an update. The form is bound to a RegistrationViewModel2 built from the same arguments. The
 * view model drives the fragment through the Navigator methods: submitForm pushes a confirmation
 * form onto the back stack, onNext pops back, showFragment clears the whole stack and replaces the
 * form, onPolicy toggles a progress overlay and onBack shares the prize image. Only the update
 * layout is kept in the binding field, so the progress methods act on update forms alone.
 */
package com.fenrevik.main.registration;

import databinding.ConfirmFormBinding;
import databinding.RegistrationFormBinding;
import databinding.UpdateFormBinding;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ShareHelper;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import forms.RegistrationData;

import java.io.File;
import java.util.Objects;

import timber.log.Timber;

public class RegistrationFragment extends Fragment implements RegistrationViewModel2.Navigator {

    /**
     * Both enums are passed as ordinals in bundles and intents and read back with values(), so
     * their order is part of the stored format.
     */
    enum RegistrationType {Lottery, Campaign, CouponGift, CouponHistory}

    enum FormType {Registration, Confirm, Update}

    private RegistrationType registrationType;
    private String shippingType;
    private String targetId;
    /**
     * Null for registration and confirmation forms; onPolicy returns early in that case.
     */
    private UpdateFormBinding binding;

    private void showProgress() {
        binding.progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        binding.progressView.setVisibility(View.GONE);
    }

    /**
     * The target id is stored under the key "id", which onCreateView reads back into targetId.
     */
    public static RegistrationFragment newInstance(RegistrationType type, FormType formType, RegistrationData item, String shippingType, String targetId) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("registration_data", item);
        arguments.putInt("registration_type", type.ordinal());
        arguments.putInt("form_type", formType.ordinal());
        arguments.putString("shipping_type", shippingType);
        arguments.putString("id", targetId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        FormType formType = FormType.values()[Objects.requireNonNull(getArguments()).getInt("form_type")];
        RegistrationData item = (RegistrationData) getArguments().getSerializable("registration_data");
        // Kept in fields so that submitForm can build the confirmation fragment with the same
        // type, shipping type and target.
        registrationType = RegistrationType.values()[getArguments().getInt("registration_type")];
        shippingType = getArguments().getString("shipping_type");
        targetId = getArguments().getString("id");

        RegistrationViewModel2 viewModel = new RegistrationViewModel2((BaseActivity) getActivity(), item, this, registrationType, shippingType, targetId);
        View v;
        switch (formType) {
            case Update:
                binding = UpdateFormBinding.inflate(inflater);
                binding.setViewModel(viewModel);
                v = binding.getRoot();
                break;
            case Confirm:
                ConfirmFormBinding confirmFormBinding = ConfirmFormBinding.inflate(inflater);
                confirmFormBinding.setViewModel(viewModel);
                v = confirmFormBinding.getRoot();
                break;
            // The registration layout is the default branch, so any form type other than Update
            // and Confirm shows it.
            default:
                RegistrationFormBinding registrationFormBinding = RegistrationFormBinding.inflate(inflater);
                registrationFormBinding.setViewModel(viewModel);
                v = registrationFormBinding.getRoot();
        }
        return v;
    }

    @Override
    public void submitForm(RegistrationData regData) {
        // Confirmation page
        RegistrationFragment subFragment = RegistrationFragment.newInstance(registrationType, FormType.Confirm, regData, shippingType, targetId);
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.registration_container, subFragment);
            // Added to the back stack so that onNext or the back button returns to the form being
            // confirmed.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onNext() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPolicy() {
        if (binding == null) {
            return;
        }
        // GONE means the overlay is hidden, so this branch shows it. It becomes visible when the
        // animation starts and grows to alpha 1 and scaleY 1 over 200 ms.
        if (binding.progressView.getVisibility() == View.GONE) {
            final RegistrationFragment fragment = this;
            // A pivot of 0 makes the vertical scale grow and shrink from the top edge.
            binding.progressView.setPivotY(0F);
            ViewCompat.animate(binding.progressView)
                    .setDuration(200)
                    .alpha(1F)
                    .scaleY(1F)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withStartAction(fragment::showProgress);
        } else {
            final RegistrationFragment fragment = this;
            binding.progressView.setPivotY(0F);
            // Fades and shrinks to zero first, and sets GONE only at the end so the animation
            // stays visible while it runs.
            ViewCompat.animate(binding.progressView)
                    .setDuration(200)
                    .alpha(0F)
                    .scaleY(0F)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(fragment::hideProgress);
        }
    }

    @Override
    public void onBack() {
        // Shares the prize image together with a message.
        RegistrationActivity activity = (RegistrationActivity) Objects.requireNonNull(getActivity());
        final String title = getString(R.string.share_title);
        final String prizeTitle = activity.getPrizeTitle();
        final String postTitle = activity.getString(R.string.share_post_title);
        // Line breaks in the formatted message become spaces, so the post text is a single line.
        final String shareMessage = getString(R.string.share_message_format, title, prizeTitle, postTitle).replace("\n", " ");
        final String imageContentType = getString(R.string.share_image_content_type);
        final String imageFileName = getString(R.string.share_image_file_name);

        // Up to API 18 the image is taken from the public Pictures directory and shared as a file
        // URI. Later versions use the helper's share directory and pass the file with its content
        // type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(picDir, imageFileName);
            ShareHelper.shareImage(shareMessage, Uri.fromFile(imageFile), activity);
        } else {
            File shareDir = ShareHelper.getShareDir(activity);
            File imageFile = new File(shareDir, imageFileName);
            ShareHelper.shareFile(shareMessage, imageFile, imageContentType, activity);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (getFragmentManager() != null) {
            // Popping inclusively with a null name empties the whole back stack, so any
            // confirmation form is discarded before the new form replaces the current one.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.registration_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
