/*
 * Exposes the primary and secondary buttons of a layout with two buttons and a title. The layout
 * is inflated through inflateInternal without being attached to a parent, and the one-argument
 * inflate supplies the default binding component. CardTwoButtonsBinding fills these fields by
 * position from its mapped slots.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public abstract class TwoButtonBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton primaryButton;

  @NonNull
  public final CustomButton secondaryButton;

  /**
   * Both buttons have the same type, so their order here is the only thing tying each field to the
   * right view.
   */
  protected TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton primaryButton, CustomButton secondaryButton, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TwoButtonBinding>inflateInternal(inflater, 2131558704, null, false, component);
  }
}
