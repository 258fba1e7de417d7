/*
 * Binds a layout of a FrameLayout root holding a RecyclerView found by id, exposing the list
 * through AbstractRecyclerBinding; no variables are bound, so a rebind just resets the dirty
 * flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBinding extends AbstractRecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public RecyclerBinding(final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Two slots: the root at 0 and the RecyclerView at 1.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, RecyclerBinding.sIncludes, RecyclerBinding.sViewsWithIds));
    }

    private RecyclerBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (RecyclerView) array[1]);
        // Overwritten to 1 by invalidateAll below; either way hasPendingBindings reports true
        // until the first rebind. The next statement assigns the root field and clears its tag in
        // one expression.
        this.mDirtyFlags = -1L;
        (this.rootLayout = (FrameLayout) array[0]).setTag((Object) null);
        // Records this binding on the root view so it can be looked up from the view.
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    static {
        // No included layouts; the single id entry below puts the RecyclerView in slot 1.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(2131362067, 1);
    }
}
