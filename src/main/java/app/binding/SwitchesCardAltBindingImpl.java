/*
 * Maps a switch-card layout onto SwitchesBinding, where the CardView root also contains a
 * card_root view. Twelve ids fill slots 1 to 12 and the root takes slot 0, so mapBindings is given
 * 13. After the base constructor stores the views, the root is tagged to this binding and
 * invalidateAll schedules a first pass. The layout declares no variables, so the dirty-flag cycle
 * only raises and clears one bit, and executeBindings updates no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class SwitchesCardAltBindingImpl extends SwitchesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the indexes read in the private constructor; adding an id also
        // means raising the count given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_root, 1);
        sViewsWithIds.put(R.id.switch1_container, 2);
        sViewsWithIds.put(R.id.switch_text1, 3);
        sViewsWithIds.put(R.id.stop_mime_words, 4);
        sViewsWithIds.put(R.id.switch_icon1, 5);
        sViewsWithIds.put(R.id.price_frame, 6);
        sViewsWithIds.put(R.id.switch_more_words, 7);
        sViewsWithIds.put(R.id.listen_word_switch, 8);
        sViewsWithIds.put(R.id.examples, 9);
        sViewsWithIds.put(R.id.switch2_container, 10);
        sViewsWithIds.put(R.id.lesson_info, 11);
        sViewsWithIds.put(R.id.dont_listen_words, 12);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public SwitchesCardAltBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SwitchesCardAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base parameter order: buttons 9, 11 and 12; cardRoot 1; switches 4, 8
        // and 5 (switch_icon1); fourthButton 10 (switch2_container).
        super(bindingComponent, root, 0
            , (com.fenrevik.view.CustomButton) bindings[9]
            , (com.fenrevik.view.CustomButton) bindings[11]
            , (com.fenrevik.view.CustomButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (com.fenrevik.view.CustomTextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (com.fenrevik.view.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.fenrevik.view.CustomButton) bindings[10]
            );
        // Slot 0 must be a CardView or this cast throws ClassCastException; its tag is cleared
        // once mapping is done.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after setRootTag so the scheduled pass belongs to a binding already tied to root.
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
            // Returns true for every id without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; hasPendingBindings then reports false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
