/*
 * Holds typed references to the views of a layout with a banner, a frame, a content area, a main
 * player view, a mini player view and a close button. A concrete subclass maps the inflated views
 * into an array and passes them by position to the protected constructor. That constructor
 * forwards the binding component, root and local field count to ViewDataBinding and keeps six of
 * the views as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrevik.ad.ApplovinMaxBanner;
import com.fenrevik.view.CustomTextView;

public abstract class BannerPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ApplovinMaxBanner banner;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final PlayerView miniPlayerView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Views arrive by position, so the argument order must match the subclass call exactly. Swapping
   * two parameters of one type, such as the two PlayerView or the two ConstraintLayout ones, still
   * compiles but binds the wrong view.
   */
  protected BannerPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ApplovinMaxBanner banner, FrameLayout frame, ImageView leftStar1, TextView leftStarTitle1,
      TextView leftStarSubtitle1, ImageView leftStar2, TextView leftStarTitle2,
      TextView leftStarSubtitle2, ImageView leftStar3, TextView leftStarTitle3,
      TextView leftStarSubtitle3, ImageView rightStar1, TextView rightStarTitle1,
      TextView rightStarSubtitle1, ImageView rightStar2, TextView rightStarTitle2,
      TextView rightStarSubtitle2, AppBarLayout appbar, NestedScrollView bottomScroll,
      ConstraintLayout content, CustomTextView bottomText, ConstraintLayout bottomContainer,
      PlayerView playerView, PlayerView miniPlayerView, Toolbar toolbar, ImageButton closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.frame = frame;
    this.content = content;
    this.playerView = playerView;
    this.miniPlayerView = miniPlayerView;
    this.closeButton = closeButton;
  }
}
