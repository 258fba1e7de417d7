/*
 * Holds the button of a button-and-text layout and inflates that layout; the one-argument inflate
 * adds the default binding component and defers to the two-argument form, which inflates by layout
 * id.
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

public abstract class AbstractButtonTextBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton actionButton;

    protected AbstractButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton actionButton, CustomTextView text, CustomTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    @NonNull
    public static AbstractButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default component DataBindingUtil currently holds, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static AbstractButtonTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attach set to false, the inflated root is returned detached, and
        // adding it to a view hierarchy is up to the caller.
        return (AbstractButtonTextBinding)inflateInternal(inflater, 2131558697, null, false, component);
    }

}
