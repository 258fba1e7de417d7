/*
 * Hosts the puzzle list pages (all, latest, recent) in a ViewPager2 with a linked tab strip, and
 * turns MainViewModel LiveData into UI flags, toasts and dialogs. onCreateView builds the binding,
 * pager, tabs and button handlers. onViewCreated first selects any page that
 * changeTabWithoutAnimation stored early, then registers every observer against the view
 * lifecycle. onResume and the error dialog's OK button both run checkDataUpdate. The progress and
 * error dialogs live in fields so that a new one replaces the old one and onDestroy can dismiss
 * both.
 */
package com.fenrevik.slide.ui.main

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.adapters.RepositoryProvider
import app.adapters.observeDistinct
import app.binding.ActivityMainBinding
import app.util.ToastUtils
import app.util.PreferenceStore
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenrevik.base.BaseActivity
import com.fenrevik.main.ApplyListener
import com.fenrevik.main.PrizeTabVisibility
import com.fenrevik.main.MainActivity2 as BaseMainActivity
import com.fenrevik.slide.R
import com.fenrevik.slide.repository.Busy
import com.fenrevik.slide.repository.ExceptionFailure
import com.fenrevik.slide.repository.Idle
import kotlinx.coroutines.launch
import list.ScreenCallbacks
import onboarding.OnBoardingDialogFragment
import dialog.DialogFactoryExt
import dialog.ChangeLogDialog as MessageDialog
import graphics.BackgroundDrawable

class PuzzleListContainerFragment : Fragment(), ApplyListener, ScreenCallbacks, PrizeTabVisibility {
  /**
   * Built lazily through the RepositoryProvider factory, so the first access must happen while an
   * activity is attached.
   */
  private val viewModel by viewModels<MainViewModel> {
    RepositoryProvider.provideMainViewModel(requireActivity().application)
  }
  private lateinit var binding: ActivityMainBinding
  /**
   * Set in onAttach from the host context; filter icon clicks are forwarded to it.
   */
  private lateinit var listener: FilterListener
  private lateinit var puzzleListPagerAdapter: MainPagerAdapter
  private var progressDialog: ProgressDialog? = null
  private var errorMessageDialog: AlertDialog? = null
  /** The page a push message asked for before the view existed; onViewCreated selects it. */
  private var pendingPage: Int? = null

  /**
   * Compares the screen width with page_width times the adapter's page count. For example, with 3
   * pages and a page_width of 120 px the tabs need 360 px, so a 1080 px screen gets fixed tabs.
   */
  private fun displayIsWideEnough(): Boolean {
    val displayMetrics = resources.displayMetrics
    val flexibleWidth = resources.getDimensionPixelSize(R.dimen.page_width)
    val flexibleTotalWidth = flexibleWidth * puzzleListPagerAdapter.itemCount
    return displayMetrics.widthPixels > flexibleTotalWidth
  }

  /**
   * TabLayoutMediator calls this for each adapter position; any position above 2 throws, so the
   * adapter may report at most three pages.
   */
  private fun getTabLabel(position: Int): String {
    return when (position) {
      0 -> resources.getString(R.string.main_tab_all)
      1 -> resources.getString(R.string.main_tab_latest)
      2 -> resources.getString(R.string.main_tab_recent)
      else -> throw IndexOutOfBoundsException()
    }
  }

  /**
   * Does nothing if the host is not a BaseActivity. Recent puzzles are cleared only on the
   * positive button, and both buttons play the tap sound.
   */
  private fun showConfirmClearRecentlyOpenedPuzzle() {
    val activity = activity as? BaseActivity ?: return
    activity.playTapSound()
    val builder = AlertDialog.Builder(activity)
    builder.setMessage(R.string.warning_clear_recently_opened_puzzles)
    builder.setNegativeButton(R.string.ng) { _, _ -> activity.playTapSound() }
    builder.setPositiveButton(R.string.ok) { _, _ ->
      activity.playTapSound()
      viewModel.clearRecentPuzzles()
    }
    builder.show()
  }

