/*
 * Only looks up the main screen's views for the activity to use. There is no variable to bind, so
 * bindViews is empty and setVariable is not overridden. The ids here are written with underscores,
 * so they must match main_activity's own names.
 */
package databinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenrevik.R;
import com.fenrevik.ad.ApplovinMaxBanner;
import com.google.android.material.tabs.TabLayout;

import binding.ObservingBinding;

/** Binds main_activity, the main screen: the tab pager, its tabs, the banner and the progress veil. */
public class MainActivityBinding extends ObservingBinding {

    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final ApplovinMaxBanner banner;
    public final View progress;

    public MainActivityBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.view_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
        banner = root.findViewById(R.id.banner);
        progress = root.findViewById(R.id.progress);
    }

    @Override
    protected void bindViews() {
    }
}
