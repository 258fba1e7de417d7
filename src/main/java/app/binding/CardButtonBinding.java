/*
 * Binds a card layout that has one bound value: the subtitle text, loaded from a string resource.
 * The public constructor maps the root's views into a six-slot array and the private constructor
 * hands them to the superclass; the views whose ids appear in viewIdIndexes land in slots 2–5. The
 * private constructor ends with invalidateAll, which sets dirty bit 0x1 and requests a rebind. The
 * next executeBindings consumes that bit and writes the subtitle.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public class CardButtonBinding extends FourButtonsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    @NonNull
    private final CardView cardView;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdIndexes.put(2131363035, 2);
        viewIdIndexes.put(2131363501, 3);
        viewIdIndexes.put(2131363077, 4);
        viewIdIndexes.put(2131363079, 5);
    }

    public CardButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdIndexes));
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed in one locked step. An invalidateAll that arrives during
        // this pass therefore sets a fresh bit and triggers another pass instead of being wiped
        // out.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0L)
            TextViewBindingAdapter.setText(this.subtitle, this.subtitle.getResources().getString(2131886888));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.dirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them; 0x1 is the only bit this class ever
            // reads.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private CardButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView)bindings[2], (CustomTextView)bindings[1], (CustomButton)bindings[4], (ImageView)bindings[5], (CustomButton)bindings[3]);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
