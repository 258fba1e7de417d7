/*
 * Declares the view fields and bindable state for the main screen's layout, and leaves the
 * rebinding logic to a concrete subclass. Callers get an instance through inflate, which goes
 * through inflateWithComponent to the data-binding library's inflateInternal with a fixed layout
 * resource id. The subclass passes the located views to the constructor and implements the
 * abstract setters for the view model and the three booleans. The getters here only read the
 * protected fields that those setters write.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

import app.filter.PuzzleFilter;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Filter object that drives the menu button's icon and visibility. The subclass's setViewModel
   * writes it, and getPuzzleFilter reads it back.
   */
  @Bindable
  protected PuzzleFilter viewModel;

  @Bindable
  protected boolean drawerOpen;

  @Bindable
  protected boolean loading;

  @Bindable
  protected boolean showEmpty;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Receives every located view but keeps only the nine that have public fields. The app bar, both
   * toolbars and the drawer menu are passed in and not stored.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, DrawerLayout drawerLayout, AppBarLayout appBar, ViewPager2 viewPager,
      ConstraintLayout toolbar, CustomTextView titleText, CoordinatorLayout coordinator,
      TabLayout tabLayout, Toolbar toolbar1, ImageButton menuButton, LinearLayout drawerMenu,
      CustomButton actionButton, LinearLayout emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.drawerLayout = drawerLayout;
    this.viewPager = viewPager;
    this.titleText = titleText;
    this.coordinator = coordinator;
    this.tabLayout = tabLayout;
    this.menuButton = menuButton;
    this.actionButton = actionButton;
    this.emptyView = emptyView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default component so callers need not pass one.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, 2131558694, root, attachToRoot, component);
  }

  public abstract void setViewModel(@Nullable PuzzleFilter viewModel);

  /**
   * Alias over viewModel that returns the field as last stored.
   */
  public PuzzleFilter getPuzzleFilter() { return viewModel; }

  /**
   * Forwards to setViewModel instead of writing the field, so the dirty bit is set and a rebind is
   * scheduled.
   */
  public void setPuzzleFilter(PuzzleFilter puzzleFilter) { setViewModel(puzzleFilter); }

  public boolean getDrawerOpen() { return drawerOpen; }

  public boolean getLoading() { return loading; }

  public boolean getShowEmpty() { return showEmpty; }

  public abstract void setDrawerOpen(boolean drawerOpen);

  public abstract void setLoading(boolean loading);

  public abstract void setShowEmpty(boolean showEmpty);
}
