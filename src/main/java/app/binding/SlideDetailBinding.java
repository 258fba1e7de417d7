/*
 * Binds a Puzzle item to a detail screen. The item's title and comment go into two text views, and
 * the title also becomes the preview image's content description. setItem or setVariable stores
 * the item, marks a dirty bit and requests a rebind. executeBindings later copies and clears the
 * dirty bits under the lock and pushes the values to the views.
 */
package app.binding;

import com.fenrevik.slide.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenrevik.slide.database.Puzzle;
import com.fenrevik.view.CustomTextView;

public class SlideDetailBinding extends ItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 4 to 6 in the seven-slot
        // bindings array. Slots 0 to 3 hold the root and the three views the bindings write to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space, 4);
        sViewsWithIds.put(R.id.menu, 5);
        sViewsWithIds.put(R.id.back, 6);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public SlideDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SlideDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[6]
            , (Space) bindings[5]
            , (CustomTextView) bindings[3]
            , (ImageView) bindings[1]
            , (CustomTextView) bindings[2]
            , (ConstraintLayout) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.puzzlePreviewImage.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones start value of mDirtyFlags is
        // replaced by the full-rebind bit 0x2 before any binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 72 is the binding id of the item variable
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id is ignored and reported as not set by returning false.
        if (72 == variableId) {
            setItem((Puzzle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Puzzle item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        // The item is stored before its dirty bit is set, so the next executeBindings reads the
        // new item.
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
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared in one locked step. A setItem racing with this pass
            // then sets a fresh bit and triggers another pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String androidXAppModulePuzzleTitle = null;
        com.fenrevik.slide.database.Puzzle item = this.item;
        java.lang.String androidXAppModulePuzzleComment = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both strings null. For example, after setItem(null) the flags
                // are 0x1, the 0x3 mask matches, and both text views and the content description
                // are set to null.
                if (item != null) {
                    // read item.title
                    androidXAppModulePuzzleTitle = item.getTitle();
                    // read item.comment
                    androidXAppModulePuzzleComment = item.getComment();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, androidXAppModulePuzzleTitle);
            TextViewBindingAdapter.setText(this.subtitle, androidXAppModulePuzzleComment);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.puzzlePreviewImage.setContentDescription(androidXAppModulePuzzleTitle);
            }
        }
    }
    // bit 0 (0x1L): item changed; bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
