/*
 * Binds a card with a title, a subtitle and an action button into TextButtonPairBinding, and fills
 * the subtitle from a string resource. The constructor maps four slots, clears the tags of the
 * card and the subtitle, and calls invalidateAll, which sets bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and sets the subtitle text
 * whenever that bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardTextButtonBinding extends TextButtonPairBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final CardView card;

  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363035, 2);
    sViewsWithIds.put(2131363501, 3);
  }

  public CardTextButtonBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are requested: the root card at 0, the subtitle at 1, and the two id-mapped views
    // at 2 and 3. Slot 1 has no id entry above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CardTextButtonBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.fenrevik.view.CustomTextView) bindings[2]
        , (com.fenrevik.view.CustomTextView) bindings[1]
        , (com.fenrevik.view.CustomButton) bindings[3]
        );
    this.card = (androidx.cardview.widget.CardView) bindings[0];
    this.card.setTag(null);
    this.subtitle.setTag(null);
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
    // Copying and zeroing the flags under one lock means an invalidateAll arriving after the copy
    // sets 0x1 again and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        TextViewBindingAdapter.setText(this.subtitle, this.subtitle.getResources().getString(2131886378));
    }
  }
}
