/*
 * Binds a card layout with two buttons and two text views to the fields of ButtonPairBinding. The
 * public constructor has ViewDataBinding.mapBindings fill a five-slot array from the root. The
 * private constructor casts those slots into the superclass, clears the card's tag and calls
 * invalidateAll to schedule the first pass. The layout has no variables, so executeBindings only
 * clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardButtonsBinding extends ButtonPairBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final CardView card;

  /**
   * Starts at -1 with every bit set, so work is pending from the start; the constructor then
   * narrows it to 0x1 through invalidateAll.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    // Each id maps to a slot in the bindings array. Slot 0 is kept for the root card, so these
    // four ids fill slots 1 to 4, which is why mapBindings is asked for 5 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363075, 1);
    sViewsWithIds.put(2131363073, 2);
    sViewsWithIds.put(2131363072, 3);
    sViewsWithIds.put(2131363074, 4);
  }

  public CardButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CardButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.fenrevik.view.CustomButton) bindings[3]
        , (com.fenrevik.view.CustomTextView) bindings[2]
        , (com.fenrevik.view.CustomButton) bindings[4]
        , (com.fenrevik.view.CustomTextView) bindings[1]
        );
    this.card = (androidx.cardview.widget.CardView) bindings[0];
    this.card.setTag(null);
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
