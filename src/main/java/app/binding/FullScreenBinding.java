/*
 * Binds the full-screen player layout, rooted in a FrameLayout, into BannerPlayerBinding. The
 * public constructor asks mapBindings for 27 slots: the root in slot 0 and 26 id-mapped views in
 * slots 1 to 26. The private constructor casts each slot to the type the superclass expects and
 * passes them in its parameter order. It then clears the root's tag, records the binding on the
 * root and calls invalidateAll. Because the layout declares no variables, the resulting rebind
 * only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FullScreenBinding extends BannerPlayerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final FrameLayout root;

  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers give each view's place in the array, not its place on screen. The superclass
    // call below decides which view lands in which field.
    sViewsWithIds.put(2131363400, 1);
    sViewsWithIds.put(2131363396, 2);
    sViewsWithIds.put(2131363394, 3);
    sViewsWithIds.put(2131363401, 4);
    sViewsWithIds.put(2131363397, 5);
    sViewsWithIds.put(2131363402, 6);
    sViewsWithIds.put(2131363395, 7);
    sViewsWithIds.put(2131363398, 8);
    sViewsWithIds.put(2131363399, 9);
    sViewsWithIds.put(2131363379, 10);
    sViewsWithIds.put(2131363380, 11);
    sViewsWithIds.put(2131363381, 12);
    sViewsWithIds.put(2131363382, 13);
    sViewsWithIds.put(2131363383, 14);
    sViewsWithIds.put(2131363384, 15);
    sViewsWithIds.put(2131363385, 16);
    sViewsWithIds.put(2131363386, 17);
    sViewsWithIds.put(2131363387, 18);
    sViewsWithIds.put(2131363388, 19);
    sViewsWithIds.put(2131363389, 20);
    sViewsWithIds.put(2131363390, 21);
    sViewsWithIds.put(2131363391, 22);
    sViewsWithIds.put(2131363392, 23);
    sViewsWithIds.put(2131363393, 24);
    sViewsWithIds.put(2131362010, 25);
    sViewsWithIds.put(2131361886, 26);
  }

  public FullScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }

  private FullScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 10 to 24 go in as five groups of an image, a title and a subtitle. The other slots are
    // scattered, for example slot 1 for the mini player view and slot 9 for the main one.
    super(bindingComponent, root, 0
        , (com.fenrevik.ad.ApplovinMaxBanner) bindings[26]
        , (android.widget.FrameLayout) bindings[25]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (androidx.core.widget.NestedScrollView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.fenrevik.view.CustomTextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[9]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (android.widget.ImageButton) bindings[6]
        );
    // this.root is the private FrameLayout field. The bare root on setRootTag below is the
    // constructor's View parameter, which shadows that field.
    this.root = (android.widget.FrameLayout) bindings[0];
    this.root.setTag(null);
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
