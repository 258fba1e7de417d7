/*
 * Builds the result view for one outcome. newInstance stores the outcome as an enum ordinal,
 * together with the prize and coupon, in the arguments. onCreateView rebuilds a ResultPresenter
 * from those arguments, inflates the Win, Coupon or Lose layout bound to that presenter, and
 * records the prize id as read in stored preferences. The presenter calls back into apply and
 * shareResult while attached, and onDestroyView detaches it. The view starts fully transparent and
 * fades in when the fragment resumes.
 */
package com.fenrevik.main.result;

import databinding.CouponResultBinding;
import databinding.LoseResultBinding;
import databinding.WinResultBinding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.lottery.Coupon;
import app.lottery.LotteryAlreadyRead;
import app.util.BitmapSaver;
import app.util.PreferenceStore;
import app.util.ShareHelper;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import java.util.Objects;

import model.Prize;

import timber.log.Timber;

public class ResultFragment extends Fragment implements ResultPresenter.ResultListener {

    /**
     * The ordinal of these constants is what goes into the arguments, so reordering them changes
     * which layout stored arguments map to.
     */
    enum ResultType {Win, Lose, Coupon}

    private ResultPresenter presenter;
    /**
     * Only the Win layout keeps its binding here. For Coupon and Lose it stays null, which makes
     * shareResult do nothing.
     */
    private WinResultBinding binding;

    /**
     * Read-modify-write of the lottery_already_read record: a missing record starts empty, the
     * prize id is added, and the whole object is written back as JSON under the same key.
     */
    private void markLotteryRead(String prizeId) {
        final PreferenceStore store = PreferenceStore.getPuzzleStore(getContext());
        LotteryAlreadyRead lotteryAlreadyRead = store.getObject("lottery_already_read", LotteryAlreadyRead.class);
        if (lotteryAlreadyRead == null) lotteryAlreadyRead = new LotteryAlreadyRead();
        lotteryAlreadyRead.getPrizes().add(prizeId);
        store.putJson("lottery_already_read", lotteryAlreadyRead);
    }

    public static ResultFragment newInstance(ResultType resultType, Prize prize, @Nullable Coupon coupon) {
        final ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", resultType.ordinal());
        bundle.putSerializable("result_prize", prize);
        bundle.putSerializable("result_coupon", coupon);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reached through the presenter's continue action; it closes the host with result code 1, and
     * the cast requires the host to be ResultActivity.
     */
    @Override
    public void apply() {
        ((ResultActivity) requireActivity()).finishWithSuccess();
    }

    @Override
    public void shareResult() {
        if (binding == null) return;
        final View view = binding.container;
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Captures the container at its laid-out size; createBitmap throws for zero width or
        // height, so the view must already be measured. The white fill comes first so transparent
        // areas come out white.
        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        final Matrix matrix = new Matrix();
        // Halves each side, e.g. a 1080 by 1600 capture is saved as 540 by 800, a quarter of the
        // pixels.
        matrix.postScale(0.5f, 0.5f);
        final Bitmap scaled = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);

        BitmapSaver.saveBitmap(scaled, getString(R.string.share_file_name), ShareHelper.getShareDir(requireContext()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");

        final Bundle arguments = requireArguments();
        // The stored int indexes back into values(), the inverse of ordinal() in newInstance.
        final ResultType resultType = ResultType.values()[arguments.getInt("result_type")];
        // A prize is required, and a missing one fails here with a NullPointerException before the
        // presenter is built.
        final Prize prize = (Prize) Objects.requireNonNull(arguments.getSerializable("result_prize"));
        final Coupon coupon = (Coupon) arguments.getSerializable("result_coupon");
        presenter = new ResultPresenter((BaseActivity) getActivity(), prize, coupon);
        presenter.attach(this);

        final View view;
        switch (resultType) {
            case Win:
                binding = WinResultBinding.inflate(inflater, container, false);
                binding.setPresenter(presenter);
                view = binding.getRoot();
                break;
            case Coupon:
                final CouponResultBinding couponBinding = CouponResultBinding.inflate(inflater, container, false);
                couponBinding.setPresenter(presenter);
                view = couponBinding.getRoot();
                break;
            default:
                final LoseResultBinding defaultBinding = LoseResultBinding.inflate(inflater, container, false);
                defaultBinding.setPresenter(presenter);
                view = defaultBinding.getRoot();
                break;
        }
        // Runs for every outcome, so losing and coupon results are marked read as well as wins.
        markLotteryRead(prize.id);

        // Starts invisible so onResume can fade it in.
        view.setAlpha(0f);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the listener so presenter actions after the view is gone neither share nor finish
        // through this fragment.
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        final View view = getView();
        if (view != null) {
            // After a 500 ms delay the view goes from its current alpha to fully opaque over 200
            // ms, slowing toward the end.
            ViewCompat.animate(view)
                    .alpha(1f)
                    .setStartDelay(500)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }
}
