/*
 * Applies for a prize with points in two steps. show stores the prize in the dialog's arguments
 * and shows the dialog through the parent's child fragment manager. onCreateDialog rebuilds the
 * question from those arguments through confirm. If the user accepts, apply sends the request. The
 * response then leads to one of three outcomes: a result for the parent, a closed notice followed
 * by a refresh, or an error toast.
 */
package apply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;

import account.User;
import api.AccountApi;
import app.util.ToastUtils;
import model.ApplyEvent;
import model.Prize;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks whether to apply for a prize with its points. On yes the server records the application;
 * the points are taken and the parent fragment (the Listener) gets the result. A prize that has
 * closed meanwhile asks the listener to refresh.
 */
public class ApplyDialog extends DialogFragment {

    public interface Listener {
        void onApplyResult(int appliedPoint, ApplyEvent event, Bundle params);

        void onRefresh();
    }

    public static void show(Fragment parent, Prize prize) {
        ApplyDialog dialog = new ApplyDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so the prize survives recreation of the fragment; onCreateDialog
        // reads it back under the same key.
        args.putSerializable("prize", prize);
        dialog.setArguments(args);
        // Showing through the child fragment manager makes the parent the dialog's
        // getParentFragment, which onCreateDialog casts to Listener.
        dialog.show(parent.getChildFragmentManager(), "apply_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Prize prize = (Prize) requireArguments().getSerializable("prize");
        // The application context outlives the dialog, so the callback can still show toasts after
        // the dialog is gone.
        Context context = requireContext().getApplicationContext();
        User user = ((BaseApplication) requireActivity().getApplication()).getUser();
        // The parent fragment must implement Listener, or this cast throws ClassCastException.
        Listener listener = (Listener) getParentFragment();
        return confirm(this, user, prize.getName(context), prize.point, () -> apply(context, user, prize, listener));
    }

    /**
     * The question before applying with point points: a notice alone when the user has fewer, else
     * Cancel / Apply, where Apply runs apply. The campaign confirmation asks the same way.
     */
    static Dialog confirm(DialogFragment dialog, User user, String name, int point, Runnable apply) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.requireContext());
        // Example: with 80 points held and a 100-point prize, only the shortage notice appears,
        // and its single button just closes it.
        if (user.getPoint() < point) {
            return builder.setMessage(dialog.getString(R.string.apply_point_shortage, point, user.getPoint()))
                    .setPositiveButton(R.string.f1, null)
                    .create();
        }
        return builder.setMessage(dialog.getString(R.string.apply_confirm_message, name, point))
                .setNegativeButton(R.string.e1, null)
                .setPositiveButton(R.string.prize_apply_button, (d, which) -> apply.run())
                .create();
    }

    private static void apply(Context context, User user, Prize prize, Listener listener) {
        AccountApi.getInstance().applyPrize(user.getUuid(), prize.id).enqueue(new Callback<Prize>() {
            @Override
            public void onResponse(@NonNull Call<Prize> call, @NonNull Response<Prize> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Example: a user holding 500 points who applies for a 100-point prize is left
                    // with 400 on the local User.
                    user.setPoint(user.getPoint() - prize.point); // the repository's subtractPoint does nothing
                    // Adds one to both the all-applications count and the point-applications
                    // count.
                    ToastUtils.countPointApply(context);
                    ApplyEvent event = new ApplyEvent();
                    event.prize = response.body();
                    Bundle params = new Bundle();
                    // The listener receives the prize id and its point cost together with the
                    // server's prize in the event.
                    params.putString("PrizeID", prize.id);
                    params.putInt("Point", prize.point);
                    listener.onApplyResult(prize.point, event, params);
                } else if (response.code() == 409) {
                    ToastUtils.showToast(context, R.string.apply_closed);
                    listener.onRefresh();
                } else if (response.code() == 503) {
                    ToastUtils.showServiceUnavailable(context);
                } else {
                    ToastUtils.showNetworkError(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Prize> call, @NonNull Throwable t) {
                ToastUtils.showNetworkError(context);
            }
        });
    }
}
