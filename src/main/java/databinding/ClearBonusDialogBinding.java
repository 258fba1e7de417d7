/*
 * View holder for the clear-bonus dialog layout, built on ViewDataBinding but with no variables
 * and no binding expressions. The constructor looks up the close button, the point texts, the
 * award image and the layouts around them by id. Callers write texts and listeners on these views
 * themselves. The binding methods are empty, so the framework's rebind cycle never touches the
 * views.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.R;

/**
 * Binds clear_bonus_dialog, the clear-bonus-earned dialog: its views are only looked up, it has no
 * variables.
 */
public class ClearBonusDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;
    @NonNull
    public final TextView pointTitleText;
    @NonNull
    public final TextView earnedPointText;
    @NonNull
    public final TextView currentPointText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView awardView;
    @NonNull
    public final LinearLayout dialogFrame;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout pointPanel;

    public ClearBonusDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(R.id.clear_bonus_close_button);
        pointTitleText = root.findViewById(R.id.clear_bonus_point_title_text);
        earnedPointText = root.findViewById(R.id.clear_bonus_earned_point_text);
        currentPointText = root.findViewById(R.id.clear_bonus_current_point_text);
        contentLayout = root.findViewById(R.id.clear_bonus_content_layout);
        awardView = root.findViewById(R.id.clear_bonus_award_view);
        dialogFrame = root.findViewById(R.id.clear_bonus_dialog_frame);
        headerLayout = root.findViewById(R.id.clear_bonus_header_layout);
        pointPanel = root.findViewById(R.id.clear_bonus_point_panel);
        // The root's tag is cleared before setRootTag so the framework can tie the root view to
        // this binding.
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Nothing is bound from data; earnedPointText and currentPointText keep whatever the caller
     * last set.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so executePendingBindings has nothing to run for this layout.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * There are no layout variables, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /**
     * No observable fields are watched, so no change ever causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
