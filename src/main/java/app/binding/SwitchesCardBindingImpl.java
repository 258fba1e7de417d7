/*
 * Maps a switch-card layout with a CardView root and no card_root view onto SwitchesBinding.
 * Eleven ids fill slots 1 to 11 and the root takes slot 0, so mapBindings is given 12, and the
 * base constructor receives null for cardRoot. After that, the root is tagged to this binding and
 * invalidateAll schedules a first pass. No variables exist, so the dirty-flag cycle raises and
 * clears a single bit without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class SwitchesCardBindingImpl extends SwitchesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers are the indexes the private constructor reads; changing one means
        // updating both places and the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch1_container, 1);
        sViewsWithIds.put(R.id.switch_text1, 2);
        sViewsWithIds.put(R.id.stop_mime_words, 3);
        sViewsWithIds.put(R.id.switch_icon1, 4);
        sViewsWithIds.put(R.id.price_frame, 5);
        sViewsWithIds.put(R.id.switch_more_words, 6);
        sViewsWithIds.put(R.id.listen_word_switch, 7);
        sViewsWithIds.put(R.id.examples, 8);
        sViewsWithIds.put(R.id.switch2_container, 9);
        sViewsWithIds.put(R.id.lesson_info, 10);
        sViewsWithIds.put(R.id.dont_listen_words, 11);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public SwitchesCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root slot plus the eleven ids above; a smaller count would leave later slots
        // unmapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SwitchesCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order by slot, not by id name: firstSwitch is stop_mime_words
        // (3), thirdSwitch is switch_icon1 (4), and fourthButton is switch2_container (9). Each
        // cast throws ClassCastException if the view under that id has another type.
        super(bindingComponent, root, 0
            , (com.fenrevik.view.CustomButton) bindings[8]
            , (com.fenrevik.view.CustomButton) bindings[10]
            , (com.fenrevik.view.CustomButton) bindings[11]
            , null
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (com.fenrevik.view.CustomTextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (com.fenrevik.view.CustomTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.fenrevik.view.CustomButton) bindings[9]
            );
        // Slot 0 must be a CardView or the cast throws ClassCastException; its tag is cleared once
        // mapping is done.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-ones starting flag to 0x1 and requests the first rebind.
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
            // Returns true for any id while storing nothing, as the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings returns false until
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
