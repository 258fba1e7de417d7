/*
 * Binds one PuzzleUiState to a puzzle list row whose views are mostly fields of
 * LottieSlideBinding, plus six views kept here. setViewModel stores the state, sets dirty bit 0x1
 * and schedules a rebind; invalidateAll sets bit 0x2. executeBindings then takes and clears the
 * flags under the lock, derives texts, drawables, colors and visibilities from the state, and
 * writes them to the views only when bit 0x1 or 0x2 was set. While deciding, it ORs higher bits
 * into its local copy to record which side of a condition was taken, and later blocks test some of
 * those bits.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrevik.slide.database.RevealMode;
import com.fenrevik.slide.ui.main.PuzzleUiState;
import com.fenrevik.view.CustomTextView;

import app.util.BindingAdapters;

public class MainItemBinding extends LottieSlideBinding {
  /**
   * No included sub-layouts, so mapBindings gets null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views found by id rather than by binding tag; these two ids map to slots 23 and 24 of the
    // bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362553, 23);
    sViewsWithIds.put(2131362550, 24);
  }

  /**
   * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2. Bit
   * 0x1 marks a new view model and 0x2 a full invalidation.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final ImageView mboundView11;

  @NonNull
  private final ImageView mboundView12;

  @NonNull
  private final ImageView mboundView13;

  @NonNull
  private final ImageView mboundView14;

  @NonNull
  private final ImageView mboundView15;

  public MainItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings scans the root and fills a 25-slot array, slots 0 to 24, using binding tags and
    // the id table above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private MainItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives 19 of the 25 slots; slot 0 and slots 18 to 22 are kept in this
    // class's own fields below.
    super(bindingComponent, root, 0, (LottieAnimationView) bindings[8], (CustomTextView) bindings[11], (Space) bindings[24], (ConstraintLayout) bindings[1], (CustomTextView) bindings[10], (ImageView) bindings[23], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[15], (ImageView) bindings[16], (CustomTextView) bindings[9], (CustomTextView) bindings[7], (CustomTextView) bindings[3], (ImageView) bindings[5], (CustomTextView) bindings[2], (CustomTextView) bindings[17], (ImageView) bindings[6], (CustomTextView) bindings[4]);
    // Each view's tag is cleared once mapBindings has located it; setRootTag later tags the root
    // with this binding.
    this.animationView.setTag(null);
    this.titleText.setTag(null);
    this.container.setTag(null);
    this.subtitleText.setTag(null);
    this.image1.setTag(null);
    this.image2.setTag(null);
    this.image3.setTag(null);
    this.image4.setTag(null);
    this.image5.setTag(null);
    this.label1.setTag(null);
    this.label2.setTag(null);
    this.label3.setTag(null);
    this.listPuzzleImage.setTag(null);
    this.label4.setTag(null);
    this.label5.setTag(null);
    this.listPuzzleTileOverlay.setTag(null);
    this.label6.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView11 = (ImageView) bindings[18];
    this.mboundView11.setTag(null);
    this.mboundView12 = (ImageView) bindings[19];
    this.mboundView12.setTag(null);
    this.mboundView13 = (ImageView) bindings[20];
    this.mboundView13.setTag(null);
    this.mboundView14 = (ImageView) bindings[21];
    this.mboundView14.setTag(null);
    this.mboundView15 = (ImageView) bindings[22];
    this.mboundView15.setTag(null);
    setRootTag(root);
    // Forces the first executeBindings pass to write every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned rather than ORed: 0x2 alone already passes every 0x3 check in executeBindings,
        // so a pending 0x1 would add nothing.
        mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 95 is the only variable id accepted, the same id passed to notifyPropertyChanged in
    // setViewModel; any other id is ignored and returns false.
    if (95 == variableId) {
      setViewModel((PuzzleUiState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PuzzleUiState ViewModel) {
    // mViewModel is a superclass field; executeBindings reads it only after taking the flags.
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Set under the same lock that executeBindings uses to take and clear the flags, so the
      // change cannot fall between its read and its reset.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 95 changed, then schedules a rebind.
    notifyPropertyChanged(95);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // This binding observes no fields (local field count 0), so only setViewModel and
    // invalidateAll mark it dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and clearing under the lock means a setViewModel call during this pass sets fresh
      // bits and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    PuzzleUiState viewModel = mViewModel;
    // Nonzero when either a new view model (0x1) or a full invalidation (0x2) is pending.
    long viewModelDirty = dirtyFlags & 0x3L;
    int containerColor;
    String sizeText;
    RevealMode settings;
    boolean notComplete;
    int image3Tint;
    boolean notSolved;
    String description;
    int image5Tint;
    String nameText;
    Drawable boundView12Drawable;
    int image4Tint;
    Drawable boundView11Drawable;
    int image2Tint;
    int image1Tint;
    int archivedVisibility;
    boolean solved;
    String label;
    boolean revealAll;
    int counterVisibility;
    Drawable boundView14Drawable;
    Drawable boundView13Drawable;

    if (viewModelDirty != 0L) {
        int pieceCount;
        String name;
        boolean favorite;
        boolean complete;
        int size;
        boolean archived;
        // A null view model yields null texts and zero or false values, so all five tint images
        // get the unlit color and the unsolved drawables are shown.
        if (viewModel != null) {
            pieceCount = viewModel.getLevel();
            label = viewModel.getGenreName();
            description = viewModel.getTitle();
            name = viewModel.getDisplayNo();
            favorite = viewModel.getHasMovesLimit();
            size = viewModel.getSize();
            archived = viewModel.isDifficult();
            settings = viewModel.getMaskState();
            solved = viewModel.getSolved();
            complete = viewModel.isImageDownloaded();
        }
        else {
            label = null;
            settings = null;
            description = null;
            name = null;
            pieceCount = 0;
            size = 0;
            archived = false;
            solved = false;
            favorite = false;
            complete = false;
        }
        if (viewModelDirty != 0L) {
            dirtyFlags |= favorite ? 0x80000L : 0x40000L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= archived ? 0x200L : 0x100L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            if (solved) {
                    dirtyFlags |= 0x8L | 0x20L | 0x20000L | 0x200000L | 0x800000L | 0x2000000L;
            }
            else {
                    // The unsolved branch sets 0x400000, one of the two bits that later enable the
                    // isNotPlayed lookup.
                    dirtyFlags |= 0x4L | 0x10L | 0x10000L | 0x100000L | 0x400000L | 0x1000000L;
            }
        }
        // The five tinted images light up one by one as the piece count grows
        boolean image4Lit = pieceCount >= 5;
        // Each image needs a level one higher than the one before it: image1 from 2, image2 from
        // 3, image3 from 4, image4 from 5, image5 from 6. A level of 4 lights image1 to image3 and
        // leaves image4 and image5 unlit, and a level of 1 or less lights none.
        boolean image2Lit = pieceCount >= 3;
        boolean image5Lit = pieceCount >= 6;
        boolean image3Lit = pieceCount >= 4;
        boolean image1Lit = pieceCount >= 2;
        // label4 text comes from a format string resource with the display number as its argument.
        nameText = label4.getResources().getString(2131886877, name);
        counterVisibility = favorite ? View.VISIBLE : View.GONE;
        // A size of 4 gives "4×4"; a null view model gives "0×0".
        sizeText = size + "\u00d7" + size;
        archivedVisibility = archived ? View.VISIBLE : View.GONE;
        // A null mask state is simply not ALL, so revealAll is false.
        revealAll = settings == RevealMode.ALL;
        // Each of the four side images swaps between a solved and an unsolved drawable;
        // mboundView15 is settled separately below.
        boundView13Drawable = AppCompatResources.getDrawable(mboundView13.getContext(), solved ? 2131231287 : 2131231291);
        notSolved = !solved;
        boundView12Drawable = AppCompatResources.getDrawable(mboundView12.getContext(), solved ? 2131231286 : 2131231290);
        boundView14Drawable = AppCompatResources.getDrawable(mboundView14.getContext(), solved ? 2131231285 : 2131231289);
        // The row background color also follows solved.
        containerColor = ViewDataBinding.getColorFromResource(container, solved ? 2131100074 : 2131100075);
        boundView11Drawable = AppCompatResources.getDrawable(mboundView11.getContext(), solved ? 2131231288 : 2131231292);
        // Negation of isImageDownloaded; it is later handed to fadeView together with
        // animationView.
        notComplete = !complete;
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= image4Lit ? 0x2000L : 0x1000L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= image2Lit ? 0x8000000L : 0x4000000L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= image5Lit ? 0x800L : 0x400L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= image3Lit ? 0x80000000L : 0x40000000L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            dirtyFlags |= image1Lit ? 0x800000000L : 0x400000000L;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            if (revealAll) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            if (notSolved) {
                    // notSolved sets 0x8000, the other bit that allows levelSubVisible to be
                    // computed below.
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        // Lit images take one color resource and unlit ones another; all five images use the same
        // pair.
        image4Tint = ViewDataBinding.getColorFromResource(image4, image4Lit ? 2131100189 : 2131099866);
        image2Tint = ViewDataBinding.getColorFromResource(image2, image2Lit ? 2131100189 : 2131099866);
        image5Tint = ViewDataBinding.getColorFromResource(image5, image5Lit ? 2131100189 : 2131099866);
        image3Tint = ViewDataBinding.getColorFromResource(image3, image3Lit ? 2131100189 : 2131099866);
        image1Tint = ViewDataBinding.getColorFromResource(image1, image1Lit ? 2131100189 : 2131099866);
    }
    else {
        // With neither 0x1 nor 0x2 set, these defaults are never written, because every view
        // update below is gated by the same 0x3 mask.
        boundView13Drawable = null;
        boundView12Drawable = null;
        nameText = null;
        boundView14Drawable = null;
        boundView11Drawable = null;
        description = null;
        sizeText = null;
        settings = null;
        label = null;
        archivedVisibility = 0;
        notComplete = false;
        notSolved = false;
        counterVisibility = 0;
        image5Tint = 0;
        image4Tint = 0;
        image3Tint = 0;
        solved = false;
        revealAll = false;
        image2Tint = 0;
        image1Tint = 0;
        containerColor = 0;
    }

    boolean levelSubVisible;
    Drawable hiddenDrawable;
    // 0x400000 and 0x8000 are set only on the unsolved path, so isNotPlayed is read only for
    // unsolved puzzles.
    if ((dirtyFlags & 0x408000L) != 0L) {
        boolean hidden;
        if (viewModel != null) {
            hidden = viewModel.isNotPlayed();
        }
        else {
            hidden = false;
        }
        // Picks one of two drawables for mboundView15 from isNotPlayed; a solved puzzle overrides
        // this choice further down.
        if ((dirtyFlags & 0x400000L) != 0L) {
            dirtyFlags |= hidden ? 0x20000000L : 0x10000000L;
        }
        if ((dirtyFlags & 0x400000L) != 0L) {
            if (hidden) {
                hiddenDrawable = AppCompatResources.getDrawable(mboundView15.getContext(), 2131231277);
            }
            else {
                hiddenDrawable = AppCompatResources.getDrawable(mboundView15.getContext(), 2131231276);
            }
        }
        else {
            hiddenDrawable = null;
        }
        // label2 shows only for an unsolved puzzle that has been played; a not-played puzzle gives
        // false.
        if ((dirtyFlags & 0x8000L) != 0L) {
            levelSubVisible = !hidden;
        }
        else {
            levelSubVisible = false;
        }
    }
    else {
        hiddenDrawable = null;
        levelSubVisible = false;
    }

    // 0x40 is set only when the mask state is not ALL, so PARTIAL is tested only in that case.
    long notAllDirty = dirtyFlags & 0x40L;
    String levelText;
    if (notAllDirty != 0L) {
        boolean revealPartial = settings == RevealMode.PARTIAL;
        if (notAllDirty != 0L) {
            dirtyFlags |= revealPartial ? 0x2000000000L : 0x1000000000L;
        }
        // PARTIAL picks one string and any other non-ALL value, null included, picks another; for
        // ALL this block is skipped and a third string is set below.
        levelText = this.label1.getResources().getString(revealPartial ? 2131886897 : 2131886893);
    }
    else {
        levelText = null;
    }

    long bindDirty = dirtyFlags & 0x3L;
    Drawable boundView15Drawable;
    int levelSubVisibility;
    if (bindDirty != 0L) {
        // Replaces any earlier text, so the ALL string is the one label1 shows whenever revealAll
        // holds.
        if (revealAll) {
            levelText = this.label1.getResources().getString(2131886894);
        }
        // A solved puzzle hides label2 whatever isNotPlayed returns.
        if (!notSolved) {
            levelSubVisible = false;
        }
        // Solved shows a fixed drawable; otherwise the isNotPlayed choice from above is used,
        // which is null if that block did not run.
        boundView15Drawable = solved ? AppCompatResources.getDrawable(mboundView15.getContext(), 2131231275) : hiddenDrawable;
        if (bindDirty != 0L) {
            dirtyFlags |= levelSubVisible ? 0x200000000L : 0x100000000L;
        }
        levelSubVisibility = levelSubVisible ? View.VISIBLE : View.GONE;
    }
    else {
        levelText = null;
        boundView15Drawable = null;
        levelSubVisibility = 0;
    }

    // Every view write happens in this one block, so a pass without bit 0x1 or 0x2 leaves all
    // views unchanged.
    if ((dirtyFlags & 0x3L) != 0L) {
        BindingAdapters.fadeView(this.animationView, notComplete);
        // titleText shows only when isDifficult is true, and subtitleText only when
        // getHasMovesLimit is true.
        this.titleText.setVisibility(archivedVisibility);
        // The color int is wrapped as a drawable before it becomes the container background.
        ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(containerColor));
        this.subtitleText.setVisibility(counterVisibility);
        TextViewBindingAdapter.setText(this.label1, levelText);
        this.label2.setVisibility(levelSubVisibility);
        // label3 gets the genre name, and label6 below gets the title.
        TextViewBindingAdapter.setText(this.label3, label);
        TextViewBindingAdapter.setText(this.label4, nameText);
        TextViewBindingAdapter.setText(this.label5, sizeText);
        TextViewBindingAdapter.setText(this.label6, description);
        // The five plain image views get the drawables picked above, which may be null for
        // mboundView15.
        ImageViewBindingAdapter.setImageDrawable(this.mboundView11, boundView11Drawable);
        ImageViewBindingAdapter.setImageDrawable(this.mboundView12, boundView12Drawable);
        ImageViewBindingAdapter.setImageDrawable(this.mboundView13, boundView13Drawable);
        ImageViewBindingAdapter.setImageDrawable(this.mboundView14, boundView14Drawable);
        ImageViewBindingAdapter.setImageDrawable(this.mboundView15, boundView15Drawable);
        // setImageTintList exists only from API 21, so on older devices the tint update is
        // skipped.
        if (getBuildSdkInt() >= 21) {
            this.image1.setImageTintList(Converters.convertColorToColorStateList(image1Tint));
            this.image2.setImageTintList(Converters.convertColorToColorStateList(image2Tint));
            this.image3.setImageTintList(Converters.convertColorToColorStateList(image3Tint));
            this.image4.setImageTintList(Converters.convertColorToColorStateList(image4Tint));
            this.image5.setImageTintList(Converters.convertColorToColorStateList(image5Tint));
        }
        // listPuzzleImage and listPuzzleTileOverlay get the description as accessibility text, not as visible text.
        if (getBuildSdkInt() >= 4) {
            this.listPuzzleImage.setContentDescription(description);
            this.listPuzzleTileOverlay.setContentDescription(description);
        }
    }
  }

}
