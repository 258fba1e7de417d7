/*
 * Base binding for a slide layout that combines a Lottie animation, title and subtitle texts,
 * numbered images, six labels and two puzzle list images, all exposed as public final fields. The
 * implementing class calls the constructor with the views in a fixed parameter order, and the
 * constructor assigns them to the fields. The PuzzleUiState view model lives in mViewModel: it is
 * written only through the abstract setViewModel and read back by getViewModel. Inflation goes
 * through ViewDataBinding.inflateInternal with the caller's parent and attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrevik.slide.ui.main.PuzzleUiState;
import com.fenrevik.view.CustomTextView;

public abstract class LottieSlideBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView image4;

    @NonNull
    public final ImageView image5;

    @NonNull
    public final CustomTextView label1;

    @NonNull
    public final CustomTextView label2;

    @NonNull
    public final CustomTextView label3;

    @NonNull
    public final ImageView listPuzzleImage;

    @NonNull
    public final CustomTextView label4;

    @NonNull
    public final CustomTextView label5;

    @NonNull
    public final ImageView listPuzzleTileOverlay;

    @NonNull
    public final CustomTextView label6;

    @Bindable
    protected PuzzleUiState mViewModel;

    /**
     * Views are passed positionally, so this parameter order must match the implementing class
     * exactly. Reordering parameters of the same type would silently put views into the wrong
     * fields.
     */
    protected LottieSlideBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView, CustomTextView titleText, Space divider, ConstraintLayout container, CustomTextView subtitleText, ImageView image0, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, CustomTextView label1, CustomTextView label2, CustomTextView label3, ImageView listPuzzleImage, CustomTextView label4, CustomTextView label5, ImageView listPuzzleTileOverlay, CustomTextView label6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.titleText = titleText;
        // This field is the view passed as container; the binding's own root stays reachable through
        // getRoot().
        this.container = container;
        this.subtitleText = subtitleText;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.listPuzzleImage = listPuzzleImage;
        this.label4 = label4;
        this.label5 = label5;
        this.listPuzzleTileOverlay = listPuzzleTileOverlay;
        this.label6 = label6;
    }

    public abstract void setViewModel(@Nullable PuzzleUiState viewModel);

    /**
     * Returns mViewModel directly, so the result is null until an implementation's setViewModel
     * stores a value.
     */
    @Nullable
    public PuzzleUiState getViewModel() {
        return mViewModel;
    }

    /**
     * Uses DataBindingUtil's default component; when attachToRoot is true, the inflated view is
     * also added to root.
     */
    @NonNull
    public static LottieSlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return LottieSlideBinding.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Still kept as a public entry point, with the component supplied by the caller; inflate
     * delegates here.
     */
    @Deprecated
    @NonNull
    public static LottieSlideBinding inflateWithComponent(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot,
        @Nullable Object component
    ) {
        return ViewDataBinding.<LottieSlideBinding>inflateInternal(
            inflater,
            2131558534,
            root,
            attachToRoot,
            component
        );
    }
}
