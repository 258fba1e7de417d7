/*
 * Holds an inflated footer layout and exposes only its button as a field. inflate passes the
 * library's default component to inflateWithComponent, which inflates a fixed layout resource
 * through ViewDataBinding.inflateInternal.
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

public abstract class FooterButtonBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  /**
   * The two text views are accepted but not stored, so callers can reach only the button.
   */
  protected FooterButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, CustomTextView prizeName, CustomTextView made) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static FooterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FooterButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FooterButtonBinding>inflateInternal(inflater, 2131558441, root, attachToRoot, component);
  }
}
