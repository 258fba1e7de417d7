/*
 * Shows one grid list of lottery prizes, either the remaining ones or those already read, chosen
 * by an enum ordinal passed in the arguments bundle. onCreateView reads that type and builds the
 * adapter and binding. onActivityCreated then creates the list view model, which needs both, and
 * feeds it a LotteryResponse taken first from saved state and otherwise from the arguments. Later
 * data arrives through updateLottery. onDestroyView releases the binding, the adapter timer and
 * the view model, so those fields stay null until the view is created again.
 */
package lottery;

import databinding.FragmentLotteryListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.main.MainActivity2;

import java.io.Serializable;

import app.lottery.LotteryResponse;

import timber.log.Timber;

public class LotteryFragment extends Fragment implements TabNavigator, LotteryItemViewModel.LoadingListener, ReadItemViewModel.ReadLoadingListener {

    /**
     * The ordinal of these constants is what goes into the arguments bundle, so reordering them
     * changes which list an existing bundle selects.
     */
    public enum ContentType {
        Remaining,
        AlreadyRead
    }

    private FragmentLotteryListBinding binding;
    private ContentType contentType;
    private LotteryListViewModel listViewModel;
    private LotteryResponse lotteryData;
    private LotteryListAdapter adapter;

    public LotteryFragment() { }

    /**
     * 버튼 클릭 이벤트 처리
     */
    private void onButtonClick(View view) {
        // getActivity is null once the fragment is detached, so the tap sound is skipped then, but
        // the parent is still notified.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.playTapSound();
        }
        notifyParentTab();
    }

    /**
     * 부모 Fragment에 Tab 변경 알림
     * 부모가 LotteryFragment2인 경우에만 실행
     */
    private void notifyParentTab() {
        Fragment parentFragment = getParentFragment();
        // instanceof is false for a null parent, so a fragment not nested in LotteryFragment2
        // ignores the button.
        if (parentFragment instanceof LotteryFragment2) {
            LotteryFragment2 lotteryFragment2 = (LotteryFragment2) parentFragment;
            lotteryFragment2.showWinnerTab();
        }
    }

    public static LotteryFragment newInstance(ContentType type, LotteryResponse data) {
        LotteryFragment fragment = new LotteryFragment();
        Bundle args = new Bundle();
        // onCreateView turns this ordinal back into the enum with values()[index].
        args.putInt("content_type", type.ordinal());
        args.putSerializable("lottery_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ✅ 외부에서 데이터를 업데이트할 때 호출
     */
    public void updateLottery(LotteryResponse lotteryData) {
        if (!isAdded() || lotteryData == null) return;
        // Kept in the field so onSaveInstanceState stores the newest data, not the data from the
        // arguments.
        this.lotteryData = lotteryData;
        listViewModel.loadLotteries(lotteryData); // 🔥 데이터 즉시 반영
    }

    @Override
    public void apply() {
        MainActivity2 activity = (MainActivity2) requireActivity();
        activity.changeSelectedTab(1);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // This one method satisfies both listener interfaces, since they declare the same
        // signature. It mirrors the item's loading state into the same flag that loadLotteries
        // sets true and onItemsLoaded sets false.
        listViewModel.loaded.set(isLoading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ViewModel 초기화
        listViewModel = new LotteryListViewModel((BaseActivity) getActivity(), this, contentType);
        binding.setViewModel(listViewModel);
        listViewModel.loaded.set(true); // 🔥 최초 로딩 표시

        // ✅ 1. savedInstanceState가 존재하면 먼저 로드
        if (savedInstanceState != null) {
            // Saved state uses a different key from the arguments and is checked first, so data
            // given through updateLottery survives recreation instead of reverting to the original
            // arguments.
            lotteryData = (LotteryResponse) savedInstanceState.getSerializable("lottery_item_data");
        }

        // ✅ 2. 저장된 데이터가 없을 경우 Fragment 인자 확인
        if (lotteryData == null) {
            Serializable dataFromArgs = requireArguments().getSerializable("lottery_data");
            if (dataFromArgs instanceof LotteryResponse) {
                lotteryData = (LotteryResponse) dataFromArgs;
            }
        }

        // ✅ 3. 데이터가 존재하면 ViewModel에 로드
        if (lotteryData != null) {
            // With no data from either source the list stays empty and loaded stays true.
            listViewModel.loadLotteries(lotteryData);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = requireArguments();
        int typeIndex = args.getInt("content_type");
        // An index outside the enum range throws ArrayIndexOutOfBoundsException.
        contentType = ContentType.values()[typeIndex];
        Timber.d("onCreateView:%s", contentType);

        // The adapter starts its refresh timer in its constructor, so every view creation starts a
        // new timer, which onDestroyView cancels.
        adapter = new LotteryListAdapter((MainActivity2) getActivity(), this, this);
        binding = FragmentLotteryListBinding.inflate(inflater, container, false);

        // RecyclerView 설정
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.lottery_span_count));
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // 버튼 클릭 이벤트 설정
        binding.navigateButton.setOnClickListener(view -> onButtonClick(view));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView %s", contentType);

        // 모든 리소스 정리
        binding.recyclerView.setLayoutManager(null);
        binding.recyclerView.setAdapter(null);
        binding.setViewModel(null);
        // Dropping the navigator stops onNavigate from calling back into a fragment whose view is
        // gone.
        listViewModel.clearNavigator();
        // Cancelled here because the timer keeps ticking on its own, for up to an hour, after the
        // view is gone.
        adapter.cancelTimer();
        adapter = null;
        binding = null;
        listViewModel = null;

        super.onDestroyView();
    }

    /**
     * 화면이 다시 나타날 때 호출
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list view model's onResume has an empty body.
        listViewModel.onResume();
    }

    // ✅ Fragment 상태 저장 (화면 회전 시 데이터 유지)

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When no data was ever loaded, nothing is written and restoration falls back to the
        // arguments.
        if (lotteryData != null) {
            outState.putSerializable("lottery_item_data", lotteryData);
        }
    }
}
