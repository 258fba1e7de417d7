/*
 * Exposes the single text view of a layout and inflates that layout into an optional parent; the
 * three-argument inflate supplies the default binding component and delegates to the four-argument
 * form.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomTextView;

public abstract class AbstractTextBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextView textView;

    protected AbstractTextBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = text;
    }

    @NonNull
    public static AbstractTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean parent) {
        // Here parent is the attach-to-root flag; the ViewGroup argument is root.
        return AbstractTextBinding.inflate(inflater, root, parent, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static AbstractTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean parent, @Nullable Object component) {
        // A non-null root provides layout parameters, and only when parent is also true is the new
        // view added to root; a null root makes the flag meaningless.
        return (AbstractTextBinding)inflateInternal(inflater, 2131558518, root, parent, component);
    }

}
