package dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrevik.slide.R;

/**
 * Asks before an ad that may play sound while the media volume is up; OK tells the host, which then
 * shows the ad.
 */
public class VolumeConfirmDialog extends DialogFragment {
    public interface Listener {
        void onClickOkInVolumeConfirmDialog();
    }

    private static final String TAG = "volume_confirm_dialog";

    public static boolean shouldShow(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }

    public static void show(FragmentActivity activity) {
        new VolumeConfirmDialog().show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.volume_confirm_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onClickOkInVolumeConfirmDialog();
                    }
                })
                .create();
    }
}
