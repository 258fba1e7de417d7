/*
 * Exposes the RecyclerView of a layout and inflates that layout, optionally attaching it to a
 * given parent view; the short inflate overload adds the default binding component and delegates
 * to the long one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected AbstractRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recycler;
    }

    @NonNull
    public static AbstractRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean parent) {
        // The boolean named parent is the attach flag, not a view.
        return AbstractRecyclerBinding.inflate(inflater, root, parent, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static AbstractRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean parent, @Nullable Object component) {
        // When root is non-null it supplies layout parameters, and with parent true the inflated
        // view is also added to root; with root null the flag has no effect.
        return (AbstractRecyclerBinding)inflateInternal(inflater, 2131558516, root, parent, component);
    }

}
