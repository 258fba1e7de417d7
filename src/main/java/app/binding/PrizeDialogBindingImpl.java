/*
 * Maps the views of a dialog card layout into fields without binding any data. mapBindings fills a
 * seven-slot array: slot 0 is the root card and slots 1 to 6 are the views listed in
 * sViewsWithIds. The private constructor hands slots 1 to 6 to the superclass. dirtyFlags only
 * records whether a rebind is pending, and executeBindings just clears it, since there are no
 * variables or watched fields.
 */
package app.binding;

import com.fenrevik.slide.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds puzzle_added_dialog_fragment: a card with an animation, an icon, a title and a button, and
 * no variables.
 */
public class PrizeDialogBindingImpl extends PrizeDialogBinding {
  /**
   * Null because the layout includes no other layouts.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final CardView card;

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    // Gives each view id its slot in the bindings array; these slot numbers must match the indexes
    // cast in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lottie, 1);
    sViewsWithIds.put(R.id.modal_icon, 2);
    sViewsWithIds.put(R.id.modal_icon_padding, 3);
    sViewsWithIds.put(R.id.modal_layout, 4);
    sViewsWithIds.put(R.id.button, 5);
    sViewsWithIds.put(R.id.title, 6);
  }

  public PrizeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the slot count: the root card plus the six ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PrizeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 means no observable fields are watched, so onFieldChange never has one to handle.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.Space) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (com.fenrevik.view.CustomButton) bindings[5]
        , (com.fenrevik.view.CustomTextView) bindings[6]
        );
    this.card = (androidx.cardview.widget.CardView) bindings[0];
    this.card.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view later.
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
      // Read under the same lock that invalidateAll and executeBindings use to write it.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind; clearing the flags ends the pending state that
      // hasPendingBindings reports.
      this.dirtyFlags = 0;
    }
  }
}
