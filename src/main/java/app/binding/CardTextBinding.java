/*
 * Binds a card holding an image, two text views and a button into the fields of TextButtonBinding.
 * mapBindings scans the root once into a five-slot array, with the card in slot 0 and the
 * id-mapped views in slots 1 to 4. The private constructor hands those to the superclass by
 * position, then tags the root and requests a rebind through invalidateAll. Since no variables
 * exist, a rebind just resets dirtyFlags to zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardTextBinding extends TextButtonBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final CardView card;

  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363005, 1);
    sViewsWithIds.put(2131363006, 2);
    sViewsWithIds.put(2131362278, 3);
    sViewsWithIds.put(2131363501, 4);
  }

  public CardTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CardTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 becomes the text, slot 1 the image, slot 2 the subtitle and slot 4 the button,
    // following the superclass parameter order rather than the slot order.
    super(bindingComponent, root, 0
        , (com.fenrevik.view.CustomTextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (com.fenrevik.view.CustomTextView) bindings[2]
        , (com.fenrevik.view.CustomButton) bindings[4]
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
