/*
 * Holds the buttons and switches of a switch-card layout for the two concrete bindings. Both pass
 * their mapped views to this constructor in the same parameter order, but read them from different
 * slot numbers. Only the buttons and switches become fields. inflate fills in the default
 * component, and inflateWithComponent asks ViewDataBinding.inflateInternal for the layout with no
 * parent and no attach, so the caller must add the root to a view tree itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

/**
 * Shared base for both switch-card layouts; it exposes three buttons, three switches and
 * fourthButton.
 */
public abstract class SwitchesBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton firstButton;

    @NonNull
    public final CustomButton secondButton;

    @NonNull
    public final CustomButton thirdButton;

    @NonNull
    public final SwitchCompat firstSwitch;

    @NonNull
    public final SwitchCompat secondSwitch;

    @NonNull
    public final SwitchCompat thirdSwitch;

    @NonNull
    public final CustomButton fourthButton;

    /**
     * cardRoot can arrive as null, since one implementation has no card_root view; nothing in this
     * constructor dereferences it.
     */
    protected SwitchesBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton firstButton, CustomButton secondButton, CustomButton thirdButton, ConstraintLayout cardRoot, SwitchCompat firstSwitch, SwitchCompat secondSwitch, CustomTextView switchText1, ImageView switchIcon1, SwitchCompat thirdSwitch, CustomTextView switchText2, ImageView switchIcon2, CustomButton fourthButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        // Each field takes the argument in the matching position, so the slot the implementation
        // reads decides which view a field refers to.
        this.fourthButton = fourthButton;
    }

    @NonNull
    public static SwitchesBinding inflate(@NonNull LayoutInflater inflater) {
        return SwitchesBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SwitchesBinding inflateWithComponent(
        @NonNull LayoutInflater inflater,
        @Nullable Object component
    ) {
        return ViewDataBinding.<SwitchesBinding>inflateInternal(
            inflater,
            2131558701,
            null,
            false,
            component
        );
    }
}
