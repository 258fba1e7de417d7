/*
 * Concrete binding for the main screen that turns the view model and three flags into view state.
 * Each setter stores its value, sets one bit in mDirtyFlags, notifies property observers and
 * requests a rebind. executeBindings later takes and clears the bits under the lock and updates
 * only the views whose inputs changed. The constructor maps the layout's views into a 13-slot
 * array, clears their tags and calls invalidateAll, so the first pass refreshes every view.
 */
package app.binding;

import com.fenrevik.slide.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import app.filter.PuzzleFilter;
import app.ui.ViewElevationUtils;
import app.util.BindingAdapters;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views with no binding expression to their slots in the array that mapBindings
   * fills, so the constructor can pass them to the superclass.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.appBar, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.titleText, 7);
    sViewsWithIds.put(R.id.coordinator, 8);
    sViewsWithIds.put(R.id.tabLayout, 9);
    sViewsWithIds.put(R.id.drawerMenu, 10);
    sViewsWithIds.put(R.id.menuList, 11);
    sViewsWithIds.put(R.id.actionButton, 12);
  }

  /**
   * Bit 0x1 is loading, 0x2 drawerOpen, 0x4 showEmpty, 0x8 viewModel and 0x10 a full refresh;
   * higher bits are set only inside executeBindings. The starting value of all ones is replaced by
   * the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear happen together under the lock, so a setter that runs during the pass
    // leaves its bit for the next pass instead of having it wiped.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    boolean showEmpty = this.showEmpty;
    boolean drawerOpen = this.drawerOpen;
    boolean loading = this.loading;
    boolean loadingDrawerMenuVis = false;
    PuzzleFilter viewModel = this.viewModel;
    boolean viewModelAllCollection = false;
    boolean viewModelIsNull = false;
    int viewModelShowSortVis = 0;
    boolean emptyViewComponentBooleanFalseDra = false;
    android.graphics.drawable.Drawable menuButtonAndroidAppCompatResourc = null;

    // Mask 0x16 covers drawerOpen, showEmpty and a full refresh. Bit 0x400 marks an open drawer
    // and gates the showEmpty read below.
    if ((dirtyFlags & 0x16L) != 0) {
      if ((dirtyFlags & 0x16L) == 0) {
      } else
      {
        if (drawerOpen) {
          dirtyFlags |= 0x400L;
        } else {
          dirtyFlags |= 0x200L;
        }
      }
    }
    // Mask 0x18 covers viewModel and a full refresh. A null view model counts as not-all, so it
    // gets the second drawable, and the button is set to GONE.
    if ((dirtyFlags & 0x18L) != 0) {
      viewModelIsNull = (viewModel == null);
      if ((dirtyFlags & 0x18L) != 0) {
        if (viewModelIsNull) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }
      if (viewModel != null) {
        viewModelAllCollection = viewModel.isAll();
      }
      if ((dirtyFlags & 0x18L) != 0) {
        if (viewModelAllCollection) {
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x80L;
        }
      }
      if (viewModelAllCollection) {
        menuButtonAndroidAppCompatResourc = AppCompatResources.getDrawable(this.menuButton.getContext(), 2131231196);
      } else {
        menuButtonAndroidAppCompatResourc = AppCompatResources.getDrawable(this.menuButton.getContext(), 2131231197);
      }
      viewModelShowSortVis = viewModelIsNull ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    if ((dirtyFlags & 0x400L) != 0) {
      emptyViewComponentBooleanFalseDra = !showEmpty;
    }
    float componentBooleanFalseDrawerOpen = (float) 0;
    // The empty view fades in and the pager gets the elevation dimension only when the drawer is
    // open and showEmpty is false. For example, drawerOpen true with showEmpty false gives true
    // and the dimension; showEmpty true or a closed drawer gives false and elevation 0.
    if ((dirtyFlags & 0x16L) != 0) {
      if (drawerOpen) {
        loadingDrawerMenuVis = emptyViewComponentBooleanFalseDra;
      }
      if ((dirtyFlags & 0x16L) != 0) {
        if (loadingDrawerMenuVis) {
          dirtyFlags |= 0x1000L;
        } else {
          dirtyFlags |= 0x800L;
        }
      }
      if (loadingDrawerMenuVis) {
        componentBooleanFalseDrawerOpen = viewPager.getResources().getDimension(2131165390);
      }
    }
    // Mask 0x11: only a loading change or a full refresh fades the back button again.
    if ((dirtyFlags & 0x11L) != 0) {
      BindingAdapters.fadeView(backButton, loading);
    }
    if ((dirtyFlags & 0x16L) != 0) {
      ViewElevationUtils.setElevation(viewPager, componentBooleanFalseDrawerOpen);
      BindingAdapters.fadeView(emptyView, loadingDrawerMenuVis);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(menuButton, menuButtonAndroidAppCompatResourc);
      this.menuButton.setVisibility(viewModelShowSortVis);
    }
  }

  /**
   * The superclass was given a local field count of 0, so no observable fields exist and there is
   * never a field change to handle.
   */
  @Override
  protected boolean onFieldChange(int index, Object bindable, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting only the 0x10 bit is enough, because every mask tested in executeBindings includes
      // it.
      mDirtyFlags = 16L;
    }
    requestRebind();
  }

  /**
   * Dispatches on the same ids that the setters pass to notifyPropertyChanged. The boolean ids
   * unbox the argument, so it must be a non-null Boolean. Unknown ids return false and change
   * nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (73 == variableId) {
      setViewModel((PuzzleFilter) variable);
    }
    else if (47 == variableId) {
      setDrawerOpen((boolean) variable);
    }
    else if (54 == variableId) {
      setLoading((boolean) variable);
    }
    else if (80 == variableId) {
      setShowEmpty((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PuzzleFilter ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }
  @Override
  public void setDrawerOpen(boolean DrawerOpen) {
    this.drawerOpen = DrawerOpen;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  @Override
  public void setLoading(boolean Loading) {
    this.loading = Loading;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  @Override
  public void setShowEmpty(boolean ShowEmpty) {
    this.showEmpty = ShowEmpty;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  /**
   * Casts the mapped views into the superclass constructor's parameter order. It then clears the
   * tags the views carried for lookup and tags the root with this binding before scheduling the
   * first full bind.
   */
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageButton) bindings[4],
        (androidx.drawerlayout.widget.DrawerLayout) bindings[0],
        (com.google.android.material.appbar.AppBarLayout) bindings[6],
        (androidx.viewpager2.widget.ViewPager2) bindings[2],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[9],
        (com.fenrevik.view.CustomTextView) bindings[11],
        (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5],
        (com.google.android.material.tabs.TabLayout) bindings[8],
        (androidx.appcompat.widget.Toolbar) bindings[7], (android.widget.ImageButton) bindings[1],
        (android.widget.LinearLayout) bindings[10],
        (com.fenrevik.view.CustomButton) bindings[12],
        (android.widget.LinearLayout) bindings[3]);
    this.backButton.setTag(null);
    this.drawerLayout.setTag(null);
    this.viewPager.setTag(null);
    this.menuButton.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