  private fun showDailyBonusRewardDialog() {
    val activity = activity as? BaseMainActivity ?: return
    activity.playTapSound()
    activity.showDailyBonusDialog()
  }

  /**
   * Any earlier error dialog is dismissed first, so at most one stays on screen. The dialog cannot
   * be cancelled, so OK is the only way to leave it.
   */
  private fun showErrorMessageDialog(messageId: Int) {
    errorMessageDialog?.dismiss()
    val context = context ?: return
    val builder = AlertDialog.Builder(context)
    builder.setCancelable(false)
    builder.setTitle(R.string.main_error_dialog_title)
    builder.setMessage(messageId)
    builder.setPositiveButton(R.string.main_error_dialog_ok) { dialog, _ ->
      dialog.dismiss()
      // clear the error and try the update again
      viewModel.puzzleDownloadResult.value = null
      // The result is reset before retrying because checkDataUpdate runs the daily reward check
      // only while the result is null; the null value also makes the result observer dismiss any
      // error dialog.
      checkDataUpdate()
    }
    val dialog = builder.create()
    errorMessageDialog = dialog
    if (!dialog.isShowing) {
      dialog.show()
    }
  }

  /**
   * Sets loading to true unless the host is a BaseMainActivity whose exceededReward() returns
   * true; the same rule is applied in onResume.
   */
  override fun changeRewardLimitExceeded(exceeded: Boolean) {
    val activity = activity as? BaseMainActivity
    binding.loading = activity?.exceededReward() != true
  }

  /**
   * The host context must implement FilterListener, otherwise attaching fails with a
   * ClassCastException.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener = context as FilterListener
    } catch (e: ClassCastException) {
      throw ClassCastException("$context must implement PuzzleSettingDialogFragmentListener")
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = ActivityMainBinding.inflate(inflater, container, false)
    // This must be set before the tab setup below, because displayIsWideEnough reads its
    // itemCount.
    puzzleListPagerAdapter = MainPagerAdapter(this)

    binding.viewPager.apply {
      adapter = MainPagerAdapter(this@PuzzleListContainerFragment)
      registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          // drawerOpen is true only while the third page (index 2) is selected; onViewCreated sets
          // the same flag from the initial tab.
          binding.drawerOpen = position == 2
        }
      })
    }

    TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
      tab.text = getTabLabel(position)
    }.attach()

    binding.tabLayout.apply {
      // Wide screens get fixed tabs that fill the width. Narrow screens get scrollable, centred
      // tabs with a minimum width of one page_width.
      if (displayIsWideEnough()) {
        tabMode = TabLayout.MODE_FIXED
        tabGravity = TabLayout.GRAVITY_FILL
      } else {
        tabMode = TabLayout.MODE_SCROLLABLE
        tabGravity = TabLayout.GRAVITY_CENTER
        minimumWidth = resources.getDimension(R.dimen.page_width).toInt()
      }
    }

    binding.backButton.setOnClickListener {
      showDailyBonusRewardDialog()
    }
    binding.actionButton.setOnClickListener {
      showConfirmClearRecentlyOpenedPuzzle()
    }

    binding.menuButton.setOnClickListener {
      listener.onClickFilterIcon()
    }

    // The background is replaced only when the banner drawable resolves to a non-null value.
    ContextCompat.getDrawable(requireContext(), R.drawable.launcher_frame_banner)?.let {
      binding.coordinator.background = BackgroundDrawable(it)
    }
    return binding.root
  }

  /**
   * The dialogs are released here rather than with the view, so they are dismissed only when the
   * fragment itself is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()

    progressDialog?.dismiss()
    progressDialog = null
    errorMessageDialog?.dismiss()
    errorMessageDialog = null
  }

  override fun onResume() {
    super.onResume()
    checkDataUpdate()

    binding.loading = (activity as? BaseMainActivity)?.exceededReward() != true
  }

  /**
   * Runs in lifecycleScope, so the work stops when the fragment is destroyed. The steps run one
   * after another, and the daily login reward is checked only while no download result is stored.
   */
  private fun checkDataUpdate() {
    lifecycleScope.launch {
      viewModel.loadChangeLog()

      viewModel.registerUser()
      if (viewModel.puzzleDownloadResult.value == null) {
        viewModel.checkDailyLoginReward()
      }
    }
  }

