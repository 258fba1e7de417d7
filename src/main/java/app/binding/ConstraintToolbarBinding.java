/*
 * Binds a screen with an app bar, a toolbar, a title, back and menu buttons, tabs, a ViewPager2
 * and a banner in a frame, all under a root ConstraintLayout, into ToolbarTabsBinding. mapBindings
 * fills ten slots from the root: slot 0 for the container and slots 1 to 9 for the ids listed
 * below. The private constructor hands the slots to the superclass by position and then calls
 * invalidateAll. No variables exist, so rebinding only clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintToolbarBinding extends ToolbarTabsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout container;

  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362422, 1);
    sViewsWithIds.put(2131362439, 2);
    sViewsWithIds.put(2131362428, 3);
    sViewsWithIds.put(2131362440, 4);
    sViewsWithIds.put(2131362438, 5);
    sViewsWithIds.put(2131362174, 6);
    sViewsWithIds.put(2131362426, 7);
    sViewsWithIds.put(2131362010, 8);
    sViewsWithIds.put(2131361886, 9);
  }

  public ConstraintToolbarBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ConstraintToolbarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot assignments are: 9 banner, 8 frame, 6 tabs, 1 app bar, 7 pager, 3 title, 5 back button,
    // 2 toolbar and 4 menu button.
    super(bindingComponent, root, 0
        , (com.fenrevik.ad.ApplovinMaxBanner) bindings[9]
        , (android.widget.FrameLayout) bindings[8]
        , (com.google.android.material.tabs.TabLayout) bindings[6]
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (androidx.viewpager2.widget.ViewPager2) bindings[7]
        , (com.fenrevik.view.CustomTextView) bindings[3]
        , (android.widget.ImageButton) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (android.widget.ImageButton) bindings[4]
        );
    this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The container's own tag is cleared first; setRootTag then records this binding on the root
    // view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
