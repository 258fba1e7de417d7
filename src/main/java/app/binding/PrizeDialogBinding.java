/*
 * Base binding for the prize dialog layout. The static inflate methods build it from
 * R.layout.puzzle_added_dialog_fragment through the data binding runtime, and the constructor
 * keeps the dialog's button as a field for callers.
 */
package app.binding;

import com.fenrevik.slide.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public abstract class PrizeDialogBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  protected PrizeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottie, ImageView modalIcon, Space modalIconPadding,
      ConstraintLayout modalLayout, CustomButton button, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static PrizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and attachToParent false, so the caller decides where
    // the root view goes. The one-argument overload supplies DataBindingUtil's default component
    // here.
    return ViewDataBinding.<PrizeDialogBinding>inflateInternal(inflater, R.layout.puzzle_added_dialog_fragment, null, false, component);
  }
}
