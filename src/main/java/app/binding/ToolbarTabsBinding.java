/*
 * Declares the banner, frame, tabs, pager, back button and menu button fields of a screen with a
 * toolbar and tabs. ConstraintToolbarBinding maps the views and feeds them to the protected
 * constructor. That constructor stores six of the nine views and passes the rest of the setup to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenrevik.ad.ApplovinMaxBanner;
import com.fenrevik.view.CustomTextView;

public abstract class ToolbarTabsBinding extends ViewDataBinding {
  @NonNull
  public final ApplovinMaxBanner banner;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton menuButton;

  /**
   * The two ImageButton parameters are told apart only by position: the seventh becomes backButton
   * and the ninth becomes menuButton.
   */
  protected ToolbarTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ApplovinMaxBanner banner, FrameLayout frame, TabLayout tabs, AppBarLayout appbar,
      ViewPager2 pager, CustomTextView title, ImageButton backButton, Toolbar toolbar,
      ImageButton menuButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.frame = frame;
    this.tabs = tabs;
    this.pager = pager;
    this.backButton = backButton;
    this.menuButton = menuButton;
  }
}
