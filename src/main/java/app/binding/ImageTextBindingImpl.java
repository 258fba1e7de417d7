/*
 * Applies the rotated flag to the icon. setRotated, or setVariable with id 37, stores the value
 * and sets dirty bit 0x1, while invalidateAll sets bit 0x2. executeBindings takes and clears the
 * flags under the lock, then rotates the icon by 180 or 0 degrees if either bit is set. The root
 * (slot 0) and icon (slot 1) are not in the id table; only label is found by id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class ImageTextBindingImpl extends ImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ImageTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.fenrevik.view.CustomTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 37 is the same id that setRotated passes to notifyPropertyChanged; any other id is
        // rejected with false.
        if (37 == variableId) {
            setRotated((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRotated(@Nullable Boolean Rotated) {
        // The value is stored before the bit is raised, so the next executeBindings reads it.
        this.mRotated = Rotated;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setRotated call arriving during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean rotated = mRotated;
        int rotationValue = 0;

        // 0x3 matches a changed value (0x1) or a full invalidate (0x2). For example,
        // setRotated(true) leaves 0x1, safeUnbox returns true and rotationValue becomes 180.
        // setRotated(null) unboxes to false and leaves 0.
        if ((dirtyFlags & 0x3L) != 0) {
            // read ViewDataBinding.safeUnbox(rotated)
            boolean rotatedJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(rotated);
            if((dirtyFlags & 0x3L) != 0) {
                if(rotatedJavaLangBooleanTrue) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read (ViewDataBinding.safeUnbox(rotated)) ? (180) : (0)
            if(rotatedJavaLangBooleanTrue) {
                rotationValue = 180;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setRotation is applied only when the build SDK level is at least 11.
            if (getBuildSdkInt() >= 11) {
                    icon.setRotation(rotationValue);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): rotated
        flag 1 (0x2L): null
        flag 2 (0x4L): (ViewDataBinding.safeUnbox(rotated)) ? 180 : 0 == 0
        flag 3 (0x8L): (ViewDataBinding.safeUnbox(rotated)) ? 180 : 0 == 180
    flag mapping end*/
}
