/*
 * Abstract base binding for a card with two buttons; subclasses pass the inflated views to the
 * constructor, which keeps only the two buttons as fields. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the fixed layout resource with no parent and
 * without attaching it.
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

/**
 * Base binding for a card with two buttons and two texts, passed as first button, subtitle, second
 * button and title.
 */
public abstract class ButtonPairBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton firstButton;

  @NonNull
  public final CustomButton secondButton;

  protected ButtonPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton firstButton, CustomTextView subtitle, CustomButton secondButton, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set through DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the caller must add the returned binding's root view to
    // a hierarchy itself.
    return ViewDataBinding.<ButtonPairBinding>inflateInternal(inflater, 2131558703, null, false, component);
  }
}
