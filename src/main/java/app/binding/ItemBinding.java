/*
 * Abstract data binding for a puzzle row that exposes a button, two text views and a preview
 * image, and holds a Puzzle as its bindable item. The static inflate methods build a concrete
 * binding from a fixed layout resource, while storing the item is left to the subclass through the
 * abstract setItem.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.database.Puzzle;
import com.fenrevik.view.CustomTextView;

public abstract class ItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton button;

    @NonNull
    public final CustomTextView title;

    @NonNull
    public final ImageView puzzlePreviewImage;

    @NonNull
    public final CustomTextView subtitle;

    /**
     * Protected so the subclass's setItem can store it; getItem returns null until that has run.
     */
    @Bindable
    protected Puzzle item;

    /**
     * Views must arrive in the order the generated subclass passes them. Only button, title, puzzlePreviewImage
     * and subtitle are kept as fields.
     */
    protected ItemBinding(Object bindingComponent, View root, int localFieldCount,
        ImageButton button,
        Space border,
        CustomTextView title,
        ImageView puzzlePreviewImage,
        CustomTextView subtitle,
        ConstraintLayout layout) {
        // localFieldCount is forwarded unchanged to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.title = title;
        this.puzzlePreviewImage = puzzlePreviewImage;
        this.subtitle = subtitle;
    }

    public Puzzle getItem() { return item; }

    public abstract void setItem(@Nullable Puzzle item);

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent; the two-argument overload is deprecated, so
        // prefer this one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object dataBindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add getRoot() to
        // its own container.
        return ViewDataBinding.<ItemBinding>inflateInternal(inflater, 2131558702, null,
                false, dataBindingComponent);
    }
}
