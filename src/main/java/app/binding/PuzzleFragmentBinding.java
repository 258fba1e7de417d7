/*
 * Binds the puzzle screen's views to seven variables and to three LiveData values from the view
 * model. The variables are solved, expanded, level, paused, the hint flag, the Puzzle item and the
 * PuzzleViewModel; the LiveData values are elapsed seconds, move count and hint points. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind, and LiveData changes
 * arrive through onFieldChange, which sets the bit of the matching observer slot. executeBindings
 * takes and clears those bits under the lock, computes text, colors and visibilities only for
 * groups whose bits are set, and writes them to the views. Some computed values set higher bits in
 * its local copy of the flags, and later steps test those bits to decide whether to build the
 * move-limit text, the moves ratio and warning color, the reveal text and the expanded visibility.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrevik.ad.ApplovinMaxBanner;
import com.fenrevik.slide.R;
import com.fenrevik.slide.database.Puzzle;
import com.fenrevik.slide.database.RevealMode;
import com.fenrevik.slide.ui.puzzle.PuzzleViewModel;
import com.fenrevik.slide.ui.puzzle.glview.GLPuzzleView;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;
import com.fenrevik.view.SquareButton;
import app.adapters.BindingAdapters;
import app.util.ToastUtils;

/**
 * Holds no view state of its own beyond the root CoordinatorLayout and the dirty bits; the
 * variable fields and view references it reads come from PuzzleScreenBinding.
 */
public class PuzzleFragmentBinding extends PuzzleScreenBinding {

