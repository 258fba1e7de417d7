/*
 * Finds the five push-message switches of the notification settings layout and exposes them as
 * public fields. The screen that owns the binding reads and sets them itself. bindViews stays
 * empty because there is no view model to copy from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;

import binding.ObservingBinding;

import com.fenrevik.R;

/** Binds notification_settings: one switch per kind of push message. */
public class NotificationSettingsBinding extends ObservingBinding {

    public final SwitchCompat lotterySwitch;
    public final SwitchCompat prizeSwitch;
    public final SwitchCompat puzzleSwitch;
    public final SwitchCompat specialPrizeSwitch;
    public final SwitchCompat noticeSwitch;

    public NotificationSettingsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        lotterySwitch = root.findViewById(R.id.lottery_switch);
        prizeSwitch = root.findViewById(R.id.prize_switch);
        puzzleSwitch = root.findViewById(R.id.puzzle_switch);
        specialPrizeSwitch = root.findViewById(R.id.special_prize_switch);
        noticeSwitch = root.findViewById(R.id.notice_switch);
    }

    /**
     * Unlike the form bindings, this lets the caller choose the parent and whether to attach, as
     * LayoutInflater.inflate does.
     */
    public static NotificationSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.notification_settings, parent, attachToParent);
    }

    @Override
    protected void bindViews() {
    }
}
