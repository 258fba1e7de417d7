/*
 * Binds a prompt layout rooted in a RelativeLayout, mapping a button and two text views by id and
 * passing them to FooterButtonBinding; with no expressions, each rebind only clears the dirty
 * flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public class PromptBinding extends FooterButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PromptBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: the root and the three ids listed in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private PromptBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 is cast to CustomButton and slots 1 and 2 to CustomTextView, with slot 1 placed
        // before slot 2 in the argument list.
        super(bindingComponent, view, 0, (CustomButton) bindings[3], (CustomTextView) bindings[1], (CustomTextView) bindings[2]);
        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(view);
        // Marks the binding dirty and schedules its first rebind.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes cast in the private constructor.
        sViewsWithIds.put(2131361970, 1);
        sViewsWithIds.put(2131363055, 2);
        sViewsWithIds.put(2131361966, 3);

    }
}
