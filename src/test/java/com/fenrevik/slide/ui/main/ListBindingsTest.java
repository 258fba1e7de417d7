/*
 * Tests two generated data-binding classes on their own: it inflates layouts by raw resource id
 * through a themed inflater, constructs each binding on the inflated root, sets its variables and
 * calls executePendingBindings. Binding expressions then run synchronously before each assertion,
 * with no activity involved.
 */
package com.fenrevik.slide.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.binding.ActivityMainBindingImpl;
import app.binding.VideoControlsBinding;
import app.filter.PuzzleFilter;

/** The puzzle list's bindings show the filter state and the empty-list messages. */
@RunWith(RobolectricTestRunner.class)
public class ListBindingsTest {
    /**
     * The AppTheme wrapper lets theme attributes in the layouts resolve when inflating from the
     * application context.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));

    @Test
    public void filterMenuIconFollowsTheFilter() {
        // The binding is constructed with a null DataBindingComponent over a freshly inflated,
        // parentless view.
        ActivityMainBindingImpl binding = new ActivityMainBindingImpl(null, inflater.inflate(2131558694, null, false));
        // A null view model hides the menu button. ALL shows it with one drawable resource and
        // NONE swaps in another.
        binding.setViewModel(null);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.menuButton.getVisibility());

        binding.setViewModel(PuzzleFilter.Companion.getALL());
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.menuButton.getVisibility());
        // getCreatedFromResId reports which drawable resource the button's image was loaded from.
        assertEquals(2131231196, shadowOf(binding.menuButton.getDrawable()).getCreatedFromResId());

        binding.setViewModel(PuzzleFilter.Companion.getNONE());
        binding.executePendingBindings();
        assertEquals(2131231197, shadowOf(binding.menuButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyListShowsTheMessageOfItsListType() {
        ViewGroup root = (ViewGroup) inflater.inflate(2131558695, null, false);
        // The two message groups are taken by child index, so reordering the layout's children
        // changes which views this test checks.
        View filterEmptyGroup = root.getChildAt(6);
        View recentEmptyGroup = root.getChildAt(7);
        // The binding is built on the same root, so the groups fetched above are the views it
        // drives.
        VideoControlsBinding binding = new VideoControlsBinding(null, root);
        // As PuzzleListFragment sets them: loaded, the recent list, empty, the default filter.
        binding.setIsLoading(false);
        binding.setIsTypeRecent(true);
        binding.setIsEmpty(true);
        binding.setFilterIsDefault(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, recentEmptyGroup.getVisibility());
        assertEquals(View.GONE, filterEmptyGroup.getVisibility());

        // Another list, emptied by a filter that isn't the default one.
        binding.setIsTypeRecent(false);
        binding.setFilterIsDefault(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, recentEmptyGroup.getVisibility());
        assertEquals(View.VISIBLE, filterEmptyGroup.getVisibility());

        // While loading, neither message shows.
        binding.setIsLoading(true);
        binding.executePendingBindings();
        assertEquals(View.GONE, filterEmptyGroup.getVisibility());
    }
}
