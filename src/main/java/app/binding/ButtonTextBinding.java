/*
 * Binds a button-and-text layout without expressions: a ConstraintLayout root and three views
 * found by id fill a four-slot array, the button and two text views go to the superclass, and the
 * constructor queues one rebind that merely clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public class ButtonTextBinding extends AbstractButtonTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ButtonTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: the root at 0 and the three ids listed in the static block at 1 to 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ButtonTextBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 must be a CustomButton and slots 2 and 1 CustomTextViews, or the casts throw
        // ClassCastException during construction.
        super(bindingComponent, view, 0, (CustomButton) bindings[3], (CustomTextView) bindings[2], (CustomTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(view);
        // Sets one dirty bit and requests the first rebind, so hasPendingBindings reports true
        // until it runs.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables exist, so a rebind just zeroes the flags.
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
        // No observable fields are registered (the local field count is 0), so no field change
        // asks for a rebind.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the indexes the constructor reads from the bindings array.
        sViewsWithIds.put(2131363058, 1);
        sViewsWithIds.put(2131363057, 2);
        sViewsWithIds.put(2131363054, 3);
    }
}
