/*
 * Copies a PuzzleFilter's condition flags into 36 check boxes and six CheckableLevelStars views.
 * It also derives the apply button's enabled state and the visibility of the icon and title from
 * the model. setViewModel and invalidateAll only set dirty bits and request a rebind. The later
 * executeBindings swaps the bits out under a lock, reads each condition object from the model and
 * writes every bound view in one pass. The constructor maps 65 views, stores the extra card,
 * scroll and star views, and ends with invalidateAll so a first pass runs even if no model is ever
 * set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.adapters.BindingAdapters;
import app.filter.FilterRange;
import app.filter.FilterSort;
import app.filter.GenreCondition;
import app.filter.LevelCondition;
import app.filter.MovesLimitCondition;
import app.filter.NumberVisibilityCondition;
import app.filter.PuzzleFilter;
import com.fenrevik.main.list.filter.CheckableLevelStars;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomCheckBox;
import com.fenrevik.view.CustomTextView;
import app.stars.StarsBindingAdapter;

public class FilterFragmentBinding extends FilterDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Views whose ids are listed here go to slots 47–64 of the mapped array; the constructor then
     * reads slots 0–64 by position.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Slot 0, the root card; it is kept only so that its tag can be cleared.
     */
    @NonNull
    private final CardView cardView;

    /**
     * Slot 1. Its fade-in call receives hasViewModel, so it gets false while the model is null.
     */
    @NonNull
    private final ScrollView scrollView;

    /**
     * The six star views are fed out of numeric order: levelStars1 gets levelThree, 2 gets
     * levelFour, 3 gets levelFive, 4 gets levelSix, 5 gets levelOne and 6 gets levelTwo. They sit
     * at slots 10, 12, 14, 16, 6 and 8.
     */
    @NonNull
    private final CheckableLevelStars levelStars1;

    @NonNull
    private final CheckableLevelStars levelStars2;

    @NonNull
    private final CheckableLevelStars levelStars3;

    @NonNull
    private final CheckableLevelStars levelStars4;

    @NonNull
    private final CheckableLevelStars levelStars5;

    @NonNull
    private final CheckableLevelStars levelStars6;

    /**
     * All bits are set at first. The constructor's invalidateAll then replaces them with 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdIndexes.put(2131362369, 47);
        viewIdIndexes.put(2131362081, 48);
        viewIdIndexes.put(2131362080, 49);
        viewIdIndexes.put(2131363477, 50);
        viewIdIndexes.put(2131362368, 51);
        viewIdIndexes.put(2131363314, 52);
        viewIdIndexes.put(2131362363, 53);
        viewIdIndexes.put(2131362527, 54);
        viewIdIndexes.put(2131362367, 55);
        viewIdIndexes.put(2131363270, 56);
        viewIdIndexes.put(2131362365, 57);
        viewIdIndexes.put(2131362899, 58);
        viewIdIndexes.put(2131362364, 59);
        viewIdIndexes.put(2131362808, 60);
        viewIdIndexes.put(2131362359, 61);
        viewIdIndexes.put(2131362807, 62);
        viewIdIndexes.put(2131362353, 63);
        viewIdIndexes.put(2131362062, 64);
    }

    public FilterFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 65 is the total slot count. Slots 47–64 come from viewIdIndexes, and mapBindings fills
        // the rest from the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 65, includedLayouts, viewIdIndexes));
    }

    /**
     * Dirty bits: 0x1 means the view model was set and 0x2 means invalidateAll. 0x4/0x8 mean model
     * absent/present, 0x40/0x80 mean model present/absent, and 0x10/0x20 mean cannotApply
     * false/true. Only 0x1 and 0x2 are set from outside; the rest are derived during this pass.
     */
    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a setViewModel that lands mid-pass
        // leaves 0x1 set for the next pass rather than being lost.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into a local, so every getter and null check below sees the same model even if
        // setViewModel runs on another thread during the pass.
        PuzzleFilter viewModel = this.viewModel;
        // Every check-box value starts as false, and that is what a box receives whenever its
        // condition object or the model is null.
        boolean applyButtonEnabled = false;
        boolean levelFive = false;
        boolean noViewModel = false;
        boolean hasViewModel = false;
        boolean levelFour = false;
        boolean nature = false;
        boolean levelThree = false;
        boolean event = false;
        boolean levelSix = false;
        boolean cannotApply = false;
        boolean countNoneChecked = false;
        boolean typeFruitVegeChecked = false;
        boolean typePlayChecked = false;
        boolean typeAnimalChecked = false;
        boolean typeOthersChecked = false;
        boolean typeFoodDrinkChecked = false;
        boolean typeHeritageChecked = false;
        boolean typeCityscapeChecked = false;
        boolean typePaintingChecked = false;
        boolean typeFlowerChecked = false;
        boolean typeFamousSpotChecked = false;
        boolean typePetChecked = false;
        boolean typeScenicViewChecked = false;
        boolean typeSportChecked = false;
        boolean countAllChecked = false;
        boolean countPartialChecked = false;
        boolean movesChecked = false;
        boolean movesNotChecked = false;
        boolean size7Checked = false;
        boolean size6Checked = false;
        boolean size5Checked = false;
        boolean size3Checked = false;
        boolean size9Checked = false;
        boolean size4Checked = false;
        boolean size8Checked = false;
        boolean statusNotPlayedChecked = false;
        boolean statusClearedChecked = false;
        boolean statusPlayingChecked = false;
        boolean levelOne = false;
        boolean levelTwo = false;
        // bit 0: view model changed, bit 1: invalidateAll
        long l = dirtyFlags & 0x3L;
        MovesLimitCondition movesCondition = null;
        NumberVisibilityCondition countCondition = null;
        GenreCondition genreCondition = null;
        LevelCondition levelCondition = null;
        FilterRange statusCondition = null;
        FilterSort sizeCondition = null;
        // Conditions are read only when 0x1 or 0x2 is set. With a null model every condition stays
        // null, and all 36 boxes and six star views end up unchecked.
        if (l != 0L) {
            if (viewModel != null) {
                genreCondition = viewModel.getGenreCondition();
                countCondition = viewModel.getNumberVisibilityCondition();
                statusCondition = viewModel.getStatusCondition();
                movesCondition = viewModel.getMovesLimitCondition();
                sizeCondition = viewModel.getSizeCondition();
                levelCondition = viewModel.getLevelCondition();
            }
            noViewModel = (viewModel == null);
            hasViewModel = (viewModel != null);
            if (l != 0L)
                dirtyFlags |= noViewModel ? 128L : 64L;
            if ((dirtyFlags & 0x3L) != 0L)
                dirtyFlags |= hasViewModel ? 8L : 4L;
            // Each condition object is null-checked on its own, so a model that returns null for
            // one group clears only that group's boxes.
            if (genreCondition != null) {
                event = genreCondition.getEvent();
                typeFruitVegeChecked = genreCondition.getFruitAndVegetable();
                typePlayChecked = genreCondition.getPlay();
                typeAnimalChecked = genreCondition.getAnimal();
                typeOthersChecked = genreCondition.getOthers();
                typeFoodDrinkChecked = genreCondition.getFoodAndDrink();
                typeHeritageChecked = genreCondition.getWorldHeritage();
                typeCityscapeChecked = genreCondition.getCityscape();
                typePaintingChecked = genreCondition.getPainting();
                typeFlowerChecked = genreCondition.getFlower();
                typeFamousSpotChecked = genreCondition.getFamousSpot();
                typePetChecked = genreCondition.getPet();
                typeScenicViewChecked = genreCondition.getLandscape();
                typeSportChecked = genreCondition.getSport();
                nature = genreCondition.getNature();
            }
            // The three number-visibility flags are copied as given; nothing here makes them
            // exclusive.
            if (countCondition != null) {
                countAllChecked = countCondition.getShowAll();
                countNoneChecked = countCondition.getShowNone();
                countPartialChecked = countCondition.getShowPartial();
            }
            if (statusCondition != null) {
                // Status options are not read in box order: option3 feeds box 34, option1 box 35
                // and option2 box 36.
                statusNotPlayedChecked = statusCondition.getOption3();
                statusClearedChecked = statusCondition.getOption1();
                statusPlayingChecked = statusCondition.getOption2();
            }
            // The limited and not-limited flags come from separate getters, and this class does
            // not make them exclusive.
            if (movesCondition != null) {
                movesNotChecked = movesCondition.getMovesNotLimited();
                movesChecked = movesCondition.getMovesLimited();
            }
            if (sizeCondition != null) {
                // Size options map as follows: option6 to box 27, option3 to 28, option2 to 29,
                // option7 to 30, option5 to 31, option4 to 32 and option1 to 33.
                size7Checked = sizeCondition.getOption5();
                size6Checked = sizeCondition.getOption4();
                size5Checked = sizeCondition.getOption3();
                size3Checked = sizeCondition.getOption1();
                size9Checked = sizeCondition.getOption7();
                size4Checked = sizeCondition.getOption2();
                size8Checked = sizeCondition.getOption6();
            }
            // The same six level values feed both the level check boxes and the star views.
            if (levelCondition != null) {
                levelFive = levelCondition.getLevelFive();
                levelFour = levelCondition.getLevelFour();
                levelOne = levelCondition.getLevelOne();
                levelSix = levelCondition.getLevelSix();
                levelThree = levelCondition.getLevelThree();
                levelTwo = levelCondition.getLevelTwo();
            }
        }
        // 0x48 is non-zero only when a model is present. Example: setViewModel(vm) turns 0x1 into
        // 0x41 and then 0x49, and 0x49 & 0x48 is non-zero, so isUnrestricted() runs. With null, 0x1
        // becomes 0x81 and then 0x85, and 0x85 & 0x48 is 0, so isUnrestricted() is skipped.
        l = dirtyFlags & 0x48L;
        if (l != 0L) {
            applyButtonEnabled = (viewModel != null) ? viewModel.isUnrestricted() : false;
            // cannotApply is true only when a model exists and its isUnrestricted() returns false.
            if ((dirtyFlags & 0x8L) != 0L)
                cannotApply = !applyButtonEnabled;
        }
        // The 0x3 mask is taken again because l was reused for the 0x48 test.
        l = dirtyFlags & 0x3L;
        // Defaults to 0, which is View.VISIBLE, but it is applied only inside the 0x3 block, where
        // it has just been assigned.
        int cannotApplyVisibility = 0;
        // By this point the three cases are settled. A model whose isUnrestricted() is true gives
        // enabled true and cannotApply false. A model whose isUnrestricted() is false gives
        // enabled false and cannotApply true. A null model gives enabled true and cannotApply
        // false.
        if (l != 0L) {
            if (!hasViewModel)
                cannotApply = false;
            // without a view model the apply button stays enabled
            if (noViewModel)
                applyButtonEnabled = true;
            if (l != 0L)
                dirtyFlags |= cannotApply ? 32L : 16L;
            // The icon and title show only when cannotApply is true; with isUnrestricted() true,
            // or with no model, both are hidden.
            cannotApplyVisibility = cannotApply ? View.VISIBLE : View.GONE;
        }
        // Every view write sits behind this one 0x1/0x2 test, so a pass either rewrites all bound
        // views or none. Bits 0x4 to 0x80 never gate a write on their own.
        if ((dirtyFlags & 0x3L) != 0L) {
            // Genre boxes 01–15 follow this getter order: animal, cityscape, event, famous spot,
            // flower, food and drink, fruit and vegetable, landscape, nature, others, painting,
            // pet, play, sport, world heritage.
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox01, typeAnimalChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox02, typeCityscapeChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox03, event);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox04, typeFamousSpotChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox05, typeFlowerChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox06, typeFoodDrinkChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox07, typeFruitVegeChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox08, typeScenicViewChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox09, nature);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox10, typeOthersChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox11, typePaintingChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox12, typePetChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox13, typePlayChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox14, typeSportChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox15, typeHeritageChecked);
            // Level boxes 16–21 take levels five, four, one, six, three and two in that order.
            // These are the same flags the star views receive below.
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox16, levelFive);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox17, levelFour);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox18, levelOne);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox19, levelSix);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox20, levelThree);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox21, levelTwo);
            // Box 22 shows getMovesLimited() and box 23 shows getMovesNotLimited().
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox22, movesChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox23, movesNotChecked);
            // Boxes 24, 25 and 26 show the number-visibility options all, partial and none.
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox24, countAllChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox25, countPartialChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox26, countNoneChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox27, size8Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox28, size5Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox29, size4Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox30, size9Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox31, size7Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox32, size6Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox33, size3Checked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox34, statusNotPlayedChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox35, statusClearedChecked);
            CompoundButtonBindingAdapter.setChecked(this.filterCheckBox36, statusPlayingChecked);
            this.applyButton.setEnabled(applyButtonEnabled);
            this.iconImage.setVisibility(cannotApplyVisibility);
            this.titleText.setVisibility(cannotApplyVisibility);
            // Passes hasViewModel, with both trailing arguments null; the fade behaviour itself is
            // defined in BindingAdapters.
            BindingAdapters.setFadeIn(this.scrollView, hasViewModel, null, null);
            StarsBindingAdapter.setChecked(this.levelStars1, levelThree);
            StarsBindingAdapter.setChecked(this.levelStars2, levelFour);
            StarsBindingAdapter.setChecked(this.levelStars3, levelFive);
            StarsBindingAdapter.setChecked(this.levelStars4, levelSix);
            StarsBindingAdapter.setChecked(this.levelStars5, levelOne);
            StarsBindingAdapter.setChecked(this.levelStars6, levelTwo);
        }
    }

    /**
     * Assigns the field outside the lock, then sets 0x1, announces property 16 and asks for a
     * rebind. The views change only when executeBindings runs later.
     */
    @Override
    public void setViewModel(@Nullable PuzzleFilter ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // 16 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.dirtyFlags != 0L);
        }
    }

    /**
     * Overwrites the flags with 0x2 instead of OR-ing. A pending 0x1 is dropped, but 0x2 reaches
     * every branch that 0x1 does, so the next pass still reads the current model.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * The superclass was given a local field count of 0, so no observable field can report a
     * change here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only id 16 is accepted. A value for it that is not a PuzzleFilter makes the cast throw
     * ClassCastException, and a null value clears the model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (16 == variableId) {
            setViewModel((PuzzleFilter) variable);
            return true;
        }
        return false;
    }

    /**
     * Slots are cast by position. For example, filterCheckBox01 comes from slot 29 and
     * filterCheckBox16 from slot 13. cancelButton comes from 64, confirmButton from 49, the apply
     * button from 46, the icon from 44, the title from 45 and the off button from 50. Any layout
     * change must keep these indexes and the viewIdIndexes table in step.
     */
    private FilterFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomButton)bindings[64], (CustomButton)bindings[49], (ConstraintLayout)bindings[48], (CustomCheckBox)bindings[29], (CustomCheckBox)bindings[32], (CustomCheckBox)bindings[39], (CustomCheckBox)bindings[34], (CustomCheckBox)bindings[36], (CustomCheckBox)bindings[38], (CustomCheckBox)bindings[37], (CustomCheckBox)bindings[31], (CustomCheckBox)bindings[33], (CustomCheckBox)bindings[43], (CustomCheckBox)bindings[41], (CustomCheckBox)bindings[30], (CustomCheckBox)bindings[42], (CustomCheckBox)bindings[40], (CustomCheckBox)bindings[35], (CustomCheckBox)bindings[13], (CustomCheckBox)bindings[11], (CustomCheckBox)bindings[5], (CustomCheckBox)bindings[15], (CustomCheckBox)bindings[9], (CustomCheckBox)bindings[7], (CustomCheckBox)bindings[28], (CustomCheckBox)bindings[27], (CustomCheckBox)bindings[24], (CustomCheckBox)bindings[25], (CustomCheckBox)bindings[26], (CustomCheckBox)bindings[22], (CustomCheckBox)bindings[19], (CustomCheckBox)bindings[18], (CustomCheckBox)bindings[23], (CustomCheckBox)bindings[21], (CustomCheckBox)bindings[20], (CustomCheckBox)bindings[17], (CustomCheckBox)bindings[4], (CustomCheckBox)bindings[2], (CustomCheckBox)bindings[3], (View)bindings[63], (CustomButton)bindings[46], (CustomTextView)bindings[61], (ImageView)bindings[44], (CustomTextView)bindings[45], (CustomTextView)bindings[53], (CustomTextView)bindings[59], (CustomTextView)bindings[57], (CustomTextView)bindings[55], (CustomTextView)bindings[51], (CustomTextView)bindings[47], (Flow)bindings[54], (Flow)bindings[62], (Flow)bindings[60], (Flow)bindings[58], (Flow)bindings[56], (Flow)bindings[52], (CustomButton)bindings[50]);
        // Tags are reset on every view this class writes, plus the card, scroll and star views.
        // Views held only by the superclass keep their tags.
        this.filterCheckBox01.setTag(null);
        this.filterCheckBox02.setTag(null);
        this.filterCheckBox03.setTag(null);
        this.filterCheckBox04.setTag(null);
        this.filterCheckBox05.setTag(null);
        this.filterCheckBox06.setTag(null);
        this.filterCheckBox07.setTag(null);
        this.filterCheckBox08.setTag(null);
        this.filterCheckBox09.setTag(null);
        this.filterCheckBox10.setTag(null);
        this.filterCheckBox11.setTag(null);
        this.filterCheckBox12.setTag(null);
        this.filterCheckBox13.setTag(null);
        this.filterCheckBox14.setTag(null);
        this.filterCheckBox15.setTag(null);
        this.filterCheckBox16.setTag(null);
        this.filterCheckBox17.setTag(null);
        this.filterCheckBox18.setTag(null);
        this.filterCheckBox19.setTag(null);
        this.filterCheckBox20.setTag(null);
        this.filterCheckBox21.setTag(null);
        this.filterCheckBox22.setTag(null);
        this.filterCheckBox23.setTag(null);
        this.filterCheckBox24.setTag(null);
        this.filterCheckBox25.setTag(null);
        this.filterCheckBox26.setTag(null);
        this.filterCheckBox27.setTag(null);
        this.filterCheckBox28.setTag(null);
        this.filterCheckBox29.setTag(null);
        this.filterCheckBox30.setTag(null);
        this.filterCheckBox31.setTag(null);
        this.filterCheckBox32.setTag(null);
        this.filterCheckBox33.setTag(null);
        this.filterCheckBox34.setTag(null);
        this.filterCheckBox35.setTag(null);
        this.filterCheckBox36.setTag(null);
        this.applyButton.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.scrollView = (ScrollView)bindings[1];
        this.scrollView.setTag(null);
        this.levelStars1 = (CheckableLevelStars)bindings[10];
        this.levelStars1.setTag(null);
        this.levelStars2 = (CheckableLevelStars)bindings[12];
        this.levelStars2.setTag(null);
        this.levelStars3 = (CheckableLevelStars)bindings[14];
        this.levelStars3.setTag(null);
        this.levelStars4 = (CheckableLevelStars)bindings[16];
        this.levelStars4.setTag(null);
        this.levelStars5 = (CheckableLevelStars)bindings[6];
        this.levelStars5.setTag(null);
        this.levelStars6 = (CheckableLevelStars)bindings[8];
        this.levelStars6.setTag(null);
        // Associates this binding with the root view before the first rebind is requested.
        setRootTag(root);
        // Guarantees a first pass. With no model yet, that pass unchecks all boxes, enables the
        // apply button and hides the icon and title.
        invalidateAll();
    }
}
