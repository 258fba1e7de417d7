/*
 * Maps a layout with a ConstraintLayout root and the ids button_text_one, button_text_two and
 * create_button onto the AbstractDialogButtonsBinding constructor. mapBindings fills four slots,
 * and the root is then tagged to this binding before a first pass is scheduled. No variables
 * exist, so setVariable, onFieldChange and executeBindings only answer the runtime's calls. The
 * dirty flag is raised by invalidateAll and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class ButtonTextsBindingImpl extends AbstractDialogButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are the indexes the private constructor reads; if an id is added or
        // renumbered, both places and the count of 4 must change together.
        sViewsWithIds.put(R.id.button_text_one, 1);
        sViewsWithIds.put(R.id.button_text_two, 2);
        sViewsWithIds.put(R.id.create_button, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ButtonTextsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ButtonTextsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are given by slot in the order the super constructor expects: slot 3
        // (create_button) first, then slot 2 (button_text_two) before slot 1 (button_text_one).
        super(bindingComponent, root, 0
            , (com.fenrevik.view.CustomButton) bindings[3]
            , (com.fenrevik.view.CustomTextView) bindings[2]
            , (com.fenrevik.view.CustomTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root tag is set before invalidateAll so that the pass it requests runs against a
        // binding already attached to root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id while storing nothing, since the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings then reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
