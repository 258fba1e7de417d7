/*
 * Declares the list panel's button and recycler view, plus four bindable booleans for loading,
 * filter, empty and recent-type state. The getters read the protected fields directly. The
 * abstract setters are left to a subclass, which must store each value for the layout to reflect
 * it. inflate goes through inflateWithComponent with the default component to inflateInternal and
 * a fixed layout resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

public abstract class ListPanelBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * These four flags are written only through the subclass setters; the getters below return them
   * unchanged.
   */
  @Bindable
  protected boolean isLoading;

  @Bindable
  protected boolean filterIsDefault;

  @Bindable
  protected boolean isEmpty;

  @Bindable
  protected boolean isTypeRecent;

  /**
   * Only button and recyclerView are stored. The panel handle, the title and the loading text are
   * accepted and dropped.
   */
  protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView panelHandle, CustomTextView title, CustomButton button, RecyclerView recyclerView,
      CustomTextView loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListPanelBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListPanelBinding>inflateInternal(inflater, 2131558695, root, attachToRoot, component);
  }

  public boolean getIsLoading() { return isLoading; }

  public boolean getFilterIsDefault() { return filterIsDefault; }

  public boolean getIsEmpty() { return isEmpty; }

  public boolean getIsTypeRecent() { return isTypeRecent; }

  public abstract void setIsLoading(boolean isLoading);

  public abstract void setFilterIsDefault(boolean filterIsDefault);

  public abstract void setIsEmpty(boolean isEmpty);

  public abstract void setIsTypeRecent(boolean isTypeRecent);
}
