/*
 * Holds an inflated share button layout and exposes only its button. inflate passes the library's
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

public abstract class ShareButtonBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  /**
   * The two text views are received but not stored, so callers can reach only the button.
   */
  protected ShareButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, CustomTextView shareButton, CustomTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static ShareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareButtonBinding>inflateInternal(inflater, 2131558440, root, attachToRoot, component);
  }
}
