/*
 * Declares the binding type for a button-and-texts layout and inflates it through the data-binding
 * runtime. inflate supplies the default component, and inflateWithComponent asks
 * ViewDataBinding.inflateInternal for the layout with no parent and no attach, so the caller must
 * add the returned root to a view tree itself.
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

public abstract class ButtonTextsBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton button;

    protected ButtonTextsBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton button, CustomTextView buttonTextOne, CustomTextView buttonTextTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        // Of the views passed in, only button is held as a field of this type.
        this.button = button;
    }

    @NonNull
    public static ButtonTextsBinding inflate(@NonNull LayoutInflater inflater) {
        return ButtonTextsBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ButtonTextsBinding inflateWithComponent(
        @NonNull LayoutInflater inflater,
        @Nullable Object component
    ) {
        return ViewDataBinding.<ButtonTextsBinding>inflateInternal(
            inflater,
            2131558700,
            null,
            false,
            component
        );
    }
}
