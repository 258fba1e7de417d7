/*
 * Checks under Robolectric that the app's layouts inflate into the expected data binding classes
 * and that the puzzle binding follows its view model. Setup starts the game server and binds the
 * sound service, then builds a SeriesActivity in slide mode that hosts the inflations. The first
 * test walks LAYOUTS and checks three things for each row: the root tag, the mapper's layout id
 * for that tag, and the binding class DataBindingUtil returns. The second test posts progress into
 * a PuzzleViewModel, idles the main looper and reads the bound texts back.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.series.SeriesActivity;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.slide.R;
import com.fenrevik.slide.ui.puzzle.PuzzleViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters.RepositoryProvider;
import app.databinding.*;
import app.util.ToastUtils;
import binding.*;
import databinding.*;
import gameserver.GameServer;

/** Every layout the two mappers list inflates through DataBindingUtil into the mapper's binding class. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {
    /** The fragments that the series and account layouts embed need a SeriesActivity (a BaseActivity) host. */
    private SeriesActivity host;

    /**
     * Runs before each test, so every test gets a freshly built host activity.
     */
    @Before
    public void startHost() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The server address comes from the slide module's root_url string resource.
        GameServer.start(app.getString(R.string.root_url));
        PhoneHost.bindSoundService(app);
        // setup() drives the activity through create, start and resume, so the host is resumed.
        // The app_type extra carries the SLIDE constant as its ordinal, an int.
        host = Robolectric.buildActivity(SeriesActivity.class, new Intent(app, SeriesActivity.class)
                .putExtra("app_type", SeriesActivity.GameType.SLIDE.ordinal())).setup().get();
    }

    /** Each layout of the two mappers and its binding class; a negative id stands for the landscape variant. */
    private static final Object[][] LAYOUTS = {
        {R.layout.activity_puzzle, PuzzleFragmentBinding.class},
        {R.layout.activity_slide_help, ConstraintToolbarBinding.class},
        {R.layout.activity_tips_to_solve, FullScreenBinding.class},
        {R.layout.app_on_boarding_dialog_fragment, TabPagerBinding2.class},
        {R.layout.app_on_boarding_page_1_fragment, PrizeButtonBindingImpl.class},
        {R.layout.app_on_boarding_page_2_fragment, ShareButtonBindingImpl.class},
        {R.layout.app_on_boarding_page_3_fragment, PromptBinding.class},
        {R.layout.exo_player_control_view, PlayerControlsBinding.class},
        {R.layout.fragment_help_category_page, RecyclerBinding.class},
        {R.layout.help_answer_item, TitleTextBinding.class},
        {R.layout.help_question_item, ImageTextBindingImpl.class},
        {R.layout.list_item_ad_mob, ConstraintBindingImpl.class},
        {R.layout.list_item_puzzle, MainItemBinding.class},
        {R.layout.puzzle_added_dialog_fragment, PrizeDialogBindingImpl.class},
        {R.layout.puzzle_earn_hint_point_dialog_fragment, CardTextBinding.class},
        {R.layout.puzzle_extend_moves_limit_dialog_fragment, CardTextButtonBinding.class},
        {R.layout.puzzle_filter_dialog_fragment, FilterFragmentBinding.class},
        {R.layout.puzzle_hint_point_shortage_dialog_fragment, FragmentPrizeBindingImpl.class},
        {R.layout.puzzle_list_container_fragment, ActivityMainBindingImpl.class},
        {R.layout.puzzle_list_fragment, VideoControlsBinding.class},
        {R.layout.puzzle_on_boarding_limit_fragment, ButtonTextBinding.class},
        {R.layout.puzzle_on_boarding_no_number_fragment, ActionRowBinding.class},
        {R.layout.puzzle_on_boarding_partial_fragment, ButtonTextsBindingImpl.class},
        {R.layout.puzzle_on_boarding_pinned_fragment, ButtonTextsAltBindingImpl.class},
        {R.layout.puzzle_pause_dialog_fragment, SwitchesCardBindingImpl.class},
        {R.layout.puzzle_preview_dialog_fragment, SlideDetailBinding.class},
        {R.layout.puzzle_replay_dialog_fragment, CardButtonsBinding.class},
        {R.layout.puzzle_restart_dialog_fragment, CardTwoButtonsBinding.class},
        {R.layout.puzzle_you_have_reached_move_limit_dialog_fragment, CardButtonBinding.class},
        {-R.layout.activity_puzzle, PuzzleBinding.class},
        {-R.layout.puzzle_pause_dialog_fragment, SwitchesCardAltBindingImpl.class},
        {R.layout.w0, SettingsDetailBinding.class},
        {R.layout.account_fragment, AccountFragmentBinding.class},
        {R.layout.registration_form, RegistrationFormBinding2.class},
        {R.layout.registration_progress, RegistrationProgressBinding.class},
        {R.layout.registration_done, RegistrationDoneBinding.class},
        {R.layout.account_reg_apps, AccountRegAppsBinding.class},
        {R.layout.notification_settings, NotificationSettingsBinding.class},
        {R.layout.fragment_register, FragmentRegisterBinding.class},
        {R.layout.login_fragment, LoginFragmentBinding.class},
        {R.layout.fragment_account_link, FragmentAccountLinkBinding.class},
        {R.layout.settings_contact, SettingsContactBinding.class},
        {R.layout.result, ResultBinding.class},
        {R.layout.win_result, WinResultBinding.class},
        {R.layout.coupon_result, CouponResultBinding.class},
        {R.layout.lose_result, LoseResultBinding.class},
        {R.layout.coupon_fragment, CouponFragmentBinding.class},
        {R.layout.activity_registration, RegistrationActivityBinding.class},
        {R.layout.prize_registration_form, RegistrationFormBinding.class},
        {R.layout.confirm_form, ConfirmFormBinding.class},
        {R.layout.update_form, UpdateFormBinding.class},
        {R.layout.clear_bonus_dialog, ClearBonusDialogBinding.class},
        {R.layout.clear_replay_dialog, ClearReplayDialogBinding.class},
        {R.layout.checkable_level_stars, CheckableLevelStarsBinding.class},
        {R.layout.i0, SeriesActivityBinding.class},
        {R.layout.series_fragment, SeriesFragmentBinding.class},
        {R.layout.tab_fragment, TabFragmentBinding.class},
        {R.layout.prize_item, PrizeItemBinding.class},
        {R.layout.main_activity, MainActivityBinding.class},
        {R.layout.onboarding, OnboardingBinding.class},
    };

    /**
     * Every row is checked in a single loop. Each assertion's message is the expected tag, so a
     * failure names the row that broke.
     */
    @Test
    public void eachMappedLayoutYieldsItsBindingFromItsRootTag() {
        // Only the slide module's generated mapper is added, so getLayoutId below is answered from
        // its table.
        MergedDataBinderMapper mapper = new MergedDataBinderMapper();
        mapper.addMapper(new com.fenrevik.slide.DataBinderMapperImpl());
        // Copies the host's configuration with the orientation set to landscape, so layout-land
        // variants resolve without rotating the host.
        Configuration land = new Configuration(host.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The theme wrapper gives the landscape context the app theme, so themed attributes in the
        // layouts resolve as they do in the host.
        LayoutInflater landInflater = LayoutInflater.from(new ContextThemeWrapper(
                host.createConfigurationContext(land), R.style.AppTheme));
        // One shared parent supplies layout params while attachToRoot stays false, so no inflated
        // view is ever attached.
        FrameLayout parent = new FrameLayout(host);
        for (Object[] row : LAYOUTS) {
            // A negative entry marks the landscape variant. For -R.layout.activity_puzzle the id
            // is the portrait one; only the inflater and the tag prefix change.
            int id = Math.abs((Integer) row[0]);
            LayoutInflater inflater = (Integer) row[0] < 0 ? landInflater : host.getLayoutInflater();
            // Data binding tags each root as folder/name_0; activity_puzzle in landscape, for
            // example, expects layout-land/activity_puzzle_0.
            String tag = ((Integer) row[0] < 0 ? "layout-land/" : "layout/")
                    + host.getResources().getResourceEntryName(id) + "_0";
            // Plain inflation checks the tag on its own, so a wrong resource variant fails here
            // before any mapper lookup.
            assertEquals(tag, inflater.inflate(id, parent, false).getTag());
            // The mapper must turn the tag back into the same layout id.
            assertEquals(tag, id, mapper.getLayoutId(tag));

            // DataBindingUtil picks the class through its own default mapper, not the one built
            // above. assertSame on the Class objects then demands the exact listed class, not a
            // subclass.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
            assertSame(tag, row[1], binding.getClass());
        }
    }

    /**
     * Builds a real view model through the repository provider's factory for the argument 1, then
     * binds it to activity_puzzle.
     */
    @Test
    public void puzzleCountersFollowTheViewModelsLiveData() {
        PuzzleViewModel viewModel = RepositoryProvider.INSTANCE.providePuzzleViewModelFactory(host.getApplication(), 1)
                .create(PuzzleViewModel.class);
        PuzzleScreenBinding binding = DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.activity_puzzle,
                null, false);
        // Expressions backed by LiveData only update while the lifecycle owner is at least
        // started; the resumed host qualifies.
        binding.setLifecycleOwner(host);
        binding.setViewModel(viewModel);
        // Forces the first evaluation at once, so the initial score reads 0 without idling the
        // looper.
        binding.executePendingBindings();
        assertEquals("0", binding.scoreText.getText().toString());

        // The values are posted, so they show only after the looper idles below. Per the
        // assertions, 7 reaches the score text and 75 the left text.
        viewModel.postProgress(75, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", binding.scoreText.getText().toString());
        // The expected text comes from the same formatting helper, so this check does not depend
        // on the time format itself.
        assertEquals(ToastUtils.getTimeInString(75, host), binding.leftText.getText().toString());
    }
}
