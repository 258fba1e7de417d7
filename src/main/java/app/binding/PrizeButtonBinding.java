/*
 * Holds an inflated prize button layout and exposes only its button. inflate passes the library's
 * default component to inflateWithComponent, which inflates a fixed layout resource through
 * ViewDataBinding.inflateInternal and attaches it to root only when attachToRoot is true.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public abstract class PrizeButtonBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  /**
   * prizeName and prizeType are received but not stored.
   */
  protected PrizeButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, CustomTextView prizeName, CustomTextView prizeType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static PrizeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrizeButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrizeButtonBinding>inflateInternal(inflater, 2131558439, root, attachToRoot, component);
  }
}