  /** Selects the page at [position] (ALL, LATEST, RECENT), or keeps it until the view exists. */
  override fun changeTabWithoutAnimation(position: Int) {
    // There is no view before onCreateView returns or after it is destroyed, so the request is
    // kept and applied in onViewCreated.
    if (view == null) {
      pendingPage = position
      return
    }
    binding.viewPager.setCurrentItem(position, false)
  }

  /**
   * Uses the supplied context instead of the fragment's resources, so it works even when the
   * fragment is not attached; the order matches getTabLabel.
   */
  override fun getTabNames(context: Context): List<String> {
    return listOf(
        context.getString(R.string.main_tab_all),
        context.getString(R.string.main_tab_latest),
        context.getString(R.string.main_tab_recent)
    )
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The stored page is applied once and then cleared, so later view re-creations do not reuse
    // it.
    pendingPage?.let { binding.viewPager.setCurrentItem(it, false) }
    pendingPage = null
    binding.drawerOpen = binding.tabLayout.selectedTabPosition == 2
    binding.showEmpty = true

    // Child 0 of the TabLayout holds the tab views. Their system click sound is turned off, and
    // each click plays the activity's tap sound.
    val tabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
    tabStrip.children.forEach { child ->
      child.isSoundEffectsEnabled = false
      child.setOnClickListener {
        (requireActivity() as BaseMainActivity).playTapSound()
      }
    }

    // The title shows the user's points, or 0 while no user is loaded.
    viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
      binding.titleText.text = getString(
          R.string.title_puzzle_list_today_mission,
          user?.point ?: 0
      )
    }

    viewModel.recentlyOpenedPuzzles.observe(viewLifecycleOwner) {
      binding.showEmpty = it.isEmpty()
    }

    // Each true value replaces any open progress dialog. The new one is shown only if the activity
    // is not finishing, and a false value dismisses it.
    viewModel.loading.observe(viewLifecycleOwner) { isDownloading ->
      if (isDownloading) {
        progressDialog?.dismiss()
        val parentActivity = activity ?: return@observe

        progressDialog = ProgressDialog(parentActivity).apply {
          setTitle(R.string.general_processing)
          setMessage(resources.getString(R.string.now_downloading_puzzle_data))
          isIndeterminate = false
          setCancelable(false)
        }
        if (!parentActivity.isFinishing) {
          progressDialog?.show()
        }
      } else {
        progressDialog?.dismiss()
      }
    }

    // A null result dismisses the error dialog. The when has no else branch, so a new result
    // subtype needs its own message branch here.
    viewModel.puzzleDownloadResult.observe(viewLifecycleOwner) { result ->
      if (result == null) {
        errorMessageDialog?.dismiss()
        return@observe
      }
      val messageId = when (result) {
        is ExceptionFailure -> R.string.error_failed_to_fetch_puzzles_due_to_network_status
        is Busy -> R.string.error_failed_to_fetch_puzzles_due_to_busy
        is Idle -> R.string.error_puzzle_data_load_failed
      }
      showErrorMessageDialog(messageId)
    }
    // After the toast, the flag is posted back to false so that the same value does not show the
    // toast again.
    viewModel.hintVisible.observe(viewLifecycleOwner) { deleted ->
      val parentActivity = activity as? BaseMainActivity
      if (deleted && parentActivity != null) {
        ToastUtils.showToast(parentActivity, R.string.notice_today_hint_gained)
        viewModel.hintVisible.postValue(false)
      }
    }

