/*
 * Exposes the button of a dialog-buttons layout and inflates that layout; the short inflate
 * overload fills in the default binding component and hands off to the longer one, which calls
 * inflateInternal with the layout id.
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

public abstract class AbstractDialogButtonsBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton actionButton;

    protected AbstractDialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton actionButton, CustomTextView text, CustomTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    @NonNull
    public static AbstractDialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Takes the default component from DataBindingUtil so callers need not supply one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static AbstractDialogButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attaching is off, so the root view comes back unattached and its
        // layout parameters come only from the layout itself.
        return (AbstractDialogButtonsBinding)inflateInternal(inflater, 2131558699, null, false, component);
    }

}
