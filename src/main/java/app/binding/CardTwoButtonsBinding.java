/*
 * Binds a card with a title and two buttons into TwoButtonBinding. The public constructor maps the
 * root into four slots. The private constructor passes slots 2, 3 and 1 as the primary button, the
 * secondary button and the title, then clears the card's tag and calls invalidateAll. The
 * dirty-flag methods share one lock on the binding; with no variables, executeBindings only sets
 * the flags back to zero, which makes hasPendingBindings return false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardTwoButtonsBinding extends TwoButtonBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final CardView card;

  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363081, 1);
    sViewsWithIds.put(2131363078, 2);
    sViewsWithIds.put(2131363080, 3);
  }

  public CardTwoButtonsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CardTwoButtonsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.fenrevik.view.CustomButton) bindings[2]
        , (com.fenrevik.view.CustomButton) bindings[3]
        , (com.fenrevik.view.CustomTextView) bindings[1]
        );
    this.card = (androidx.cardview.widget.CardView) bindings[0];
    this.card.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Sets exactly bit 0x1, replacing any earlier value, and requestRebind schedules
    // executeBindings.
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
    // The superclass was given a local field count of 0, so no observable fields are registered
    // and this always reports no change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
