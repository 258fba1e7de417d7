/*
 * Hand-written data binding for a row of six star images that shows the first level stars and
 * tints all six lit or unlit by the checked flag. The setters store a value and call
 * invalidateAll, which marks the binding dirty and asks the framework to rebind. The later
 * executeBindings pass copies both values under the lock, clears the flag and updates the stars.
 * There are no layout variables, so callers must use the setters.
 */
package databinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.R;

/**
 * Binding of checkable_level_stars: shows as many of its six stars as the level, lit while checked.
 */
public class CheckableLevelStarsBinding extends ViewDataBinding {
    private static final int STAR_COUNT = 6;

    /**
     * Star i sits at bindings[i + 1] in the array mapBindings returns, so the array is sized
     * STAR_COUNT + 1.
     */
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private boolean checked;
    private int level;
    /**
     * Starts true so the first rebind draws the stars; cleared in executeBindings and set again by
     * invalidateAll.
     */
    private boolean dirty = true;

    public CheckableLevelStarsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, STAR_COUNT + 1, null, null);
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i] = (ImageView) bindings[i + 1];
            stars[i].setTag(null);
        }
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidateAll();
    }

    public void setLevel(int level) {
        this.level = level;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // checked and level are read once under the lock, so both come from the same moment even
        // if a setter runs during the loop.
        boolean lit;
        int count;
        synchronized (this) {
            dirty = false;
            lit = checked;
            count = level;
        }
        // One colour is looked up per pass and given to all six stars, hidden ones included, so a
        // star keeps the right tint when a later level shows it.
        int color = ContextCompat.getColor(getRoot().getContext(),
                lit ? R.color.binding_star_lit : R.color.binding_star_unlit);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Level 3 shows stars 0 to 2 and hides 3 to 5. A level of 6 or more shows all six, and
            // 0 or less hides all of them.
            stars[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
            stars[i].setImageTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // in a row end in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No variable ids are handled, so a generic setVariable call changes nothing and reports
        // false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
