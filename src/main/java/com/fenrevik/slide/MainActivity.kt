/*
 * Plugs the slide-puzzle screens into the shared main screen inherited from MainActivity2. On a
 * fresh start it asks the registration view model to update version data and register the device,
 * then hands any VIEW link to the account settings screen. The pager adapter puts the puzzle list
 * on the puzzle tab, while the list and dialog callbacks either open the filter dialog or go to
 * the inherited onCloseDialog.
 */
package com.fenrevik.slide

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import sound.BackgroundMusic
import com.fenrevik.main.MainActivity2
import com.fenrevik.main.settings.detail.SettingsDetailActivity
import com.fenrevik.series.SeriesActivity
import com.fenrevik.slide.ui.help.SlideHelpActivity
import com.fenrevik.slide.ui.main.PuzzleAddedDialogFragment
import com.fenrevik.slide.ui.main.PuzzleListContainerFragment
import com.fenrevik.slide.ui.main.PuzzleListFragment
import com.fenrevik.slide.ui.main.filter.PuzzleFilterDialogFragment
import app.adapters.RepositoryProvider
import onboarding.OnBoardingDialogFragment

class MainActivity : MainActivity2(),
    PuzzleAddedDialogFragment.PuzzleAddedListener,
    PuzzleListContainerFragment.FilterListener,
    PuzzleListFragment.PuzzleListFragmentListener,
    OnBoardingDialogFragment.Listener{

    /**
     * The delegate builds the view model lazily, on first access in onCreate, using the repository
     * factory, and keeps it for the activity's lifetime across configuration changes.
     */
    private val viewModel: RegistrationViewModel by viewModels {
        RepositoryProvider.provideRegistrationViewModelFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.updateVersionData()
        viewModel.registerDevice()
        // A recreated activity still holds the same launch intent, so checking for a null bundle
        // stops a rotation from opening the account screen a second time.
        if (savedInstanceState == null) openMailedLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link that arrives while the activity already exists comes here rather than to
        // onCreate.
        openMailedLink(intent)
    }

    /** A link the account server mailed (the manifest's VIEW filter) opens the account screen with it. */
    private fun openMailedLink(intent: Intent) {
        // Intents with another action, or a VIEW intent with no data, are ignored.
        if (intent.action == Intent.ACTION_VIEW) intent.data?.let {
            SettingsDetailActivity.startWithUri(this, SettingsDetailActivity.SettingsDetailType.Account, it)
        }
    }

    override fun openHelpFaq() {
        SlideHelpActivity.show(this, BackgroundMusic.BgmType2.OTHER)
    }

    override fun openSeries() {
        SeriesActivity.start(this, SeriesActivity.GameType.SLIDE)
    }

    /**
     * This returns false for every campaign id.
     */
    override fun canApplyCampaign(campaignId: Int): Boolean {
        return false
    }

    // The first page shows the puzzle list, created once and kept in mListFragment
    protected inner class SlidePagerAdapter(fm: FragmentManager) : MainPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Any position other than TAB_PUZZLE is left to the base adapter.
            return when(position){
                TAB_PUZZLE -> {
                    (mListFragment ?: PuzzleListContainerFragment().also { mListFragment = it })
                }
                else -> super.getItem(position)
            }
        }
    }

    /**
     * Both the onboarding and the puzzle-added dialogs end in the same inherited close handling.
     */
    override fun onCloseOnBoardingDialog() {
        onCloseDialog()
    }

    /**
     * The toolbar icon and the list's filter button open the same dialog.
     */
    override fun onClickFilterIcon() {
        showFilterDialog()
    }

    override fun onClickListFilterButton() {
        showFilterDialog()
    }

    override fun onClosePuzzleAddedDialog() {
        onCloseDialog()
    }

    private fun showFilterDialog() {
        PuzzleFilterDialogFragment().show(supportFragmentManager, "PuzzleFilterDialogFragment")
    }

    override fun getPagerAdapter(): MainPagerAdapter = SlidePagerAdapter(supportFragmentManager)
}
