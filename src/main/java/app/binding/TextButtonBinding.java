/*
 * Exposes the text view and the button of a layout with text and a button. The layout is inflated
 * through inflateInternal without being attached to a parent, and the one-argument inflate
 * supplies the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public abstract class TextButtonBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView text;

  @NonNull
  public final CustomButton button;

  /**
   * Subclasses pass the text, image, subtitle and button in this order; only the text and the
   * button are kept as fields.
   */
  protected TextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView text, ImageView image, CustomTextView subtitle, CustomButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
    this.button = button;
  }

  @NonNull
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TextButtonBinding>inflateInternal(inflater, 2131558688, null, false, component);
  }
}
