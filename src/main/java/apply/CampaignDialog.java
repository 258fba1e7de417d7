/*
 * Shows one campaign in an alert dialog and passes it back to the fragment that opened it. show()
 * puts the campaign into the fragment's arguments, and onCreateDialog reads it back from there.
 * The parent fragment is cast to Listener when the dialog is built. The positive button hands that
 * same campaign to the listener, and the negative button only closes the dialog.
 */
package apply;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;

import model.Campaign;

/**
 * A campaign's details: its prize, description and the points it takes. Next hands the campaign
 * to the parent fragment (the Listener), which asks for confirmation.
 */
public class CampaignDialog extends DialogFragment {

    /**
     * The parent fragment given to show must implement this, since onCreateDialog casts
     * getParentFragment() to it.
     */
    public interface Listener {
        void onCampaignLoaded(Campaign campaign);
    }

    /**
     * Showing through the parent's child fragment manager is what makes getParentFragment() in
     * onCreateDialog return that parent.
     */
    public static void show(Fragment parent, Campaign campaign) {
        CampaignDialog dialog = new CampaignDialog();
        Bundle args = new Bundle();
        // Passing the campaign in arguments, not a field, lets the fragment manager restore it
        // when it recreates the dialog; Campaign must be Serializable for this.
        args.putSerializable("campaign", campaign);
        dialog.setArguments(args);
        dialog.show(parent.getChildFragmentManager(), "campaign_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The key must match the one written in show.
        Campaign campaign = (Campaign) requireArguments().getSerializable("campaign");
        Listener listener = (Listener) getParentFragment();
        return new AlertDialog.Builder(requireContext())
                .setTitle(campaign.getName(requireContext()))
                .setMessage(getString(R.string.campaign_detail_message, campaign.description,
                        campaign.getInfo(requireContext())))
                .setNegativeButton(R.string.e1, null)
                .setPositiveButton(R.string.campaign_next, (d, which) -> listener.onCampaignLoaded(campaign))
                .create();
    }
}
