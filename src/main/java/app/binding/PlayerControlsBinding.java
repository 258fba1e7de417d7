/*
 * Binds a media controls layout whose thirteen views are located purely by resource id: the static
 * table maps each id to a slot from 1 to 13, the constructor casts every slot to its widget type
 * and passes them to the superclass, and the LinearLayout root takes slot 0. There are no
 * expressions, so rebinding only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

public class PlayerControlsBinding extends AbstractPlayerControlsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout topControls;
    private long mDirtyFlags;
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root plus the thirteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example prev comes
        // from slot 1 (exo_prev) and separator from slot 11, the exo_progress_placeholder view,
        // taken as a plain View.
        super(bindingComponent, root, 0, 

        (TextView)bindings[12],
        (ImageButton)bindings[7],
        (ImageButton)bindings[13],
        (ImageButton)bindings[8],
        (ImageButton)bindings[6],
        (ImageButton)bindings[5],
        (TextView)bindings[10],
        (ImageButton)bindings[1],
        (View)bindings[11],
        (ImageButton)bindings[4],
        (ImageButton)bindings[2],
        (ImageButton)bindings[3],
        (ImageButton)bindings[9]);
            
        // Set to all bits before invalidateAll narrows it to 1, so the binding counts as pending
        // either way.
        this.mDirtyFlags = -1;
        this.topControls = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, before setRootTag stores this binding on it.
        this.topControls.setTag((Object)null);
        
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until the first executeBindings resets the flags.
            if(this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // In the id table below, table order fixes the slot numbers the constructor casts;
        // changing an entry means changing the matching cast.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.exo_prev, 1);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_rew, 2);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_shuffle, 3);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_repeat_toggle, 4);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_play, 5);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_pause, 6);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_ffwd, 7);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_next, 8);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_vr, 9);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_position, 10);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_progress_placeholder, 11);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_duration, 12);
        PlayerControlsBinding.sViewsWithIds.put(R.id.exo_fullscreen, 13);
    }
}
