/*
 * Wires a layout with a ConstraintLayout root to the ButtonTextsBinding fields. A static id table
 * tells mapBindings which slot each view goes into, and the private constructor hands those views
 * to the base class before marking the binding dirty. The layout has no variables or observed
 * fields, so the dirty-flag cycle only raises and clears one bit. invalidateAll sets the bit and
 * asks for a rebind, hasPendingBindings reports it, and executeBindings clears it without touching
 * any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class ButtonTextsAltBindingImpl extends ButtonTextsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and the three ids fill slots 1 to 3, so the array handed to the
        // constructor must hold 4 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_text_gone, 1);
        sViewsWithIds.put(R.id.button_text_two, 2);
        sViewsWithIds.put(R.id.create_button, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ButtonTextsAltBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ButtonTextsAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (create_button) goes in as the button, and slots 1 and 2 go in as the two text
        // views; of these, the base type keeps only button.
        super(bindingComponent, root, 0
            , (com.fenrevik.view.CustomButton) bindings[3]
            , (com.fenrevik.view.CustomTextView) bindings[1]
            , (com.fenrevik.view.CustomTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag ties this binding to
        // root. invalidateAll runs last so the first pass covers everything.
        this.mboundView0.setTag(null);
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
            // Accepts every id and returns true without storing anything, because this layout
            // declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
