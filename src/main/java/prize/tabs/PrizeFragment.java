/*
 * Hosts the four prize tabs in a ViewPager and coordinates them with a PrizeController: the
 * controller fetches prize data, and on success onPrizeLoaded hands it to every created tab, shows
 * the stored dialog and finishes a deferred scroll. Setup runs in onActivityCreated, using the
 * binding created in onCreateView, and onDestroyView tears it down; the viewDestroyed flag makes
 * the public entry points return early outside that window. An apply observer pushes applied
 * prizes to the tabs and refreshes points, while a one-hour countdown timer ticks down the
 * remaining time of prizes in the shared prizeData.
 */
package prize.tabs;

import databinding.FragmentPrizeBinding;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.base.BaseFragmentPagerAdapter;
import com.fenrevik.main.ApplyListener;
import com.fenrevik.main.ApplyObserver;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.main.PrizeDialogs;
import com.fenrevik.main.PrizeTabVisibility;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.PlayableTutorialHelper;
import com.fenrevik.playabletutorial.TrackingEvent;

import app.util.AnalyticsLogger;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import lottery.LotteryView;
import model.ApplyEvent;
import model.Prize;
import model.PrizeData;

import timber.log.Timber;

public class PrizeFragment extends Fragment implements
    PrizeController.PrizeListener, LotteryView, ApplyListener, PrizeDialogs.PrizeDialogListener, PrizeTabVisibility {

  private PrizeTabFragment allTab;
  private PrizeTabFragment featuredTab;
  private PrizeTabFragment flashTab;
  private PrizeTabFragment oneUnitTab;
  private PrizeController controller;
  /**
   * Prize to scroll to once data arrives; set when changeTabAndScrollToItem cannot scroll yet,
   * consumed by onPrizeLoaded and dropped by onPrizeLoadFailed.
   */
  private String pendingPrizeId = null;
  /**
   * Set in onPause and read in onResume, so data reloads only on a resume that follows a pause,
   * not on the first resume after setup.
   */
  private boolean paused;
  private PrizeData prizeData;
  private CountDownTimer countDownTimer;
  private PrizePagerAdapter pagerAdapter;

  private PrizeDialogs.PrizeDialog dialog;
  private ApplyObserver<ApplyEvent> prizeObserver;
  private FragmentPrizeBinding binding;
  private MainActivity2 mainActivity;

  /**
   * Starts true so isNotReady blocks calls made before onActivityCreated has finished setup; set
   * back to true first thing in onDestroyView.
   */
  private boolean viewDestroyed = true;

  private boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  private boolean isNotReady() {
    return !isAdded() || viewDestroyed;
  }

  private void clearLoading() {
    controller.isLoading.set(false);
  }

  private void onTabClicked(View v) {
    mainActivity.playTapSound();
  }

  /**
   * Each tab field stays null until the adapter creates that page, so only tabs that already exist
   * receive the update.
   */
  private void notifyTabsApplied(ApplyEvent appliedPrize) {
    controller.updatePoints();

    if (allTab != null) {
      allTab.updatePrize(appliedPrize);
    }

    if (featuredTab != null) {
      featuredTab.updatePrize(appliedPrize);
    }

    if (oneUnitTab != null) {
      oneUnitTab.updatePrize(appliedPrize);
    }

    if (flashTab != null) {
      flashTab.updatePrize(appliedPrize);
    }

  }

  @SuppressWarnings("unused")
  public static PrizeFragment newInstance() {
    Timber.d("newInstance");
    return new PrizeFragment();
  }

  private class PrizePagerAdapter extends BaseFragmentPagerAdapter {

    PrizePagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      // Fixed at four, matching the four tab fields, the four names from getTabNames and the four
      // cases in getItem.
      return 4;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {

      Timber.d("getItem pos:%d", position);

      // Each tab is built once and cached in its field, so later calls and the other methods here
      // share one instance; a new tab starts with whatever prizeData holds at that moment.
      switch (position) {

        case 0:
          if (allTab == null) {
            allTab = PrizeTabFragment.newInstance(PrizeTabFragment.TabType.All, prizeData);
          }
          return allTab;

        case 1:
          if (featuredTab == null) {
            featuredTab = PrizeTabFragment.newInstance(PrizeTabFragment.TabType.Featured, prizeData);
          }
          return featuredTab;

        case 2:
          if (oneUnitTab == null) {
            oneUnitTab = PrizeTabFragment.newInstance(PrizeTabFragment.TabType.OneUnit, prizeData);
          }
          return oneUnitTab;

        case 3:
          if (flashTab == null) {
            flashTab = PrizeTabFragment.newInstance(PrizeTabFragment.TabType.Flash, prizeData);
          }
          return flashTab;
      }

      return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

      Context context = getContext();
      if (isAdded() && context != null) {

        List<String> tabNames = getTabNames(context);

        // Guards against a position beyond the name list; a detached fragment or a missing context
        // also gives an empty title.
        if (position < tabNames.size()) {
          return tabNames.get(position);
        }
      }

      return "";
    }

    @Override
    public void onPageSelected(int position) {

      // Stores the index on the activity so onActivityCreated can reopen the same tab; the
      // analytics id carries the position, e.g. PrizeTab-2 for the third tab.
      if (mainActivity != null) {
        mainActivity.setSelectedTabIndexPrize(position);
        AnalyticsLogger.logViewItemWithId(getContext(), "Prize", "PrizeTab-" + position);
      }
    }

    @Override
    public Parcelable saveState() {
      return null;
    }
  }

  private void scrollToPrizeItem(int tabPosition, @NonNull String prizeId) {

    // Goes through getItem, so a tab not created yet is built here before it is asked to scroll.
    Fragment fragment = pagerAdapter.getItem(tabPosition);
    if (fragment instanceof PrizeTabFragment) {
      ((PrizeTabFragment) fragment).scrollToPrize(prizeId);
    }
  }

  @Override
  public void setDialog(PrizeDialogs.PrizeDialog prizeDialog) {
    this.dialog = prizeDialog;
  }

  @Override
  public void showAllTab() {
    binding.viewPager.setCurrentItem(0);
  }

  @Override
  public void onPrizeLoadFailed() {
    Timber.d("onFailedToGetPrizeData");

    clearDialog();
    pendingPrizeId = null;
  }

  public void changeTabAndScrollToItem(int position, @NonNull String prizeId) {
    // The page switches at once in every case. The scroll itself runs now only if this fragment is
    // visible and no load is in progress; otherwise the id waits for onPrizeLoaded.
    binding.viewPager.setCurrentItem(position, false);
    Timber.d("changeTabAndScrollToItem -> tabPosition:%d prizeId:%s isVisible:%b", position, prizeId, isVisible());
    if (isVisible() && !controller.isLoading.get()) {
      scrollToPrizeItem(position, prizeId);
    } else {
      pendingPrizeId = prizeId;
    }
  }

  public void scheduleClearLoading() {
    if (isNotReady()) {
      return;
    }

    // The no-argument Handler posts to the calling thread's looper, and isLoading is cleared 500
    // ms later.
    new Handler().postDelayed(this::clearLoading, 500);
  }

  @Override
  public void changeTabWithoutAnimation(int position) {
    binding.viewPager.setCurrentItem(position, false);
  }

  @Override
  public List<String> getTabNames(@NotNull Context context) {
    return Arrays.asList(context.getString(R.string.prize_tab_all), context.getString(R.string.prize_tab_featured),
            context.getString(R.string.prize_tab_one_unit), context.getString(R.string.prize_tab_flash));
  }

  public void refreshPoints() {
    if (isNotReady()) {
      return;
    }

    // Points refresh from the locally held user first, then a new prize request starts, whose
    // result comes back through onPrizeLoaded or onPrizeLoadFailed.
    controller.updatePoints();
    controller.loadPrizeData();
  }


  public void resetItems(PrizeData prizeData) {
    if (isNotReady()) {
      return;
    }

    // Replaces the shared data that the countdown timer and tabs created later will read, then
    // pushes it to each tab created so far.
    this.prizeData = prizeData;
    Timber.d("resetItems mItems:%s", this.prizeData.prizes.size());

    if (allTab != null) {
      allTab.updatePrizeData(this.prizeData);
    }

    if (featuredTab != null) {
      featuredTab.updatePrizeData(this.prizeData);
    }

    if (oneUnitTab != null) {
      oneUnitTab.updatePrizeData(this.prizeData);
    }

    if (flashTab != null) {
      flashTab.updatePrizeData(this.prizeData);
    }

  }

  @Override
  public void clearDialog() {
    dialog = null;
  }

  public void refreshCurrentTab() {
    int index = binding.viewPager.getCurrentItem();
    // The cast holds for positions 0 to 3, since getItem returns a PrizeTabFragment for each of
    // them.
    PrizeTabFragment fragment = (PrizeTabFragment) pagerAdapter.getItem(index);
    fragment.showAppliedDialog();
  }

  public void refreshPointsIfReady() {
    if (isNotReady()) {
      return;
    }

    controller.updatePoints();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mainActivity = (MainActivity2) requireActivity();
    controller = new PrizeController(mainActivity);
    controller.setListener(this);

    pagerAdapter = new PrizePagerAdapter(getChildFragmentManager());
    binding.viewPager.setAdapter(pagerAdapter);
    binding.viewPager.addOnPageChangeListener(pagerAdapter);

    // With four pages, a limit of 3 keeps every tab alive whichever one is current.
    binding.viewPager.setOffscreenPageLimit(3);
    binding.tabLayout.setupWithViewPager(binding.viewPager);

    binding.setController(controller);

    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      // The tab views are taken from the TabLayout's first child; each one plays the tap sound in
      // place of the default click sound.
      View tabItem = ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i);
      tabItem.setSoundEffectsEnabled(false);
      tabItem.setOnClickListener(this::onTabClicked);
    }

    // Reopens the tab last recorded by onPageSelected.
    int index = mainActivity.getSelectedTabIndexPrize();
    binding.viewPager.setCurrentItem(index);

    prizeData = new PrizeData();

    // Runs for one hour with one tick per second and does nothing when it ends.
    countDownTimer = new CountDownTimer(3600 * 1000, 1000) {
      @Override
      public void onTick(long l) {

        // counts down every prize whose remaining time is under one hour
        List<Prize> items = prizeData.prizes;
        for (Prize item : items) {
          // Only values below 3600 seconds change: a prize at 120 reads 119 after one tick, while
          // one at 5000 stays put.
          if (item.countdown < 3600) {
            --item.countdown;
          }
        }
      }

      @Override
      public void onFinish() {
      }
    };

    countDownTimer.start();

    // On recreation the saved data replaces the empty PrizeData, and the tab fields are filled
    // from getFragmentAt so getItem returns those fragments instead of building new ones.
    if (savedInstanceState != null) {
      PrizeData savedPrizeData = (PrizeData) savedInstanceState.getSerializable("prize_data");
      if (savedPrizeData != null) {
        prizeData = savedPrizeData;
      }
      allTab = (PrizeTabFragment) pagerAdapter.getFragmentAt(binding.viewPager, 0);
      featuredTab = (PrizeTabFragment) pagerAdapter.getFragmentAt(binding.viewPager, 1);
      oneUnitTab = (PrizeTabFragment) pagerAdapter.getFragmentAt(binding.viewPager, 2);
      flashTab = (PrizeTabFragment) pagerAdapter.getFragmentAt(binding.viewPager, 3);

      controller.hasNetworkError.set(savedInstanceState.getBoolean("prize_network_error"));
    }

    // Registered here and removed in onDestroyView, so applied events reach the tabs only while
    // the view exists.
    prizeObserver = this::notifyTabsApplied;
    BaseApplication.registerApplyObserver(prizeObserver);

    paused = false;
    viewDestroyed = false;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Timber.d("onCreateView bundle:%s", savedInstanceState);

    binding = FragmentPrizeBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    Timber.d("onDestroyView:%d", getId());

    viewDestroyed = true;

    BaseApplication.removeApplyObserver(prizeObserver);

    binding.viewPager.setAdapter(null);
    binding.setController(null);

    // The timer is cancelled before prizeData is cleared, so no later tick reads the null field.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }

    // Releasing the controller makes request callbacks still in flight skip the activity and this
    // listener.
    controller.release();

    mainActivity = null;

    allTab = null;
    featuredTab = null;
    oneUnitTab = null;
    flashTab = null;

    prizeData = null;
    countDownTimer = null;

    pagerAdapter = null;

    clearDialog();

    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    Timber.d("onPause:%d", getId());
    paused = true;
  }

  @Override
  public void onResume() {
    super.onResume();

    Timber.d("onResume:%d", getId());

    if (isNotReady()) {
      return;
    }

    controller.updatePoints();

    // A reload happens only with no interstitial on screen, and only after a pause or while a
    // dialog is showing.
    if (!mainActivity.isShowingInterstitial() && (paused || isDialogShowing())) {
      controller.loadPrizeData();
    }

    paused = false;

    mainActivity.getFenrevikApplication().postCampaign(false);

  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both values are read back in onActivityCreated under the same keys.
    outState.putSerializable("prize_data", prizeData);
    outState.putBoolean("prize_network_error", controller.hasNetworkError.get());
  }

  @Override
  public void setMenuVisibility(final boolean visible) {
    super.setMenuVisibility(visible);

    if (visible) {
      EventTracker.post(new TrackingEvent("OnPrizeUserHintVisible"));
      // The in-app message event fires only when the activity exists, no dialog has been presented
      // and the playable tutorial is not active.
      if (mainActivity != null && !mainActivity.hasPresentedDialog() && !PlayableTutorialHelper.isTutorialActive(mainActivity.getApplication())) {
        FirebaseInAppMessaging.getInstance().triggerEvent("iam_prize_tab_open");
      }
    } else {
      EventTracker.post(new TrackingEvent("OnPrizeUserHintInvisible"));
    }
  }

  @Override
  public void onPrizeLoaded(PrizeData prizeData) {
    resetItems(prizeData);
    // The tabs get the new data before the stored dialog is shown.
    PrizeDialogs.showDialog(dialog, pagerAdapter, getContext(), this, this, this);

    Timber.d("onSucceededToGetPrizeData -> mPrizeIdNeedToBeScroll:%s", pendingPrizeId == null ? "null" : pendingPrizeId);

    if (pendingPrizeId != null) {
      // The deferred scroll targets the currently selected tab, which changeTabAndScrollToItem
      // already switched to.
      scrollToPrizeItem(binding.tabLayout.getSelectedTabPosition(), pendingPrizeId);
      pendingPrizeId = null;
    }
  }
}
