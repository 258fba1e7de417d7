/*
 * View holder for the clear-replay dialog layout, built on ViewDataBinding with no variables and
 * no binding expressions. The constructor looks up, by id, the replay button, a label and value
 * pair for current playtime, best playtime and current points, a divider under each pair, and the
 * frame, header and content layouts. Callers fill the value texts and wire the button themselves.
 * The binding methods are empty, so rebinding never changes these views.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.R;

/**
 * Binds clear_replay_dialog: its views are only looked up, it has no variables.
 */
public class ClearReplayDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button replayButton;
    @NonNull
    public final TextView currentPlaytimeLabel;
    @NonNull
    public final TextView currentPlaytimeText;
    @NonNull
    public final TextView bestPlaytimeLabel;
    @NonNull
    public final TextView bestPlaytimeText;
    @NonNull
    public final TextView currentPointLabel;
    @NonNull
    public final TextView currentPointText;
    /**
     * Three dividers separate the rows: current playtime, best playtime, and current points.
     */
    @NonNull
    public final View playtimeDivider;
    @NonNull
    public final View bestPlaytimeDivider;
    @NonNull
    public final View pointDivider;
    @NonNull
    public final LinearLayout dialogFrame;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout contentLayout;

    public ClearReplayDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        replayButton = root.findViewById(R.id.clear_replay_replay_button);
        currentPlaytimeLabel = root.findViewById(R.id.clear_replay_current_playtime_label);
        currentPlaytimeText = root.findViewById(R.id.clear_replay_current_playtime_text);
        bestPlaytimeLabel = root.findViewById(R.id.clear_replay_best_playtime_label);
        bestPlaytimeText = root.findViewById(R.id.clear_replay_best_playtime_text);
        currentPointLabel = root.findViewById(R.id.clear_replay_current_point_label);
        currentPointText = root.findViewById(R.id.clear_replay_current_point_text);
        playtimeDivider = root.findViewById(R.id.clear_replay_playtime_divider);
        bestPlaytimeDivider = root.findViewById(R.id.clear_replay_best_playtime_divider);
        pointDivider = root.findViewById(R.id.clear_replay_point_divider);
        dialogFrame = root.findViewById(R.id.clear_replay_dialog_frame);
        headerLayout = root.findViewById(R.id.clear_replay_header_layout);
        contentLayout = root.findViewById(R.id.clear_replay_content_layout);
        // The root's tag is cleared before setRootTag so the framework can tie the root view to
        // this binding.
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Empty because no view here takes its value from data; the playtime and point texts hold only
     * what callers write.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so executePendingBindings returns at once for this layout.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * There are no layout variables, so any id is rejected and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /**
     * No observable fields are watched, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