    // The count is posted back to null after the toast, so each value produces one toast.
    viewModel.hintCount.observe(viewLifecycleOwner) { value ->
      val parentActivity = activity as? BaseMainActivity
      if (value != null && parentActivity != null) {
        ToastUtils.showToast(
          parentActivity,
          getString(R.string.achieved_hint_rank, value)
        )
        viewModel.hintCount.postValue(null)
      }
    }

    // When new puzzles arrive, the onboarding dialog is queued only the first time and only if no
    // puzzle has been played yet. The puzzle-added dialog is always queued, and the flag is then
    // reset.
    viewModel.newPuzzlesAvailable.observe(viewLifecycleOwner) { puzzleAdded ->
      val activity = this.activity as? BaseMainActivity
      if (puzzleAdded && isAdded && activity != null && !activity.isFinishing) {
        //check first time onboarding
        lifecycleScope.launch {
          val preferenceStore = PreferenceStore.getInstance(requireContext())
          val watchedOnBoarding =
            preferenceStore.getBoolean(PREF_KEY_HAVE_WATCHED_APP_ON_BOARDING, false)
          if (!watchedOnBoarding) {
            val alreadyPinned = viewModel.hasPlayedPuzzle()
            if (!alreadyPinned) {
              val dialog = OnBoardingDialogFragment()
              activity.addDialog(dialog)
            }

            // The flag is saved even when onboarding was skipped because a puzzle was already
            // played, so this check runs at most once.
            PreferenceStore.getInstance(requireContext())
              .putBoolean(PREF_KEY_HAVE_WATCHED_APP_ON_BOARDING, true)
          }
          val puzzleAddedDialog = PuzzleAddedDialogFragment()
          activity.addDialog(puzzleAddedDialog)
          viewModel.newPuzzlesAvailable.postValue(false)
        }

      }
    }

    // A second observer on hintVisible: a true value queues the daily bonus dialog and posts false
    // back.
    viewModel.hintVisible.observe(viewLifecycleOwner) { loginBonusGained ->
      val activity = this.activity as? BaseMainActivity
      if (loginBonusGained && isAdded && activity != null && !activity.isFinishing) {
        val dialog = DialogFactoryExt.createDailyBonusDialog(activity, true)
        activity.addDialog(dialog)
        viewModel.hintVisible.postValue(false)
      }
    }

    viewModel.puzzleFilter.observe(viewLifecycleOwner) { filter ->
      binding.setViewModel(filter)
    }

    // Each time this fires, the saved scroll position of every list type is reset to 0 in
    // preferences, so every list reopens at the top for the new filter.
    viewModel.puzzleFilter.observeDistinct(viewLifecycleOwner) {
      lifecycleScope.launch {
        PuzzleListFragment.ListType.values().forEach { type ->
          PreferenceStore.getInstance(requireContext())
            .putInt(PuzzleListFragment.getScrollPositionKey(type), 0)
        }
      }
    }
    // A non-null change log is shown in a message dialog with its title and text, but only while
    // the fragment is added and the activity is not finishing.
    viewModel.changeLog.observe(viewLifecycleOwner) {
      val activity = this.activity as? BaseMainActivity
      if(it != null && isAdded && activity != null && !activity.isFinishing) {
        val dialog = MessageDialog.newInstance(
          activity,
          it.title,
          it.message
        )
        activity.addDialog(dialog)
      }
    }
  }

  /**
   * Implemented by the host activity; it receives the menu button click.
   */
  interface FilterListener {
    fun onClickFilterIcon()
  }

  companion object {
    /**
     * Preference key recording that the onboarding flow has been handled.
     */
    private const val PREF_KEY_HAVE_WATCHED_APP_ON_BOARDING = "have_watched_app_on_boarding"
  }
}
