/*
 * Hosts one prize tab: creates a PrizeListViewModel for its tab type, binds it to a grid
 * RecyclerView, and feeds it PrizeData from saved state, the arguments or updatePrizeData. It
 * listens to the row view models and to the apply, campaign and confirmation dialogs. The apply
 * flow runs from a row tap to ApplyDialog, then to onApplyResult, which shows either the applied
 * dialog or an interstitial on the activity, and then to onCloseDialog. appliedPoint and
 * eventParams carry data through that flow and are saved with instance state. onCreateView must
 * run before onActivityCreated, because the view model is built from the tabType that onCreateView
 * reads.
 */
package prize.tabs;

import databinding.PrizeTabBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import util.CommonUtils;
import app.util.PreferenceStore;

import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.base.ListItem;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.main.MainNavigation;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.PlayableTutorialHelper;
import com.fenrevik.playabletutorial.TrackingEvent;

import analytics.EventLogger;

import apply.ApplyDialog;
import apply.CampaignConfirmDialog;
import apply.CampaignDialog;

import dialog.DialogCallbacks;

import function.Condition;

import java.io.Serializable;

import review.RatingDialog;
import review.ReviewRequester;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import model.ApplyEvent;
import model.Campaign;
import model.Prize;
import model.PrizeData;

import timber.log.Timber;

import item.PrizeItem;

