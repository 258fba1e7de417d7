/*
 * Declares the view fields and bindable variables of the puzzle screen binding and leaves their
 * setters to a concrete subclass. The constructor receives the layout's views in a fixed
 * positional order, passes the binding component, root and local field count to ViewDataBinding,
 * and keeps only a subset of the views as public final fields. Seven protected @Bindable variables
 * hold the view model, the level, four Boolean flags and the current Puzzle. The getters read
 * those variables directly, while each setter is abstract, so whatever a new value triggers
 * happens in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrevik.ad.ApplovinMaxBanner;
import com.fenrevik.slide.database.Puzzle;
import com.fenrevik.slide.ui.puzzle.PuzzleViewModel;
import com.fenrevik.slide.ui.puzzle.glview.GLPuzzleView;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;
import com.fenrevik.view.SquareButton;

public abstract class PuzzleScreenBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final ImageView iconTop;

    @NonNull
    public final ImageView iconBottom;

    @NonNull
    public final ImageView iconBadge;

    /**
     * Held here like any other view; nothing in this class configures or loads it.
     */
    @NonNull
    public final ApplovinMaxBanner adBanner;

    @NonNull
    public final ImageButton hintButton;

    @NonNull
    public final SquareButton backButton;

    @NonNull
    public final View divider1;

    @NonNull
    public final LottieAnimationView confettiAnimation;

    @NonNull
    public final CustomButton primaryButton;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final CustomButton secondaryButton;

    @NonNull
    public final CustomTextView bodyText;

    @NonNull
    public final CustomButton tertiaryButton;

    @NonNull
    public final CustomTextView footerText;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final View divider2;

    @NonNull
    public final SquareButton earnHintsButton;

    @NonNull
    public final View divider3;

    @NonNull
    public final CustomTextView timerText;

    /**
     * Filled from the widthBase constructor parameter; no parameter is named overlay.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final ImageButton earnHintsAddButton;

    /**
     * A ConstraintLayout Group: setting its visibility applies to every view it references, and
     * the same holds for winGroup.
     */
    @NonNull
    public final Group hintGroup;

    @NonNull
    public final Group winGroup;

    @NonNull
    public final CustomTextView movesText;

    @NonNull
    public final ImageView starImage;

    @NonNull
    public final CustomTextView scoreText;

    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final ImageButton extendMovesLimitButton;

    @NonNull
    public final ImageView previewImage;

    /**
     * Filled from the constructor parameter named textView.
     */
    @NonNull
    public final CustomTextView counterText;

    @NonNull
    public final ImageButton closeHintModeButton;

    /**
     * Filled from the largeSpace parameter.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final CustomTextView levelText;

    @NonNull
    public final View divider4;

    @NonNull
    public final SquareButton pauseButton;

    /**
     * Declared as TextView, although the constructor fills it from the CustomTextView parameter
     * textView2.
     */
    @NonNull
    public final TextView progressText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ConstraintLayout boardLayout;

    @NonNull
    public final GLPuzzleView puzzleView;

    @NonNull
    public final CustomTextView leftText;

    @NonNull
    public final CustomTextView rightText;

    /**
     * Has an abstract setter but no getter in this class, so only a subclass can read it.
     */
    @Bindable
    protected PuzzleViewModel viewModel;

    /**
     * Boxed Integer that stays null until setLevel runs; unboxing getLevel() before then throws
     * NullPointerException.
     */
    @Bindable
    protected Integer level;

    /**
     * The four Boolean flags are also boxed and start as null, so compare them with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @Bindable
    protected Boolean expanded;

    @Bindable
    protected Boolean paused;

    @Bindable
    protected Boolean solved;

    @Bindable
    protected Boolean hintEnabled;

    /**
     * Current puzzle; getItem returns null until setItem has stored one.
     */
    @Bindable
    protected Puzzle item;

    /**
     * The arguments must arrive in exactly this order, because views are handed over by position.
     * Several of them, such as image, buttonsSpace, contentSpace and the numbered imageView
     * parameters, are not stored.
     */
    protected PuzzleScreenBinding(Object bindingComponent, View root, int localFieldCount,
        LottieAnimationView loadingAnimation,
        ImageView image,
        ImageView iconLeft,
        ImageView iconRight,
        ImageView iconTop,
        ImageView iconBottom,
        ImageView iconBadge,
        ApplovinMaxBanner adBanner,
        ImageButton hintButton,
        SquareButton backButton,
        View divider1,
        LottieAnimationView confettiAnimation,
        Space buttonsSpace,
        Space contentSpace,
        CustomButton primaryButton,
        ImageView imageView,
        CustomTextView titleText,
        ImageView imageView2,
        ImageView imageView3,
        ImageView imageView4,
        ImageView imageView5,
        ImageView badgeImage,
        CustomTextView subtitleText,
        CustomTextView customTextView,
        CustomButton secondaryButton,
        ImageView imageView6,
        CustomTextView bodyText,
        CustomTextView customTextView2,
        ConstraintLayout constraintLayout,
        CustomButton tertiaryButton,
        ImageView imageView7,
        CustomTextView footerText,
        ImageView bannerImage,
        View divider2,
        ConstraintLayout constraintLayout2,
        SquareButton earnHintsButton,
        View divider3,
        CustomTextView timerText,
        View widthBase,
        ImageButton earnHintsAddButton,
        Group hintGroup,
        Group winGroup,
        CustomTextView movesText,
        ImageView starImage,
        ImageView imageView8,
        CustomTextView scoreText,
        ConstraintLayout constraintLayout3,
        ImageView imageView9,
        CustomTextView timeText,
        ImageButton extendMovesLimitButton,
        ImageView previewImage,
        CustomTextView textView,
        ConstraintLayout constraintLayout4,
        ImageButton closeHintModeButton,
        Space largeSpace,
        ImageView imageView10,
        TextView hintText,
        ConstraintLayout rootLayout,
        ImageView imageView11,
        ImageView imageView12,
        TextView heightBase,
        CustomTextView levelText,
        View divider4,
        SquareButton pauseButton,
        CustomTextView progressText,
        ConstraintLayout constraintLayout5,
        TextView textView2,
        ImageView logoImage,
        Space squareSpace,
        Space divider,
        ImageView background,
        ConstraintLayout boardLayout,
        GLPuzzleView puzzleView,
        CustomTextView leftText,
        CustomTextView rightText) {
        // localFieldCount is forwarded unchanged to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.loadingAnimation = loadingAnimation;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.iconBadge = iconBadge;
        this.adBanner = adBanner;
        this.hintButton = hintButton;
        this.backButton = backButton;
        this.divider1 = divider1;
        this.confettiAnimation = confettiAnimation;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
        this.bodyText = bodyText;
        this.tertiaryButton = tertiaryButton;
        this.footerText = footerText;
        this.bannerImage = bannerImage;
        this.divider2 = divider2;
        this.earnHintsButton = earnHintsButton;
        this.divider3 = divider3;
        this.timerText = timerText;
        // Stored under a different name than the parameter; the same applies to counterText,
        // spacer and progressText.
        this.overlay = widthBase;
        this.earnHintsAddButton = earnHintsAddButton;
        this.hintGroup = hintGroup;
        this.winGroup = winGroup;
        this.movesText = movesText;
        this.starImage = starImage;
        this.scoreText = scoreText;
        this.timeText = timeText;
        this.extendMovesLimitButton = extendMovesLimitButton;
        this.previewImage = previewImage;
        this.counterText = textView;
        this.closeHintModeButton = closeHintModeButton;
        this.spacer = largeSpace;
        this.rootLayout = rootLayout;
        this.hintText = heightBase;
        this.levelText = levelText;
        this.divider4 = divider4;
        this.pauseButton = pauseButton;
        this.progressText = textView2;
        this.logoImage = logoImage;
        this.boardLayout = boardLayout;
        this.puzzleView = puzzleView;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * The getters return the stored values as they are, with no defaults for null.
     */
    public Integer getLevel() { return level; }

    public Boolean isExpanded() { return expanded; }

    public Boolean isPaused() { return paused; }

    public Boolean isSolved() { return solved; }

    public Boolean isHintEnabled() { return hintEnabled; }

    public Puzzle getItem() { return item; }

    /**
     * Abstract: this class only declares the setters, and the concrete subclass decides how each
     * one stores its value.
     */
    public abstract void setViewModel(@Nullable PuzzleViewModel puzzleViewModel);

    public abstract void setLevel(@Nullable Integer level);

    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setPaused(@Nullable Boolean paused);

    public abstract void setSolved(@Nullable Boolean solved);

    public abstract void setHintEnabled(@Nullable Boolean hintEnabled);

    public abstract void setItem(@Nullable Puzzle item);

}
