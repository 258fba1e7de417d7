package share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import account.User;
import app.util.ShareHelper;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseApplication;

/**
 * The share tab: the user's points and invite code, and a button that shares the code (as text,
 * through the system's share sheet). The code is issued by the server after the first start; the
 * tab shows it as soon as it arrives.
 */
public class ShareFragment extends Fragment implements User.InviteCodeListener {
  private TextView pointsText;
  private TextView inviteCodeText;
  private Button shareButton;

  public static ShareFragment newInstance() {
    return new ShareFragment();
  }

  private User getUser() {
    return ((BaseApplication) requireActivity().getApplication()).getUser();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.share_fragment, container, false);
    pointsText = view.findViewById(R.id.share_points);
    inviteCodeText = view.findViewById(R.id.share_invite_code);
    shareButton = view.findViewById(R.id.share_button);
    shareButton.setOnClickListener(v -> share());
    getUser().setInviteCodeIssueListener(this);
    refreshPoints();
    return view;
  }

  @Override
  public void onDestroyView() {
    getUser().setInviteCodeIssueListener(null);
    pointsText = null;
    inviteCodeText = null;
    shareButton = null;
    super.onDestroyView();
  }

  /** Shows the current points and invite code; does nothing without a view. */
  public void refreshPoints() {
    if (pointsText == null || !isAdded()) return;
    User user = getUser();
    pointsText.setText(getString(R.string.share_points_format, user.getPoint()));
    String code = user.getInviteCode();
    boolean issued = !TextUtils.isEmpty(code);
    inviteCodeText.setText(issued ? code : getString(R.string.share_invite_code_pending));
    shareButton.setEnabled(issued);
  }

  /** Called on the thread that stored the code. */
  @Override
  public void onInviteCodeIssued(String inviteCode) {
    View view = getView();
    if (view != null) view.post(this::refreshPoints);
  }

  private void share() {
    if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).playTapSound();
    String code = getUser().getInviteCode();
    if (TextUtils.isEmpty(code)) return;
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_invite_message, code));
    ShareHelper.startActivitySafely(requireContext(), Intent.createChooser(intent, null));
  }
}
