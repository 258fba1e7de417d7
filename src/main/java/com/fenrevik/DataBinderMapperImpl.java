/*
 * Maps layout resource ids to generated binding classes through two static tables that the static
 * initializer fills once and nothing changes later. LAYOUTS maps a layout id to a small index, and
 * TAGS maps that index to the tag its root view must carry. getDataBinder goes from layout id to
 * index, checks the root tag, then switches on the index to construct the binding. getLayoutId
 * runs the other way, from a root tag back to a layout id. The index is the only link between the
 * add calls and the switch cases, so they must change together. Lookups with several root views
 * and BR name lookups return null.
 */
package com.fenrevik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.FragmentAccountLinkBinding;
import app.databinding.FragmentRegisterBinding;
import app.databinding.LoginFragmentBinding;
import app.databinding.NotificationSettingsBinding;
import app.databinding.OnboardingBinding;

import binding.AccountFragmentBinding;
import binding.AccountRegAppsBinding;
import binding.PrizeItemBinding;
import binding.RegistrationDoneBinding;
import binding.RegistrationFormBinding2;
import binding.RegistrationProgressBinding;
import binding.SeriesActivityBinding;
import binding.SeriesFragmentBinding;
import binding.SettingsDetailBinding;
import binding.TabFragmentBinding;

import databinding.CheckableLevelStarsBinding;
import databinding.ClearBonusDialogBinding;
import databinding.ClearReplayDialogBinding;
import databinding.ConfirmFormBinding;
import databinding.CouponFragmentBinding;
import databinding.CouponResultBinding;
import databinding.FragmentPrizeBinding;
import databinding.ItemCampaignPrizeBinding;
import databinding.ItemPrizeBinding;
import databinding.FragmentLotteryListBinding;
import databinding.ItemCampaignLotteryBinding;
import databinding.ItemLotteryBinding;
import databinding.LotteryBinding;
import databinding.LoseResultBinding;
import databinding.PrizeTabBinding;
import databinding.RegistrationActivityBinding;
import databinding.RegistrationFormBinding;
import databinding.ResultBinding;
import databinding.MainActivityBinding;
import databinding.SettingsContactBinding;
import databinding.UpdateFormBinding;
import databinding.WinResultBinding;

