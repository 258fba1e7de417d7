/*
 * Declares the views of a filter layout and the PuzzleFilter it shows, and leaves the binding
 * logic to a subclass. A subclass constructor maps the inflated layout into an array and passes
 * its entries to the constructor here in a fixed positional order. Some of those arguments are
 * kept as public fields, in places under another name. Inflation goes through inflate, which calls
 * inflateWithComponent with the default component. FilterFragmentBinding implements setViewModel
 * to store viewModel and schedule a rebind that writes the filter's state into the check boxes and
 * the apply controls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.filter.PuzzleFilter;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomCheckBox;
import com.fenrevik.view.CustomTextView;

/**
 * Abstract because setViewModel and the binding pass come from a subclass; the data binding
 * library picks the concrete type that inflate returns from the layout id.
 */
public abstract class FilterDialogBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton cancelButton;

    @NonNull
    public final CustomButton confirmButton;

    /**
     * In FilterFragmentBinding, boxes 01–15 show genre flags, 16–21 level flags, 22–23 the moves
     * limit, 24–26 number visibility, 27–33 size options and 34–36 status options. Within a group,
     * the numbering does not follow the order of the getters that feed the boxes.
     */
    @NonNull
    public final CustomCheckBox filterCheckBox01;

    @NonNull
    public final CustomCheckBox filterCheckBox02;

    @NonNull
    public final CustomCheckBox filterCheckBox03;

    @NonNull
    public final CustomCheckBox filterCheckBox04;

    @NonNull
    public final CustomCheckBox filterCheckBox05;

    @NonNull
    public final CustomCheckBox filterCheckBox06;

    @NonNull
    public final CustomCheckBox filterCheckBox07;

    @NonNull
    public final CustomCheckBox filterCheckBox08;

    @NonNull
    public final CustomCheckBox filterCheckBox09;

    @NonNull
    public final CustomCheckBox filterCheckBox10;

    @NonNull
    public final CustomCheckBox filterCheckBox11;

    @NonNull
    public final CustomCheckBox filterCheckBox12;

    @NonNull
    public final CustomCheckBox filterCheckBox13;

    @NonNull
    public final CustomCheckBox filterCheckBox14;

    @NonNull
    public final CustomCheckBox filterCheckBox15;

    @NonNull
    public final CustomCheckBox filterCheckBox16;

    @NonNull
    public final CustomCheckBox filterCheckBox17;

    @NonNull
    public final CustomCheckBox filterCheckBox18;

    @NonNull
    public final CustomCheckBox filterCheckBox19;

    @NonNull
    public final CustomCheckBox filterCheckBox20;

    @NonNull
    public final CustomCheckBox filterCheckBox21;

    @NonNull
    public final CustomCheckBox filterCheckBox22;

    @NonNull
    public final CustomCheckBox filterCheckBox23;

    @NonNull
    public final CustomCheckBox filterCheckBox24;

    @NonNull
    public final CustomCheckBox filterCheckBox25;

    @NonNull
    public final CustomCheckBox filterCheckBox26;

    @NonNull
    public final CustomCheckBox filterCheckBox27;

    @NonNull
    public final CustomCheckBox filterCheckBox28;

    @NonNull
    public final CustomCheckBox filterCheckBox29;

    @NonNull
    public final CustomCheckBox filterCheckBox30;

    @NonNull
    public final CustomCheckBox filterCheckBox31;

    @NonNull
    public final CustomCheckBox filterCheckBox32;

    @NonNull
    public final CustomCheckBox filterCheckBox33;

    @NonNull
    public final CustomCheckBox filterCheckBox34;

    @NonNull
    public final CustomCheckBox filterCheckBox35;

    @NonNull
    public final CustomCheckBox filterCheckBox36;

    /**
     * Receives the filterDividerOne argument; no binding pass writes it.
     */
    @NonNull
    public final View divider;

    /**
     * Receives filterApply. FilterFragmentBinding enables it when no model is set, or when the
     * model's isUnrestricted() returns true.
     */
    @NonNull
    public final CustomButton applyButton;

    /**
     * Receives filterIcon. It is shown together with titleText only when a model is present and
     * its isUnrestricted() returns false; otherwise it is GONE.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Receives filterTitle, not filterHint. The hint, the layout, the group labels and the Flow
     * helpers are accepted by the constructor but are held in no field here.
     */
    @NonNull
    public final CustomTextView titleText;

    /**
     * Mapped from slot 50 by FilterFragmentBinding. Like cancelButton and confirmButton, it is
     * never written during a binding pass.
     */
    @NonNull
    public final CustomButton offButton;

    /**
     * Written by the subclass's setViewModel and read once per binding pass. Null is allowed and
     * makes the subclass uncheck every box.
     */
    @Bindable
    protected PuzzleFilter viewModel;

    /**
     * Arguments arrive in the layout-slot order chosen by the subclass. Adding or moving a view
     * therefore means changing this signature and the subclass's casts together.
     */
    protected FilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton cancelButton,
                                  CustomButton confirmButton, ConstraintLayout filterLayout,
                                  CustomCheckBox filterCheckBox01, CustomCheckBox filterCheckBox02,
                                  CustomCheckBox filterCheckBox03, CustomCheckBox filterCheckBox04,
                                  CustomCheckBox filterCheckBox05, CustomCheckBox filterCheckBox06,
                                  CustomCheckBox filterCheckBox07, CustomCheckBox filterCheckBox08,
                                  CustomCheckBox filterCheckBox09, CustomCheckBox filterCheckBox10,
                                  CustomCheckBox filterCheckBox11, CustomCheckBox filterCheckBox12,
                                  CustomCheckBox filterCheckBox13, CustomCheckBox filterCheckBox14,
                                  CustomCheckBox filterCheckBox15, CustomCheckBox filterCheckBox16,
                                  CustomCheckBox filterCheckBox17, CustomCheckBox filterCheckBox18,
                                  CustomCheckBox filterCheckBox19, CustomCheckBox filterCheckBox20,
                                  CustomCheckBox filterCheckBox21, CustomCheckBox filterCheckBox22,
                                  CustomCheckBox filterCheckBox23, CustomCheckBox filterCheckBox24,
                                  CustomCheckBox filterCheckBox25, CustomCheckBox filterCheckBox26,
                                  CustomCheckBox filterCheckBox27, CustomCheckBox filterCheckBox28,
                                  CustomCheckBox filterCheckBox29, CustomCheckBox filterCheckBox30,
                                  CustomCheckBox filterCheckBox31, CustomCheckBox filterCheckBox32,
                                  CustomCheckBox filterCheckBox33, CustomCheckBox filterCheckBox34,
                                  CustomCheckBox filterCheckBox35, CustomCheckBox filterCheckBox36,
                                  View filterDividerOne, CustomButton filterApply, CustomTextView filterHint,
                                  ImageView filterIcon, CustomTextView filterTitle, CustomTextView groupClear,
                                  CustomTextView groupGenre, CustomTextView groupLevel,
                                  CustomTextView groupMoves, CustomTextView groupRange,
                                  CustomTextView groupVisibility, Flow groupClearFlow,
                                  Flow groupGenreFlow, Flow groupLevelFlow, Flow groupMovesFlow,
                                  Flow groupRangeFlow, Flow groupVisibilityFlow, CustomButton offButton) {
        // The local field count is passed through unchanged; FilterFragmentBinding passes 0
        // because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.filterCheckBox01 = filterCheckBox01;
        this.filterCheckBox02 = filterCheckBox02;
        this.filterCheckBox03 = filterCheckBox03;
        this.filterCheckBox04 = filterCheckBox04;
        this.filterCheckBox05 = filterCheckBox05;
        this.filterCheckBox06 = filterCheckBox06;
        this.filterCheckBox07 = filterCheckBox07;
        this.filterCheckBox08 = filterCheckBox08;
        this.filterCheckBox09 = filterCheckBox09;
        this.filterCheckBox10 = filterCheckBox10;
        this.filterCheckBox11 = filterCheckBox11;
        this.filterCheckBox12 = filterCheckBox12;
        this.filterCheckBox13 = filterCheckBox13;
        this.filterCheckBox14 = filterCheckBox14;
        this.filterCheckBox15 = filterCheckBox15;
        this.filterCheckBox16 = filterCheckBox16;
        this.filterCheckBox17 = filterCheckBox17;
        this.filterCheckBox18 = filterCheckBox18;
        this.filterCheckBox19 = filterCheckBox19;
        this.filterCheckBox20 = filterCheckBox20;
        this.filterCheckBox21 = filterCheckBox21;
        this.filterCheckBox22 = filterCheckBox22;
        this.filterCheckBox23 = filterCheckBox23;
        this.filterCheckBox24 = filterCheckBox24;
        this.filterCheckBox25 = filterCheckBox25;
        this.filterCheckBox26 = filterCheckBox26;
        this.filterCheckBox27 = filterCheckBox27;
        this.filterCheckBox28 = filterCheckBox28;
        this.filterCheckBox29 = filterCheckBox29;
        this.filterCheckBox30 = filterCheckBox30;
        this.filterCheckBox31 = filterCheckBox31;
        this.filterCheckBox32 = filterCheckBox32;
        this.filterCheckBox33 = filterCheckBox33;
        this.filterCheckBox34 = filterCheckBox34;
        this.filterCheckBox35 = filterCheckBox35;
        this.filterCheckBox36 = filterCheckBox36;
        this.divider = filterDividerOne;
        this.applyButton = filterApply;
        this.iconImage = filterIcon;
        this.titleText = filterTitle;
        this.offButton = offButton;
    }

    /**
     * Inflates with no parent view and without attaching, using the default binding component.
     */
    @NonNull
    public static FilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the model last given to setViewModel, or null before one has been set.
     */
    public PuzzleFilter getViewModel() { return viewModel; }

    /**
     * Implementations must store the model and schedule a rebind. FilterFragmentBinding marks bit
     * 0x1 and also notifies property 16.
     */
    public abstract void setViewModel(@Nullable PuzzleFilter vm);

    @Deprecated
    @NonNull
    public static FilterDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent with attachToParent set to false, so the caller has to add the
        // returned root view to a hierarchy itself.
        return ViewDataBinding.<FilterDialogBinding>inflateInternal(inflater, 2131558690, null, false, component);
    }
}
