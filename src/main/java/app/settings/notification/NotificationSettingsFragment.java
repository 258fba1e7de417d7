package app.settings.notification;

import app.databinding.NotificationSettingsBinding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.AnalyticsLogger;
import app.util.FontHolder;

import com.fenrevik.base.BaseActivity;
import com.fenrevik.fcm.FcmManager;

import analytics.EventLogger;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import account.User;

public class NotificationSettingsFragment extends Fragment {

    private NotificationSettingsBinding binding;
    /**
     * Taken once when the view is created; every toggle writes into this same instance.
     */
    private User user;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // use data binding
        binding = NotificationSettingsBinding.inflate(inflater, container, false);

        // Throws if the fragment is not attached, and the cast assumes the host activity is a
        // BaseActivity.
        BaseActivity act = (BaseActivity) Objects.requireNonNull(getActivity());
        user = act.getFenrevikApplication().getCurrentUser();
        Timber.d("UserID:%s", user.getUuid());

        // set notification switches based on currently saved settings
        binding.lotterySwitch.setChecked(user.getNotificationLottery());
        binding.prizeSwitch.setChecked(user.getNotificationPrize());
        binding.puzzleSwitch.setChecked(user.getNotificationPuzzle());
        binding.specialPrizeSwitch.setChecked(user.getNotificationSpecialPrize());
        binding.noticeSwitch.setChecked(user.getNotificationNotice());

        // Listeners are attached only after the switches get their saved states, so the initial
        // setChecked calls do not save, sync or log a change.
        CompoundButton.OnCheckedChangeListener toggleListener = (view, isChecked) -> onNotificationToggled(act, view, isChecked);
        binding.lotterySwitch.setOnCheckedChangeListener(toggleListener);
        binding.prizeSwitch.setOnCheckedChangeListener(toggleListener);
        binding.puzzleSwitch.setOnCheckedChangeListener(toggleListener);
        binding.specialPrizeSwitch.setOnCheckedChangeListener(toggleListener);
        binding.noticeSwitch.setOnCheckedChangeListener(toggleListener);

        // set font
        binding.lotterySwitch.setTypeface(FontHolder.getTypeface(0));
        binding.prizeSwitch.setTypeface(FontHolder.getTypeface(0));
        binding.puzzleSwitch.setTypeface(FontHolder.getTypeface(0));
        binding.specialPrizeSwitch.setTypeface(FontHolder.getTypeface(0));
        binding.noticeSwitch.setTypeface(FontHolder.getTypeface(0));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");

        // Read before super.onDestroyView() while the binding still refers to the switches, so the
        // final state of all five switches is logged.
        final HashMap<String, Object> settingMap = buildSettingsMap();
        AnalyticsLogger.logEventParams(getContext(), "Notification", settingMap);

        super.onDestroyView();
    }

    /**
     * Handler called when user toggles a notification setting.
     * Updates user entity, syncs notification topics,
     * triggers server sync, and logs analytics.
     *
     * @param activity    current BaseActivity context
     * @param compoundBtn toggled view
     * @param isChecked   new checked state of the toggled view
     */
    private void onNotificationToggled(@NonNull BaseActivity activity, CompoundButton compoundBtn, boolean isChecked) {
        activity.playTapSound();

        // Must run first: the topic sync below reads the settings from the user, not from the
        // switches.
        saveNotificationSettings();

        // Sync notification topics based on updated user settings
        FcmManager.NotificationSync.syncTopics(user, activity.getApplication());

        // Request server sync of the setting change
        activity.getFenrevikApplication().setNeedSync();
        // The need-sync flag is set just before the sync call so the request covers this change.
        activity.getFenrevikApplication().sync();

        // Analytics tracking for notification setting changes
        trackSettingChange(compoundBtn, activity);
    }

    /**
     * Persist updated notification settings to the User entity.
     */
    private void saveNotificationSettings() {
        // notification settings
        user.setNotification(
                false,                                    // Flash: always false
                binding.lotterySwitch.isChecked(),        // Lottery
                binding.noticeSwitch.isChecked(),         // Notice
                binding.prizeSwitch.isChecked(),          // Prize
                binding.puzzleSwitch.isChecked(),         // Puzzle
                binding.specialPrizeSwitch.isChecked()    // SpecialPrize
        );
    }

    /**
     * Create a new NotificationSettingsFragment instance.
     */
    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    /**
     * Track analytics event for notification setting changes.
     * Builds event parameters containing the changed topic and logs them.
     *
     * @param compoundBtn toggled setting view
     * @param activity    current BaseActivity context
     */
    private void trackSettingChange(@NotNull CompoundButton compoundBtn, @NotNull Activity activity) {
        // Generate topic event parameters for notification setting changed analytics
        String settingChangeTopic = "";
        // If the id matches no switch, the topic stays an empty string and the event is still
        // logged.
        final int id = compoundBtn.getId();
        if (id == binding.lotterySwitch.getId()) {
            settingChangeTopic = "Lottery";
        } else if (id == binding.puzzleSwitch.getId()) {
            settingChangeTopic = "Puzzle";
        } else if (id == binding.prizeSwitch.getId()) {
            settingChangeTopic = "Prize";
        } else if (id == binding.specialPrizeSwitch.getId()) {
            settingChangeTopic = "SpecialPrize";
        } else if (id == binding.noticeSwitch.getId()) {
            settingChangeTopic = "Notice";
        }

        // event parameters
        final HashMap<String, Object> settingMap = buildSettingsMap();
        // Added on top of the full snapshot, so each event holds all five states plus the switch
        // that changed.
        settingMap.put("ChangedTopic", settingChangeTopic);

        // Analytics tracking event
        AnalyticsLogger.logEventParams(activity, "Notification_Setting_Changed", settingMap);
        // Log the settings change event
        EventLogger.log("OnChangeNotificationSettings");
    }

    /**
     * Build map of current notification settings for analytics logging.
     *
     * @return HashMap with topic keys → checked states as strings
     */
    @NotNull
    private HashMap<String, Object> buildSettingsMap() {
        final HashMap<String, Object> settingMap = new HashMap<>();
        // States are stored as the strings "true" or "false", not as Boolean values.
        settingMap.put("Lottery", String.valueOf(binding.lotterySwitch.isChecked()));
        settingMap.put("Puzzle", String.valueOf(binding.puzzleSwitch.isChecked()));
        settingMap.put("Prize", String.valueOf(binding.prizeSwitch.isChecked()));
        settingMap.put("SpecialPrize", String.valueOf(binding.specialPrizeSwitch.isChecked()));
        settingMap.put("Notice", String.valueOf(binding.noticeSwitch.isChecked()));
        return settingMap;
    }

}