/**
 * The data-binding mapper of the com.fenrevik module (the settings, result, registration, coupon,
 * clear-dialog, series, main, onboarding, prize-tab and lottery-tab screens, and the filter dialog's level stars), which the app's mapper
 * lists among its dependencies: it builds the binding of each of the module's layouts, whose root
 * carries the tag layout/NAME_0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout id to index 1..37. SparseIntArray.get returns 0 for an unknown key, so index 0 means
     * the layout is not in this module, which is why numbering starts at 1.
     */
    private static final SparseIntArray LAYOUTS = new SparseIntArray();
    /**
     * Index to expected root tag, e.g. 12 to "layout/result_0".
     */
    private static final SparseArray<String> TAGS = new SparseArray<>();

    /**
     * Both tables are keyed by the same index. Each index is used once, so the reverse lookup in
     * getLayoutId finds exactly one layout id.
     */
    private static void add(int layoutId, int index, String name) {
        LAYOUTS.put(layoutId, index);
        TAGS.put(index, "layout/" + name + "_0");
    }

    static {
        // Each call fixes the index its binding gets in the switch below. For example, the result
        // layout is stored as index 12, and case 12 builds ResultBinding.
        add(R.layout.w0, 1, "w0");
        add(R.layout.account_fragment, 2, "account_fragment");
        add(R.layout.registration_form, 3, "registration_form");
        add(R.layout.registration_progress, 4, "registration_progress");
        add(R.layout.registration_done, 5, "registration_done");
        add(R.layout.account_reg_apps, 6, "account_reg_apps");
        add(R.layout.notification_settings, 7, "notification_settings");
        add(R.layout.fragment_register, 8, "fragment_register");
        add(R.layout.login_fragment, 9, "login_fragment");
        add(R.layout.fragment_account_link, 10, "fragment_account_link");
        add(R.layout.settings_contact, 11, "settings_contact");
        add(R.layout.result, 12, "result");
        add(R.layout.win_result, 13, "win_result");
        add(R.layout.coupon_result, 14, "coupon_result");
        add(R.layout.lose_result, 15, "lose_result");
        add(R.layout.coupon_fragment, 16, "coupon_fragment");
        add(R.layout.activity_registration, 17, "activity_registration");
        add(R.layout.prize_registration_form, 18, "prize_registration_form");
        add(R.layout.confirm_form, 19, "confirm_form");
        add(R.layout.update_form, 20, "update_form");
        add(R.layout.clear_bonus_dialog, 21, "clear_bonus_dialog");
        add(R.layout.clear_replay_dialog, 22, "clear_replay_dialog");
        add(R.layout.checkable_level_stars, 23, "checkable_level_stars");
        add(R.layout.i0, 24, "i0");
        add(R.layout.series_fragment, 25, "series_fragment");
        add(R.layout.tab_fragment, 26, "tab_fragment");
        add(R.layout.prize_item, 27, "prize_item");
        add(R.layout.main_activity, 28, "main_activity");
        add(R.layout.onboarding, 29, "onboarding");
        add(R.layout.fragment_prize, 30, "fragment_prize");
        add(R.layout.prize_tab, 31, "prize_tab");
        add(R.layout.item_prize, 32, "item_prize");
        add(R.layout.item_campaign_prize, 33, "item_campaign_prize");
        add(R.layout.fragment_lottery_list, 34, "fragment_lottery_list");
        add(R.layout.item_lottery, 35, "item_lottery");
        add(R.layout.item_campaign_lottery, 36, "item_campaign_lottery");
        add(R.layout.lottery, 37, "lottery");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = LAYOUTS.get(layoutId);
        // Returning null tells the caller that this mapper does not handle the layout.
        if (index == 0) {
            return null;
        }
        Object tag = view.getTag();
        // The root must carry exactly the registered tag. A result view tagged "layout/result_1"
        // or carrying no tag throws instead of being bound.
        if (!TAGS.get(index).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(index) + " is invalid. Received: " + tag);
        }
        // Cases 1 to 36 are listed explicitly, and index 37, the only other value the tables hold,
        // falls to the default, so the lottery layout builds LotteryBinding.
        switch (index) {
            case 1: return new SettingsDetailBinding(component, view);
            case 2: return new AccountFragmentBinding(component, view);
            case 3: return new RegistrationFormBinding2(component, view);
            case 4: return new RegistrationProgressBinding(component, view);
            case 5: return new RegistrationDoneBinding(component, view);
            case 6: return new AccountRegAppsBinding(component, view);
            case 7: return new NotificationSettingsBinding(component, view);
            case 8: return new FragmentRegisterBinding(component, view);
            case 9: return new LoginFragmentBinding(component, view);
            case 10: return new FragmentAccountLinkBinding(component, view);
            case 11: return new SettingsContactBinding(component, view);
            case 12: return new ResultBinding(component, view);
            case 13: return new WinResultBinding(component, view);
            case 14: return new CouponResultBinding(component, view);
            case 15: return new LoseResultBinding(component, view);
            case 16: return new CouponFragmentBinding(component, view);
            case 17: return new RegistrationActivityBinding(component, view);
            case 18: return new RegistrationFormBinding(component, view);
            case 19: return new ConfirmFormBinding(component, view);
            case 20: return new UpdateFormBinding(component, view);
            case 21: return new ClearBonusDialogBinding(component, view);
            case 22: return new ClearReplayDialogBinding(component, view);
            case 23: return new CheckableLevelStarsBinding(component, view);
            case 24: return new SeriesActivityBinding(component, view);
            case 25: return new SeriesFragmentBinding(component, view);
            case 26: return new TabFragmentBinding(component, view);
            case 27: return new PrizeItemBinding(component, view);
            case 28: return new MainActivityBinding(component, view);
            case 29: return new OnboardingBinding(component, view);
            case 30: return new FragmentPrizeBinding(component, view);
            case 31: return new PrizeTabBinding(component, view);
            case 32: return new ItemPrizeBinding(component, view);
            case 33: return new ItemCampaignPrizeBinding(component, view);
            case 34: return new FragmentLotteryListBinding(component, view);
            case 35: return new ItemLotteryBinding(component, view);
            case 36: return new ItemCampaignLotteryBinding(component, view);
            default: return new LotteryBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // This is a linear scan over the tags. For "layout/coupon_result_0" it finds index 14, and
        // LAYOUTS.indexOfValue(14) locates the entry whose key is the coupon_result layout id. A
        // null or unknown tag matches nothing and yields 0.
        for (int i = 0; i < TAGS.size(); i++) {
            if (TAGS.valueAt(i).equals(tag)) {
                return LAYOUTS.keyAt(LAYOUTS.indexOfValue(TAGS.keyAt(i)));
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
