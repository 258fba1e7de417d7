/*
 * Base binding for an icon-and-label layout with a single variable, a Boolean rotated flag. The
 * flag is declared here but applied to the icon by the implementation class. Callers inflate
 * through inflate or inflateWithComponent, which pass the parent and attach flag on to
 * ViewDataBinding.inflateInternal. They then call setRotated to drive the icon's rotation.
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

import com.fenrevik.view.CustomTextView;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final CustomTextView label;

    /**
     * Boxed, so it can be null; the implementation unboxes null to false, which means no rotation.
     */
    @Bindable
    protected Boolean mRotated;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, CustomTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    /**
     * The implementation stores the value, sets its dirty bit, notifies listeners and requests a
     * rebind.
     */
    public abstract void setRotated(@Nullable Boolean rotated);

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ImageTextBinding.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageTextBinding inflateWithComponent(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot,
        @Nullable Object component
    ) {
        return ViewDataBinding.<ImageTextBinding>inflateInternal(
            inflater,
            2131558524,
            root,
            attachToRoot,
            component
        );
    }
}
