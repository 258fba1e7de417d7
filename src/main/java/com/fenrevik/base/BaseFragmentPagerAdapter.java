/*
 * Pager adapter base that lets code look up a page's fragment by the tag FragmentPagerAdapter
 * gives it, records each created fragment's tag per position, and removes fragments when pages are
 * destroyed instead of leaving them only detached. It doubles as a page-change listener whose
 * callbacks are empty for subclasses to fill in.
 */
package com.fenrevik.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

public abstract class BaseFragmentPagerAdapter
        extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {

    /**
     * Kept so lookups and the removal transaction use the same manager the superclass adds
     * fragments to.
     */
    private FragmentManager fragmentManager;

    // 位置ごとのFragmentのTAG
    private SparseArray<String> tagsByPosition;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        tagsByPosition = new SparseArray<>();
    }

    public Fragment getFragmentAt(ViewPager pager, int position) {
        // Rebuilds FragmentPagerAdapter's own tag, "android:switcher:" + pager id + ":" + item id;
        // this matches position only while getItemId returns the position, and gives null for a
        // page not yet created.
        return fragmentManager
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);

        // Positions from 0 up to getCount() pass, so the fragment is removed as well as detached
        // by super; commitAllowingStateLoss avoids the exception a plain commit throws after the
        // host's state is saved.
        if (position <= getCount()) {
            // Fragmentの停止、削除
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove((Fragment) object);
            ft.commitAllowingStateLoss();
        }
    }

    // Fragmentの生成
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);

        if (obj instanceof Fragment) {
            // 生成に成功したFragment
            Fragment fragment = (Fragment) obj;
            String tag = fragment.getTag();
            // Overwrites any earlier tag for that position, so the array holds the newest
            // fragment's tag.
            tagsByPosition.put(position, tag);
        }
        return obj;
    }


    /**
     * Empty listener callbacks, left for subclasses to override.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
