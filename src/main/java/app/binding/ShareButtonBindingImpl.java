/*
 * Concrete share button binding with no variables or expressions. The constructor maps four views,
 * clears the root layout's tag and calls invalidateAll to schedule one bind. executeBindings only
 * clears the dirty flag, so hasPendingBindings is true from construction until that pass runs.
 */
package app.binding;

import com.fenrevik.slide.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShareButtonBindingImpl extends ShareButtonBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The button id maps to slot 3, which the constructor passes as the button. Slot 0 holds the
   * root layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.prizeName, 1);
    sViewsWithIds.put(2131361969, 2);
    sViewsWithIds.put(R.id.button, 3);
  }

  private long mDirtyFlags = -1L;

  /**
   * Root layout, kept only so its tag can be cleared after the views are mapped.
   */
  @NonNull
  private final RelativeLayout cached2 ;

  public ShareButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Nothing to bind, so clearing the flag is all that marks the pass as done.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int index, Object bindable, int fieldId) {
    return false;
  }

  /**
   * Treats every id as handled without storing anything.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  private ShareButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.fenrevik.view.CustomButton) bindings[3],
        (com.fenrevik.view.CustomTextView) bindings[2],
        (com.fenrevik.view.CustomTextView) bindings[1]);
    this.cached2 = (RelativeLayout) bindings[0];
    this.cached2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
