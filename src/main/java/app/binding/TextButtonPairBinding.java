/*
 * Holds the title, subtitle and action button of a layout and inflates it through inflateInternal
 * without attaching it to a parent. CardTextButtonBinding supplies these views by position and
 * later sets the subtitle's text in its bind pass. That makes the subtitle the one view here whose
 * content the binding itself changes.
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

public abstract class TextButtonPairBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomButton actionButton;

  /**
   * The title and the subtitle share a type, so swapping them at the call site compiles without
   * any warning.
   */
  protected TextButtonPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView title, CustomTextView subtitle, CustomButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.actionButton = actionButton;
  }

  @NonNull
  public static TextButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TextButtonPairBinding>inflateInternal(inflater, 2131558689, null, false, component);
  }
}
