package winner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;

import timber.log.Timber;

/**
 * The lottery tab's winner page. The app has no call that fetches winners, so the page shows a
 * fixed notice in place of a list.
 */
public class WinnerListFragment extends Fragment {

    public static WinnerListFragment newInstance() {
        return new WinnerListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.lottery_winner_notice);
        return view;
    }

    /** Called when the page becomes the selected lottery sub-tab; there is nothing to reload. */
    public void onTabShown() {
        Timber.d("onTabShown");
    }
}
