/*
 * Exposes the button of an action-row layout and inflates that layout; both static inflate
 * overloads end in one inflateInternal call, which lets the data binding library pick the concrete
 * binding subclass for the layout id.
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

public abstract class AbstractActionRowBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton actionButton;

    protected AbstractActionRowBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton actionButton, CustomTextView text, CustomTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    @NonNull
    public static AbstractActionRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the process-wide default binding component set through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static AbstractActionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and false for attaching, so the caller must add the returned root view
        // to a hierarchy itself.
        return (AbstractActionRowBinding)inflateInternal(inflater, 2131558698, null, false, component);
    }

}
