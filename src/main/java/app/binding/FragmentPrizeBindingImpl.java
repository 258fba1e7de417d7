/*
 * Concrete prize binding with no variables or expressions. The constructor locates four views,
 * clears the root card's tag and schedules one bind, and executeBindings only clears the dirty
 * flag. hasPendingBindings therefore reports true from construction until that first pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPrizeBindingImpl extends FragmentPrizeBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Three view ids map to slots 1 to 3 of the four-slot array; slot 0 holds the root card.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131363028, 1);
    sViewsWithIds.put(2131363027, 2);
    sViewsWithIds.put(2131363501, 3);
  }

  private long mDirtyFlags = -1L;

  /**
   * Root card, kept only so its tag can be cleared after the views are mapped.
   */
  @NonNull
  private final CardView cached2 ;

  public FragmentPrizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
   * Returns true for any id and stores nothing, since this binding holds no variables.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  private FragmentPrizeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.fenrevik.view.CustomTextView) bindings[2],
        (com.fenrevik.view.CustomTextView) bindings[1],
        (com.fenrevik.view.CustomButton) bindings[3]);
    this.cached2 = (androidx.cardview.widget.CardView) bindings[0];
    this.cached2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
