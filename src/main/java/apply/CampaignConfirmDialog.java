/*
 * Runs the same two-step flow as ApplyDialog for a campaign. show stores the campaign in the
 * arguments and shows the dialog through the parent's child fragment manager. onCreateDialog
 * reuses ApplyDialog.confirm, so the point check and the wording come from there, using
 * requiredPoint as the cost. Once the user accepts, apply sends the request. Only a successful
 * response with a body reaches the listener, after the local points have been reduced.
 */
package apply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;

import account.User;
import api.AccountApi;
import app.util.ToastUtils;
import model.ApplyEvent;
import model.Campaign;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms applying for a campaign with its required points. The server records the application,
 * the points are taken, and the parent fragment (the Listener) hears onApplyFinished.
 */
public class CampaignConfirmDialog extends DialogFragment {

    public interface Listener {
        void onApplyFinished(ApplyEvent event);
    }

    public static void show(Fragment parent, Campaign campaign) {
        CampaignConfirmDialog dialog = new CampaignConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("campaign", campaign);
        dialog.setArguments(args);
        // Because the dialog is shown through the child manager, getParentFragment returns the
        // fragment that onCreateDialog casts to Listener.
        dialog.show(parent.getChildFragmentManager(), "campaign_confirm_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Campaign campaign = (Campaign) requireArguments().getSerializable("campaign");
        Context context = requireContext().getApplicationContext();
        User user = ((BaseApplication) requireActivity().getApplication()).getUser();
        // The parent must implement Listener, or this cast throws ClassCastException.
        Listener listener = (Listener) getParentFragment();
        // Example: with 50 points held and a requiredPoint of 120, the user sees only the shortage
        // notice, and apply never runs.
        return ApplyDialog.confirm(this, user, campaign.getName(context), campaign.requiredPoint,
                () -> apply(context, user, campaign, listener));
    }

    private static void apply(Context context, User user, Campaign campaign, Listener listener) {
        AccountApi.getInstance().applyCampaign(user.getUuid(), campaign.id).enqueue(new Callback<Campaign>() {
            @Override
            public void onResponse(@NonNull Call<Campaign> call, @NonNull Response<Campaign> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Example: a campaign with a requiredPoint of 300 leaves a user who held 1000
                    // with 700 locally.
                    user.setPoint(user.getPoint() - campaign.requiredPoint); // the repository's subtractPoint does nothing
                    ToastUtils.countPointApply(context);
                    ApplyEvent event = new ApplyEvent();
                    event.campaign = response.body();
                    listener.onApplyFinished(event);
                } else if (response.code() == 409) {
                    ToastUtils.showToast(context, R.string.apply_closed);
                } else {
                    ToastUtils.showNetworkError(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Campaign> call, @NonNull Throwable t) {
                ToastUtils.showNetworkError(context);
            }
        });
    }
}