public class PrizeTabFragment extends Fragment implements PrizeListViewModel.LoadCompleteListener,
        PrizeViewModel.ApplyClickListener, CampaignPrizeViewModel.DetailClickListener,
        ApplyDialog.Listener, CampaignDialog.Listener, CampaignConfirmDialog.Listener, DialogCallbacks.Listener,
        MainNavigation.Listener {
    private MainActivity2 activity;
    private PrizeAdapter adapter;
    /**
     * Stored in the arguments by ordinal, so the constant order is part of the saved format:
     * reordering the constants changes which tab a restored fragment shows.
     */
    enum TabType {
        All,
        Featured,
        OneUnit,
        Flash
    }

    private TabType tabType;
    private PrizeTabBinding binding;
    private PrizeData prizeData;
    private PrizeFragment prizeFragment;
    private PrizeListViewModel viewModel;
    /**
     * Points from the last apply, shown by showAppliedDialog and reset to 0 in onCloseDialog.
     */
    private int appliedPoint = 0;
    private Bundle eventParams = new Bundle();
    /**
     * Looks up the parent prize fragment from the activity once and caches it; onDestroyView
     * clears the cache, so the next view fetches it again.
     */
    private PrizeFragment getPrizeFragment() {
        if (prizeFragment != null) {
            return prizeFragment;
        }
        return prizeFragment = activity.getPrizeFragment();
    }

    @Override
    public void onHighlight(String prizeId) {
    }

    @Contract(pure = true)
    @NotNull
    private Condition<ListItem> prizeMatcher(String prizeId) {
        return obj -> matchesId(prizeId, obj);
    }

    /**
     * Counts applications, leaving out one made in the playable tutorial, and reports whether at
     * most one remains. Example: apply_count_all 2 with the tutorial flag set gives 2 - 1 = 1, so
     * true; 2 without the flag gives false.
     */
    private boolean hasSingleApply() {
        PreferenceStore pref = PreferenceStore.getPuzzleStore(getContext());
        int applyCount = pref.getInt("apply_count_all") -
                (pref.getBoolean("has_applied_in_playable_tutorial", false) ? 1 : 0);
        return  applyCount <= 1;
    }

    /**
     * Matches prize rows by either id or code, so scrollToPrize accepts either value; campaign and
     * placeholder rows never match.
     */
    private static boolean matchesId(String prizeId, ListItem obj) throws Exception {
        return (obj instanceof PrizeItem) &&
                (((PrizeItem)obj).prize.id.equals(prizeId) ||
                        ((PrizeItem)obj).prize.code.equals(prizeId));
    }

    public static PrizeTabFragment newInstance(TabType type, PrizeData prizeData) {
        PrizeTabFragment fragment = new PrizeTabFragment();
        Bundle arg = new Bundle();
        // Only the ordinal and the Serializable data go into the Bundle, so the platform can
        // rebuild the fragment from its arguments alone.
        arg.putInt("tab_type", type.ordinal());
        arg.putSerializable("prize_data", prizeData);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onApplyClicked(Prize prize) {

        activity.sync();
        ApplyDialog.show(this, prize);
    }

    @Override
    public void onApplyResult(int appliedPoint, ApplyEvent event, Bundle bundle) {
        // Observers learn about the apply before any dialog choice; the two values stored next are
        // read later by showAppliedDialog and onCloseDialog.
        BaseApplication.notifyApplyObserver(event);
        this.appliedPoint = appliedPoint;
        this.eventParams = bundle;
        // During the playable tutorial the applied dialog is always shown, and the tutorial flag
        // is set afterwards so hasSingleApply subtracts that apply later. Otherwise a user with at
        // most one counted apply sees the dialog, and anyone else gets the activity's interstitial
        // instead.
        if (PlayableTutorialHelper.isTutorialActive(requireActivity().getApplication())) {
            showAppliedDialog();
            PreferenceStore
                    .getPuzzleStore(getContext())
                    .putBoolean("has_applied_in_playable_tutorial", true);
        } else if (hasSingleApply()) {
            showAppliedDialog();
        } else {
            activity.showInterstitialApply();
        }
    }

    public void updatePrizeData(PrizeData prizeData) {
        // Ignored while detached or for null data; the stored copy is what onSaveInstanceState
        // writes.
        if (isAdded() && prizeData != null) {
            this.prizeData = prizeData;
            viewModel.setPrizes(prizeData);
        }
    }

    public void showAppliedDialog() {
        // Built with this fragment as its DialogCallbacks listener; the message embeds
        // appliedPoint, so that value must be set before this call.
        new DialogCallbacks.Builder(this)
                .setMessage(getString(R.string.p2, appliedPoint))
                .setPositiveButton(R.string.f1)
                .show();
    }

    public void updatePrize(ApplyEvent event) {
        // Events that arrive while the fragment is detached are dropped, not queued.
        if (!isAdded() || event == null) {
            return;
        }
        viewModel.applyUpdate(event);
    }

    @Override
    public void onDetailClick(Campaign prize) {
        CampaignDialog.show(this, prize);
    }

    @Override
    public void onRefresh() {
        activity.refreshPrize();
    }

    @Override
    public void onApplyFinished(ApplyEvent event) {
        new DialogCallbacks.Builder(this)
                .setMessage(getString(R.string.a0))
                .setPositiveButton(R.string.f1)
                .show();
        // Observers are notified only after the finished dialog has been built and shown.
        BaseApplication.notifyApplyObserver(event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity2)getActivity();
        // The grid column count comes from R.integer.g, while placeholder spacing in
        // PrizeListViewModel uses R.integer.f.
        int spanCount = getResources().getInteger(R.integer.g);
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);

        adapter = new PrizeAdapter(activity, this, this);
        viewModel = new PrizeListViewModel(activity, this, tabType);

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);
        binding.setViewModel(viewModel);

        // Fills the prizeFragment cache early so onLoadComplete can reach the parent fragment.
        getPrizeFragment();

        // Data sources in priority order: saved state from a previous instance, then the arguments
        // from newInstance; updatePrizeData can replace either one later.
        if (savedInstanceState != null) {
            prizeData = (PrizeData)savedInstanceState.getSerializable("prize_item_data");
            appliedPoint = savedInstanceState.getInt("applied_point");
            eventParams = savedInstanceState.getBundle("event_params");
        }
        if (prizeData == null) {
            Bundle args = requireArguments();
            Serializable serializable = args.getSerializable("prize_data");
            // The instanceof check also rejects a null or foreign value, which leaves prizeData
            // null and the list in its initial loading state.
            if (serializable instanceof PrizeData)  {
                this.prizeData = (PrizeData)serializable;
            }
        }
        if (prizeData != null) viewModel.setPrizes(prizeData);


    }

    @Override
    public void onCloseDialog(int which, Bundle extra) {
        // Picks one follow-up after the applied dialog closes: a tutorial tracking event, a rating
        // prompt, or an in-app review request. The completion event is logged only outside the
        // tutorial and only when no prompt is launched. The review request also requires
        // hasSingleApply, so it runs only for a user's first counted apply.
        if (PlayableTutorialHelper.isTutorialActive(requireActivity().getApplication())) {
            EventTracker.track(new TrackingEvent("OnTapPrizeAppliedConfirm"));
        } else if (getResources().getBoolean(R.bool.j)) {
            if (!RatingDialog.showIfNeeded(activity)) {
                EventLogger.logEvent("OnCompleteApplyingForPrizeProcess", eventParams);
            }
        } else {
            ReviewRequester state = ReviewRequester.create(activity);
            if (!state.isFinished() && getResources().getBoolean(R.bool.h) && hasSingleApply()) {
                state.launch(activity);
            } else {
                EventLogger.logEvent("OnCompleteApplyingForPrizeProcess", eventParams);
            }
        }
        // Reset after every close, so the next apply starts from zero points and empty parameters.
        appliedPoint = 0;
        eventParams = new Bundle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A missing tab_type reads as 0 from getInt, which maps to All.
        tabType = TabType.values()[args.getInt("tab_type")];
        Timber.d("onCreateView:%s", tabType);
        binding = PrizeTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView %s", tabType);
        // The adapter and view model are detached from the binding before they are released, so no
        // bound view uses a destroyed ad loader or a released adapter.
        binding.recyclerView.setAdapter(null);
        binding.setViewModel(null);
        viewModel.release();
        adapter.release();
        adapter = null;
        binding = null;
        prizeFragment = null;
        viewModel = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause tabType:%s", tabType);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume tabType:%s", tabType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Apply state is saved only together with prize data; without data, a restored fragment
        // starts from zero points and a new empty Bundle.
        if (prizeData != null) {
            outState.putSerializable("prize_item_data", prizeData);
            outState.putInt("applied_point", appliedPoint);
            outState.putBundle("event_params", eventParams);
        }
    }

    @Override
    public void onLoadComplete() {
        // Only an attached, visible tab asks the parent to clear loading and sends the OnPrize
        // event, so hidden tabs that finish their own load do neither.
        if (isAdded() && isVisible()) {
            Timber.d("loadComplete tab*%s", tabType);
            PrizeFragment fragment = getPrizeFragment();
            if (fragment != null) fragment.scheduleClearLoading();
            EventTracker.track(new TrackingEvent("OnPrize"));
        }
    }

    @Override
    public void onCampaignLoaded(Campaign prizeItem) {
        CampaignConfirmDialog.show(this, prizeItem);
    }
    @Override
    public void scrollToPrize(String prizeId) {
        GridLayoutManager manager = (GridLayoutManager)binding.recyclerView.getLayoutManager();
        // Finds the row index by id or code through prizeMatcher and scrolls that row to the start
        // of the grid.
        final int position = CommonUtils.indexOf(viewModel.getItems(), prizeMatcher(prizeId));
        manager.scrollToPositionWithOffset(position, 0);
    }
}
