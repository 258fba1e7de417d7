/*
 * Builds the settings tab's view and wires its seven rows. Each row plays the host's tap sound
 * first; five of them then open SettingsDetailActivity with their own detail type, one opens the
 * contact activity and one asks the host for the help FAQ. The points label exists only between
 * onCreateView and onDestroyView. refresh reads the point count from the application's user on
 * every call, so callers may invoke it at any time without checking for a view.
 */
package settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.main.settings.contact.SettingsContactActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;

/**
 * The settings tab: the user's points, and rows that open the settings screens (notifications,
 * account, log-in and data migration, terms, privacy policy), the contact page and the help screen.
 */
public class SettingsFragment extends Fragment {
  /**
   * Set in onCreateView and cleared in onDestroyView; refresh treats null as having no view to
   * update.
   */
  private TextView pointsText;

  public static SettingsFragment newInstance() {
    return new SettingsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.settings_fragment, container, false);
    pointsText = view.findViewById(R.id.settings_points);
    row(view, R.id.settings_notification, SettingsDetailType.Notification);
    row(view, R.id.settings_account, SettingsDetailType.Account);
    row(view, R.id.settings_login, SettingsDetailType.Login);
    row(view, R.id.settings_agreement, SettingsDetailType.Agreement);
    row(view, R.id.settings_policy, SettingsDetailType.Policy);
    // The help row below casts the host to MainActivity2, so any other host makes that tap throw a
    // ClassCastException.
    view.findViewById(R.id.settings_contact).setOnClickListener(v -> {
      playTapSound();
      SettingsContactActivity.launch(requireActivity());
    });
    view.findViewById(R.id.settings_help).setOnClickListener(v -> {
      playTapSound();
      ((MainActivity2) requireActivity()).openHelpFaq();
    });
    refresh();
    return view;
  }

  /**
   * The click lambda captures the type, so each row keeps its own detail type.
   */
  private void row(View root, int id, SettingsDetailType type) {
    root.findViewById(id).setOnClickListener(v -> {
      playTapSound();
      SettingsDetailActivity.start(requireActivity(), type);
    });
  }

  /**
   * A host that is not a BaseActivity plays no sound; a detached fragment plays none either,
   * because instanceof is false for a null activity.
   */
  private void playTapSound() {
    Activity activity = getActivity();
    if (activity instanceof BaseActivity) ((BaseActivity) activity).playTapSound();
  }

  @Override
  public void onDestroyView() {
    // Dropping the reference lets the old view be collected while the fragment lives on, and makes
    // a later refresh return early.
    pointsText = null;
    super.onDestroyView();
  }

  /** Shows the current points; does nothing without a view. */
  public void refresh() {
    // isAdded guards the requireActivity call below, which throws when the fragment has no
    // activity.
    if (pointsText == null || !isAdded()) return;
    int point = ((BaseApplication) requireActivity().getApplication()).getUser().getPoint();
    // The point count fills the format string's argument, so 120 points gives that format filled
    // with 120.
    pointsText.setText(getString(R.string.settings_points_format, point));
  }
}