    /**
     * No included layouts are bound, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 34 to 75 of the bindings array, for views that have an id but no
     * binding expression, so that mapBindings can place them by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The slot numbers here must agree with the indices the private constructor casts out of
        // the bindings array; a mismatch would give a ClassCastException or hand the wrong view to
        // a field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.body_space, 34);
        sViewsWithIds.put(R.id.body_arrow, 35);
        sViewsWithIds.put(R.id.lottieViewWin, 36);
        sViewsWithIds.put(R.id.tick_top, 37);
        sViewsWithIds.put(R.id.tick_bottom, 38);
        sViewsWithIds.put(R.id.view60, 39);
        sViewsWithIds.put(R.id.score_section, 40);
        sViewsWithIds.put(R.id.lowScoreCrown, 41);
        sViewsWithIds.put(R.id.timer_top, 42);
        sViewsWithIds.put(R.id.timer_progress, 43);
        sViewsWithIds.put(R.id.timer_pointer, 44);
        sViewsWithIds.put(R.id.timerLabel, 45);
        sViewsWithIds.put(R.id.timer_bottom, 46);
        sViewsWithIds.put(R.id.view96, 47);
        sViewsWithIds.put(R.id.undoLabel, 48);
        sViewsWithIds.put(R.id.button_larger, 49);
        sViewsWithIds.put(R.id.spaceBelowTimer, 50);
        sViewsWithIds.put(R.id.rightIconFour, 51);
        sViewsWithIds.put(R.id.bottomLeftButton, 52);
        sViewsWithIds.put(R.id.rightCornerDots, 53);
        sViewsWithIds.put(R.id.rightLinesTop, 54);
        sViewsWithIds.put(R.id.reserved1, 55);
        sViewsWithIds.put(R.id.leftIconFour, 56);
        sViewsWithIds.put(R.id.leftCornerLines, 57);
        sViewsWithIds.put(R.id.leftCornerPoints, 58);
        sViewsWithIds.put(R.id.levelText, 59);
        sViewsWithIds.put(R.id.rightShape1, 60);
        sViewsWithIds.put(R.id.rightShape2, 61);
        sViewsWithIds.put(R.id.levelTopSpace, 62);
        sViewsWithIds.put(R.id.rightIconThree, 63);
        sViewsWithIds.put(R.id.preview_space, 64);
        sViewsWithIds.put(R.id.topRightShape1, 65);
        sViewsWithIds.put(R.id.topRightShape2, 66);
        sViewsWithIds.put(R.id.topRightShape3, 67);
        sViewsWithIds.put(R.id.topLeftShapeTwoReversed, 68);
        sViewsWithIds.put(R.id.rectangle2, 69);
        sViewsWithIds.put(R.id.leftRectangle, 70);
        sViewsWithIds.put(R.id.topLeftShapeThree, 71);
        sViewsWithIds.put(R.id.topLeftShapeOne, 72);
        sViewsWithIds.put(R.id.topLeftShapeOneReversed, 73);
        sViewsWithIds.put(R.id.topLeftShapeTwo, 74);
        sViewsWithIds.put(R.id.view27, 75);
    }

    // bit flags marking which bindings need to be re-evaluated
    private long mDirtyFlags = -1L;
    /**
     * Slot 0 of the bindings array; its tag is cleared in the constructor and it never receives a
     * bound value.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;

    public PuzzleFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 76 is the size of the bindings array, covering slot 0 for the root up to slot 75, the
        // highest index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 76, sIncludes, sViewsWithIds));
    }
    private PuzzleFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData observer slots, matching the localFieldId cases 0 to 2
        // in onFieldChange; the casts that follow must stay in the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 3
            , (LottieAnimationView) bindings[63]
            , (ImageView) bindings[36]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ApplovinMaxBanner) bindings[64]
            , (ImageButton) bindings[59]
            , (SquareButton) bindings[46]
            , (View) bindings[42]
            , (LottieAnimationView) bindings[43]
            , (Space) bindings[52]
            , (Space) bindings[51]
            , (CustomButton) bindings[31]
            , (ImageView) bindings[73]
            , (CustomTextView) bindings[27]
            , (ImageView) bindings[71]
            , (ImageView) bindings[67]
            , (ImageView) bindings[68]
            , (ImageView) bindings[66]
            , (ImageView) bindings[25]
            , (CustomTextView) bindings[28]
            , (CustomTextView) bindings[69]
            , (CustomButton) bindings[30]
            , (ImageView) bindings[72]
            , (CustomTextView) bindings[29]
            , (CustomTextView) bindings[70]
            , (ConstraintLayout) bindings[65]
            , (CustomButton) bindings[32]
            , (ImageView) bindings[74]
            , (CustomTextView) bindings[26]
            , (ImageView) bindings[38]
            , (View) bindings[37]
            , (ConstraintLayout) bindings[35]
            , (SquareButton) bindings[50]
            , (View) bindings[12]
            , (CustomTextView) bindings[19]
            , (View) bindings[53]
            , (ImageButton) bindings[54]
            , (Group) bindings[33]
            , (Group) bindings[24]
            , (CustomTextView) bindings[9]
            , (ImageView) bindings[44]
            , (ImageView) bindings[45]
            , (CustomTextView) bindings[21]
            , (ConstraintLayout) bindings[57]
            , (ImageView) bindings[58]
            , (CustomTextView) bindings[22]
            , (ImageButton) bindings[23]
            , (ImageView) bindings[20]
            , (CustomTextView) bindings[8]
            , (ConstraintLayout) bindings[60]
            , (ImageButton) bindings[16]
            , (Space) bindings[15]
            , (ImageView) bindings[61]
            , (TextView) bindings[40]
            , (ConstraintLayout) bindings[13]
            , (ImageView) bindings[39]
            , (ImageView) bindings[41]
            , (TextView) bindings[14]
            , (CustomTextView) bindings[7]
            , (View) bindings[75]
            , (SquareButton) bindings[47]
            , (CustomTextView) bindings[62]
            , (ConstraintLayout) bindings[34]
            , (TextView) bindings[17]
            , (ImageView) bindings[18]
            , (Space) bindings[49]
            , (Space) bindings[48]
            , (ImageView) bindings[56]
            , (ConstraintLayout) bindings[55]
            , (GLPuzzleView) bindings[11]
            , (CustomTextView) bindings[10]
            , (CustomTextView) bindings[1]
        );
        // Clears the tags that mapBindings read to place each view in the array, so the tag is
        // free again once binding is set up.
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.iconTop.setTag(null);
        this.iconBottom.setTag(null);
        this.iconBadge.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryButton.setTag(null);
        this.titleText.setTag(null);
        this.badgeImage.setTag(null);
        this.subtitleText.setTag(null);
        this.secondaryButton.setTag(null);
        this.bodyText.setTag(null);
        this.tertiaryButton.setTag(null);
        this.footerText.setTag(null);
        this.divider3.setTag(null);
        this.timerText.setTag(null);
        this.hintGroup.setTag(null);
        this.winGroup.setTag(null);
        this.movesText.setTag(null);
        this.scoreText.setTag(null);
        this.timeText.setTag(null);
        this.extendMovesLimitButton.setTag(null);
        this.previewImage.setTag(null);
        this.counterText.setTag(null);
        this.closeHintModeButton.setTag(null);
        this.spacer.setTag(null);
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        this.levelText.setTag(null);
        this.progressText.setTag(null);
        this.logoImage.setTag(null);
        this.puzzleView.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        // Links the root view to this binding, so the root can later be mapped back to it.
        this.setRootTag(root);
        // Replaces the initial all-ones flag value with the single full-invalidation bit and
        // schedules the first pass, which then updates every bound view.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags: bit 0x400 alone is enough, because every mask that
     * executeBindings tests on input bits includes 0x400.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bits from LiveData changes not yet applied.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each numeric id is the same one the matching setter passes to notifyPropertyChanged; an
     * unknown id returns false, and a value of the wrong type throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setSolved((Boolean) variable);
        }
        else if (89 == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (91 == variableId) {
            setLevel((Integer) variable);
        }
        else if (48 == variableId) {
            setPaused((Boolean) variable);
        }
        else if (63 == variableId) {
            setHintEnabled((Boolean) variable);
        }
        else if (72 == variableId) {
            setItem((Puzzle) variable);
        }
        else if (95 == variableId) {
            setViewModel((PuzzleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same pattern: store the value, set its own bit (solved 0x8, expanded
     * 0x10, level 0x20, paused 0x40, hint flag 0x80, item 0x100, view model 0x200), notify
     * observers, then request a rebind.
     */
    @Override
    public void setSolved(@Nullable Boolean Solved) {
        // The field is written before the bit is set, so a pass triggered by this bit reads the
        // new value when it copies the fields into locals.
        this.solved = Solved;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    public void setLevel(@Nullable Integer Level) {
        this.level = Level;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    @Override
    public void setPaused(@Nullable Boolean Paused) {
        this.paused = Paused;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setHintEnabled(@Nullable Boolean HintEnabled) {
        this.hintEnabled = HintEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable Puzzle Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PuzzleViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration: 0 is elapsed seconds, 1 is
     * the move count and 2 is hint points; any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataZeroChanged((LiveData<Integer>) object, fieldId);
            case 1 :
                return onLiveDataOneChanged((LiveData<Integer>) object, fieldId);
            case 2 :
                return onLiveDataTwoChanged((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1 and returns true, which tells the base class that the change
     * affects this binding and a rebind is needed.
     */
    private boolean onLiveDataZeroChanged(LiveData<Integer> data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks bit 0x2, which drives the move count text and, through the derived ratio bit, the
     * score text color.
     */
    private boolean onLiveDataOneChanged(LiveData<Integer> data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks bit 0x4, which drives only the hint points text in timerText.
     */
    private boolean onLiveDataTwoChanged(LiveData<Integer> data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Input bits: 0x1 elapsed seconds, 0x2 move count, 0x4 hint points, 0x8 solved, 0x10 expanded,
     * 0x20 level, 0x40 paused, 0x80 hint flag, 0x100 item, 0x200 view model, 0x400 full
     * invalidation. Each block below runs only when its mask intersects these.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared in one locked step, so a setter or LiveData change that
        // arrives during the pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals so the whole pass works from one consistent set of
        // values even if a setter runs meanwhile.
        Boolean solved = this.solved;
        Boolean expanded = this.expanded;
        Integer level = this.level;
        Boolean paused = this.paused;
        Boolean hintEnabled = this.hintEnabled;
        Puzzle item = this.item;
        PuzzleViewModel viewModel = this.viewModel;

        boolean buttonsEnabled;
        if ((dirtyFlags & 0x408L) != 0) {
            // Buttons are enabled only while the puzzle is not solved; a null solved unboxes to
            // false, so the buttons stay enabled.
            buttonsEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(solved)));
        } else {
            buttonsEnabled = false;
        }

        int pausedVisibility;
        boolean notPaused;
        int runningVisibility;
        // Mask 0x450 covers paused and expanded, because the expanded visibility below depends on
        // both.
        if ((dirtyFlags & 0x450L) != 0) {
            boolean pausedUnboxed = ViewDataBinding.safeUnbox(paused);
            if ((dirtyFlags & 0x440L) != 0) {
                long flagsWithFirst;
                long secondFlag;
                if (pausedUnboxed) {
                    flagsWithFirst = dirtyFlags | 0x40000000L;
                    secondFlag = 4294967296L;
                } else {
                    flagsWithFirst = dirtyFlags | 0x20000000L;
                    secondFlag = 2147483648L;
                }
                dirtyFlags = flagsWithFirst | secondFlag;
            }
            if ((dirtyFlags & 0x440L) != 0) {
                // Paused true gives hintGroup VISIBLE and winGroup and puzzleView GONE; false
                // gives the reverse; a null paused unboxes to false and counts as running.
                pausedVisibility = pausedUnboxed ? View.VISIBLE : View.GONE;
                if (pausedUnboxed) {
                    runningVisibility = View.GONE;
                } else {
                    runningVisibility = View.VISIBLE;
                }
            } else {
                pausedVisibility = 0;
                runningVisibility = 0;
            }
            notPaused = !pausedUnboxed;
            if ((dirtyFlags & 0x450L) != 0) {
                if (notPaused) {
                    // Bit 0x400000000000 marks the not-paused case and gates reading expanded
                    // further down, so expanded is only unboxed when it can affect the result.
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
        } else {
            notPaused = false;
            pausedVisibility = 0;
            runningVisibility = 0;
        }

        boolean hintEnabledUnboxed;
        // A null hint flag unboxes to false, which is what the fade calls receive.
        if ((dirtyFlags & 0x480L) != 0) {
            hintEnabledUnboxed = ViewDataBinding.safeUnbox(hintEnabled);
        } else {
            hintEnabledUnboxed = false;
        }

        boolean revealAll;
        int iconCenterTint;
        int iconRightTint;
        int iconLeftTint;
        int iconTopTint;
        String infoString;
        boolean noMovesLimit;
        Integer movesLimit;
        int extraInfoVisibility;
        String label;
        int iconBottomTint;
        RevealMode revealMode;
        int markerVisibility;
        String name;
        int movesLimitVisibility;
        // Mask 0x722 covers item, view model, level, move count and full invalidation, all of
        // which feed the item fields, the move limit or the moves ratio.
        if ((dirtyFlags & 0x722L) != 0) {
            // Item-derived values (icons, texts, visibilities) are recomputed only when the item
            // bit or the full-invalidation bit is set.
            long itemDirty = dirtyFlags & 0x500L;
            if (itemDirty != 0) {
                boolean highlighted;
                String info;
                boolean extraInfo;
                int rank;
                // A null item falls back to rank 0, no reveal mode, not difficult and no pinned
                // numbers, so every icon gets the non-white tint and the marker and counter views
                // are hidden.
                if (item != null) {
                    highlighted = item.isDifficult();
                    rank = item.getLevel();
                    label = item.getGenreName();
                    revealMode = item.getMaskState();
                    name = item.getTitle();
                    info = item.getDisplayNo();
                    extraInfo = item.getHasPinnedNumbers();
                } else {
                    revealMode = null;
                    rank = 0;
                    highlighted = false;
                    label = null;
                    name = null;
                    info = null;
                    extraInfo = false;
                }
                if (itemDirty != 0) {
                    dirtyFlags |= highlighted ? 4096L : 2048L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= extraInfo ? 16777216L : 8388608L;
                }
                if (highlighted) {
                    markerVisibility = View.VISIBLE;
                } else {
                    markerVisibility = View.GONE;
                }
                // Rank thresholds 2 to 6 each pick white or the other tint for one icon. Rank 4,
                // for example, makes iconLeft, iconRight and iconTop white and leaves iconBottom
                // (needs 5) and iconBadge (needs 6) in the other color.
                boolean rankAtLeastFive = rank >= 5;
                boolean rankAtLeastTwo = rank >= 2;
                boolean rankAtLeastSix = rank >= 6;
                boolean rankAtLeastThree = rank >= 3;
                boolean rankAtLeastFour = rank >= 4;
                // A null revealMode is not ALL, so it follows the same path as any non-ALL mode
                // below.
                revealAll = revealMode == RevealMode.ALL;
                // The display number is passed as the format argument to the string resource shown
                // in rightText.
                infoString = rightText.getResources().getString(2131886877, info);
                extraInfoVisibility = extraInfo ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= rankAtLeastFive ? 268435456L : 134217728L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= rankAtLeastTwo ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= rankAtLeastSix ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= rankAtLeastThree ? 274877906944L : 137438953472L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    dirtyFlags |= rankAtLeastFour ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x500L) != 0) {
                    // Bit 0x8000000000 marks the non-ALL case and gates the block that chooses
                    // between the partial and default reveal texts.
                    if (revealAll) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // The variable names do not match the icons they tint: this value goes to
                // iconBottom, the next to iconLeft, then iconBadge, iconRight and iconTop, as the
                // setImageTintList calls below show.
                iconTopTint = rankAtLeastFive ? ViewDataBinding.getColorFromResource(iconBottom, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(iconBottom, 2131099866);
                iconBottomTint = rankAtLeastTwo ? ViewDataBinding.getColorFromResource(iconLeft, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(iconLeft, 2131099866);
                iconCenterTint = rankAtLeastSix ? ViewDataBinding.getColorFromResource(iconBadge, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(iconBadge, 2131099866);
                iconLeftTint = rankAtLeastThree ? ViewDataBinding.getColorFromResource(iconRight, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(iconRight, 2131099866);
                iconRightTint = rankAtLeastFour ? ViewDataBinding.getColorFromResource(iconTop, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(iconTop, 2131099866);
            } else {
                infoString = null;
                extraInfoVisibility = 0;
                iconTopTint = 0;
                iconBottomTint = 0;
                revealMode = null;
                iconLeftTint = 0;
                iconRightTint = 0;
                iconCenterTint = 0;
                revealAll = false;
                markerVisibility = 0;
                label = null;
                name = null;
            }
            // The move limit is read whenever any 0x722 bit is set, not just when the item
            // changed, because the level or move count alone can require the total and ratio to be
            // recomputed.
            if (item != null) {
                movesLimit = item.getMovesLimit();
            } else {
                movesLimit = null;
            }
            noMovesLimit = movesLimit == null;
            // Bit 0x2000000 (limit present) gates building the total moves text; with no limit the
            // text is an empty string instead.
            if ((dirtyFlags & 0x520L) != 0) {
                if (noMovesLimit) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            // Bit 0x200000000 (limit present) gates the moves ratio and its colors, so a puzzle
            // with no limit never divides by the total.
            if ((dirtyFlags & 0x722L) != 0) {
                if (noMovesLimit) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x500L) != 0) {
                dirtyFlags |= noMovesLimit ? 17592186044416L : 8796093022208L;
            }
            if ((dirtyFlags & 0x500L) != 0) {
                // With no move limit, timeText, extendMovesLimitButton and previewImage are
                // hidden; with a limit they are shown.
                movesLimitVisibility = noMovesLimit ? View.GONE : View.VISIBLE;
            } else {
                movesLimitVisibility = 0;
            }
        } else {
            noMovesLimit = false;
            revealMode = null;
            name = null;
            label = null;
            iconTopTint = 0;
            markerVisibility = 0;
            iconBottomTint = 0;
            iconLeftTint = 0;
            iconRightTint = 0;
            iconCenterTint = 0;
            revealAll = false;
            infoString = null;
            extraInfoVisibility = 0;
            movesLimitVisibility = 0;
            movesLimit = null;
        }

        LiveData<Integer> solveMovesCount;
        String timeString;
        Integer solveMoves;
        String hintPointsString;
        String solveMovesString;
        // The three LiveData blocks run when the view model bit or their own slot bit is set, so
        // swapping the view model re-registers all three observers.
        if ((dirtyFlags & 0x607L) != 0) {
            if ((dirtyFlags & 0x601L) != 0) {
                LiveData<Integer> timerTime;
                if (viewModel != null) {
                    timerTime = viewModel.getElapsedSeconds();
                } else {
                    timerTime = null;
                }
                // Registers this binding as the observer of the elapsed seconds LiveData in slot
                // 0, replacing any earlier one, so its updates come back through onFieldChange;
                // with a null view model the slot is cleared.
                updateLiveDataRegistration(0, timerTime);
                // A missing LiveData or null value unboxes to 0 seconds before being formatted.
                timeString = ToastUtils.getTimeInString(ViewDataBinding.safeUnbox(timerTime != null ? timerTime.getValue() : null),
                        getRoot().getContext());
            } else {
                timeString = null;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                if (viewModel != null) {
                    solveMovesCount = viewModel.getMovesCount();
                } else {
                    solveMovesCount = null;
                }
                updateLiveDataRegistration(1, solveMovesCount);
                if (solveMovesCount != null) {
                    solveMoves = solveMovesCount.getValue();
                } else {
                    solveMoves = null;
                }
                // A null move count becomes "0", whereas a null hint point value below leaves
                // timerText with null text.
                solveMovesString = Integer.toString(ViewDataBinding.safeUnbox(solveMoves));
            } else {
                solveMoves = null;
                solveMovesCount = null;
                solveMovesString = null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Integer> hintPoints;
                if (viewModel != null) {
                    hintPoints = viewModel.getHintPointsData();
                } else {
                    hintPoints = null;
                }
                updateLiveDataRegistration(2, hintPoints);
                Integer hintPointsValue;
                if (hintPoints != null) {
                    hintPointsValue = hintPoints.getValue();
                } else {
                    hintPointsValue = null;
                }
                if (hintPointsValue != null) {
                    hintPointsString = hintPointsValue.toString();
                } else {
                    hintPointsString = null;
                }
            } else {
                hintPointsString = null;
            }
        } else {
            solveMovesString = null;
            timeString = null;
            solveMoves = null;
            hintPointsString = null;
            solveMovesCount = null;
        }

        // Expanded is only read when the not-paused bit was set above; otherwise it stays false,
        // which the paused check below also enforces.
        boolean showExpanded = (dirtyFlags & 0x400000000000L) != 0 ? ViewDataBinding.safeUnbox(expanded) : false;

        int totalMoves;
        String totalMovesString;
        if ((dirtyFlags & 0x202000000L) != 0) {
            // Total moves is level plus move limit, with null parts unboxed to 0; level 3 and
            // limit 20 give 23, shown as "23" in timeText.
            totalMoves = ViewDataBinding.safeUnbox(level) + ViewDataBinding.safeUnbox(item != null ? item.getMovesLimit() : movesLimit);
            if ((dirtyFlags & 0x2000000L) != 0) {
                totalMovesString = String.valueOf(totalMoves);
            } else {
                totalMovesString = null;
            }
        } else {
            totalMoves = 0;
            totalMovesString = null;
        }

        long revealDirty = dirtyFlags & 0x8000000000L;
        String revealText;
        if (revealDirty != 0) {
            // PARTIAL picks one string resource and every other non-ALL mode, including a null
            // mode from a missing item, picks the other one.
            boolean revealPartial = revealMode == RevealMode.PARTIAL;
            if (revealDirty != 0) {
                dirtyFlags |= revealPartial ? 4398046511104L : 2199023255552L;
            }
            Resources resources;
            int textId;
            if (revealPartial) {
                resources = levelText.getResources();
                textId = 2131886897;
            } else {
                resources = levelText.getResources();
                textId = 2131886893;
            }
            revealText = resources.getString(textId);
        } else {
            revealText = null;
        }

        long ratioDirty = dirtyFlags & 0x200000000L;
        double movesRatio;
        boolean nearMovesLimit;
        // Runs only when a move limit exists. Level 2 and limit 38 give a total of 40; 38 moves
        // give a ratio of 0.95, which reaches the limit threshold.
        if (ratioDirty != 0) {
            // The move count LiveData is fetched and registered in slot 1 again here because this
            // block can run without the move count block, for example when only level changed, and
            // then solveMovesCount is still null.
            LiveData<Integer> movesData = viewModel != null ? viewModel.getMovesCount() : solveMovesCount;
            updateLiveDataRegistration(1, movesData);
            // If the total is 0, the division gives Infinity for a positive count or NaN for zero;
            // NaN fails both the 0.95 and 0.8 comparisons.
            movesRatio = (double) ViewDataBinding.safeUnbox(movesData != null ? movesData.getValue() : solveMoves) / totalMoves;
            nearMovesLimit = movesRatio >= 0.95;
            if (ratioDirty != 0) {
                // Bit 0x2000 marks a ratio below 0.95 and gates the 0.8 warning check, so the
                // warning color is only computed when the limit color will not apply.
                dirtyFlags |= nearMovesLimit ? 16384L : 8192L;
            }
        } else {
            movesRatio = 0.0;
            nearMovesLimit = false;
        }

        // No limit gives an empty string rather than null, so timeText is blanked when the limit
        // goes away.
        String movesLimitString = (dirtyFlags & 0x520L) != 0 ? noMovesLimit ? "" : totalMovesString : null;
        // ALL uses its own string resource; any other mode uses revealText from the
        // PARTIAL-or-default choice above.
        String revealModeString = (dirtyFlags & 0x500L) != 0
                ? revealAll ? levelText.getResources().getString(2131886894) : revealText : null;

        long expandedDirty = dirtyFlags & 0x450L;
        int expandedVisibility;
        if (expandedDirty != 0) {
            // the expanded views only show while the game is not paused
            if (!notPaused) {
                showExpanded = false;
            }
            if (expandedDirty != 0) {
                dirtyFlags |= showExpanded ? 65536L : 32768L;
            }
            expandedVisibility = showExpanded ? View.VISIBLE : View.GONE;
        } else {
            expandedVisibility = 0;
        }

        long warningDirty = dirtyFlags & 0x2000L;
        int movesColor;
        if (warningDirty != 0) {
            // 32 moves out of 40 give 0.8, which picks the warning color; 31 moves give 0.775 and
            // the normal color.
            boolean nearWarning = movesRatio >= 0.8;
            if (warningDirty != 0) {
                dirtyFlags |= nearWarning ? 68719476736L : 34359738368L;
            }
            CustomTextView view;
            int colorId;
            if (nearWarning) {
                view = scoreText;
                colorId = 2131100079;
            } else {
                view = scoreText;
                colorId = 2131100080;
            }
            movesColor = ViewDataBinding.getColorFromResource(view, colorId);
        } else {
            movesColor = 0;
        }
        // Reaching 0.95 overrides the warning color with the limit color; when there is no limit,
        // the color is reset to 0 and replaced by the fixed color below.
        if ((dirtyFlags & 0x200000000L) != 0) {
            if (nearMovesLimit) {
                movesColor = ViewDataBinding.getColorFromResource(scoreText, 2131100081);
            }
        } else {
            movesColor = 0;
        }
        long movesColorDirty = dirtyFlags & 0x722L;
        // With no move limit the score text always gets the normal color, whatever the ratio path
        // produced.
        int movesTextColor = movesColorDirty != 0
                ? noMovesLimit ? ViewDataBinding.getColorFromResource(scoreText, 2131100080) : movesColor : 0;

        if ((dirtyFlags & 0x500L) != 0) {
            // ImageView.setImageTintList exists only from API 21, so older devices keep the icons'
            // default tint.
            if (getBuildSdkInt() >= 21) {
                this.iconLeft.setImageTintList(Converters.convertColorToColorStateList(iconBottomTint));
                this.iconRight.setImageTintList(Converters.convertColorToColorStateList(iconLeftTint));
                this.iconTop.setImageTintList(Converters.convertColorToColorStateList(iconRightTint));
                this.iconBottom.setImageTintList(Converters.convertColorToColorStateList(iconTopTint));
                this.iconBadge.setImageTintList(Converters.convertColorToColorStateList(iconCenterTint));
            }
            // Item texts: the genre name goes to titleText, the title to footerText, the reveal
            // mode text to levelText and the formatted display number to rightText.
            TextViewBindingAdapter.setText(this.titleText, label);
            TextViewBindingAdapter.setText(this.footerText, name);
            // movesText is shown only for puzzles marked difficult, and counterText only for
            // puzzles with pinned numbers.
            this.movesText.setVisibility(markerVisibility);
            this.timeText.setVisibility(movesLimitVisibility);
            this.extendMovesLimitButton.setVisibility(movesLimitVisibility);
            this.previewImage.setVisibility(movesLimitVisibility);
            this.counterText.setVisibility(extraInfoVisibility);
            TextViewBindingAdapter.setText(this.levelText, revealModeString);
            TextViewBindingAdapter.setText(this.rightText, infoString);
            // Content description is set from the item name, the same value shown in footerText.
            if (getBuildSdkInt() >= 4) {
                this.badgeImage.setContentDescription(name);
            }
        }
        if ((dirtyFlags & 0x408L) != 0) {
            // All three buttons share the single not-solved flag.
            this.primaryButton.setEnabled(buttonsEnabled);
            this.secondaryButton.setEnabled(buttonsEnabled);
            this.tertiaryButton.setEnabled(buttonsEnabled);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // The same move count text goes to both subtitleText and scoreText.
            TextViewBindingAdapter.setText(this.subtitleText, solveMovesString);
            TextViewBindingAdapter.setText(this.scoreText, solveMovesString);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The same formatted time goes to both bodyText and leftText.
            TextViewBindingAdapter.setText(this.bodyText, timeString);
            TextViewBindingAdapter.setText(this.leftText, timeString);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            // The same unboxed hint flag is passed to the fade adapter for all four views, so they
            // appear and disappear together.
            BindingAdapters.setFadeInOut(this.divider3, hintEnabledUnboxed, null, null);
            BindingAdapters.setFadeInOut(this.closeHintModeButton, hintEnabledUnboxed, null, null);
            BindingAdapters.setFadeInOut(this.spacer, hintEnabledUnboxed, null, null);
            BindingAdapters.setFadeInOut(this.rootLayout, hintEnabledUnboxed, null, null);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.timerText, hintPointsString);
        }
        // Paused shows hintGroup and hides the running views, and not paused does the opposite,
        // so exactly one side is visible.
        if ((dirtyFlags & 0x440L) != 0) {
            this.hintGroup.setVisibility(pausedVisibility);
            this.winGroup.setVisibility(runningVisibility);
            this.puzzleView.setVisibility(runningVisibility);
        }
        // Uses the mask saved before later steps added derived bits, so the color is written
        // whenever any item, level, view model or move count input changed.
        if (movesColorDirty != 0) {
            this.scoreText.setTextColor(movesTextColor);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            // Empty when there is no limit, otherwise the level plus limit total computed above.
            TextViewBindingAdapter.setText(this.timeText, movesLimitString);
        }
        // hintText depends on no variable, so it is set only on a full invalidation, with the
        // integer 2 as the format argument.
        if ((dirtyFlags & 0x400L) != 0) {
            TextView view = this.hintText;
            TextViewBindingAdapter.setText(view,
                    String.format(view.getResources().getString(2131886881), Integer.valueOf(2)));
        }
        if ((dirtyFlags & 0x450L) != 0) {
            // progressText and logoImage are visible only while the game is running and expanded
            // is true; any other combination hides both.
            this.progressText.setVisibility(expandedVisibility);
            this.logoImage.setVisibility(expandedVisibility);
        }
    }
}
