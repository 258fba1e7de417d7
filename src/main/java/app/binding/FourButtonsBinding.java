/*
 * Declares the fields exposed by a layout with a title, a subtitle and two buttons, and inflates
 * that layout by resource id. The one-argument inflate passes the default binding component to the
 * two-argument form. That form calls inflateInternal with no parent and attach set to false, so
 * the caller must add the returned root to a view group itself.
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

public abstract class FourButtonsBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomButton primaryButton;

  @NonNull
  public final CustomButton secondaryButton;

  protected FourButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView title, CustomTextView subtitle, CustomButton primaryButton,
      ImageView icon, CustomButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static FourButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FourButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FourButtonsBinding>inflateInternal(inflater, 2131558705, null, false, component);
  }
}
